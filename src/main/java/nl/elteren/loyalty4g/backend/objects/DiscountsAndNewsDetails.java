/*
 * Fetches one wall item by its id and keeps its own cache entry for each id under the key TAG plus
 * the id, so content id 42 uses "DiscountsAndNewsDetails42". The constructor replays that entry
 * without caching it again. parse builds the item from the "content" object inside data.
 */
package nl.elteren.loyalty4g.backend.objects;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsAndNewsDetails extends BaseMessage {
    private final static String TAG = "DiscountsAndNewsDetails";

    private DiscountsAndNews.DiscountAndNewsItem mDiscountAndNewsItem;
    private int mContentId;

    public DiscountsAndNewsDetails(final int contentId) {
        mUrl = URL_BASE + "loyalty/wall/content/detail.json";
        mContentId = contentId;
        // load from cache..
        String cachedResult = SimpleHTTPCache.get(TAG + mContentId);
        if(cachedResult != null) {
            try {
                JSONObject jsonResult = new JSONObject(cachedResult);
                parse(jsonResult,null,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener listener) {
        return parse(jsonObject, listener, true);
    }

    public boolean parse(JSONObject jsonObject, Comm.UpdateListener listener, boolean usecaching) {

        // The response is stored before it is parsed, so a response that later fails to parse is
        // still cached and replayed by the next constructor for this id.
        if(usecaching) {
            // store in cache..
            SimpleHTTPCache.store(TAG + mContentId, jsonObject.toString());
        }

        try {
            super.parse(jsonObject, listener);

            JSONObject dataAsObject = getDataAsObject();
            // Reuses the list item parser, so the same required keys apply to the detail content.
            mDiscountAndNewsItem = new DiscountsAndNews.DiscountAndNewsItem(dataAsObject.getJSONObject("content"));


            if (listener != null) {
                listener.onUpdated();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onError(ex.getMessage());
            }
        }

        // Always returns true; errors reach the caller only through onError.
        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", mContentId);
        } catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return params;
    }

    /**
     * Null until a parse, whether replayed from cache or live, succeeds.
     */
    public DiscountsAndNews.DiscountAndNewsItem getItem() {
        return  mDiscountAndNewsItem;
    }

}
