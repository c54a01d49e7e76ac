/*
 * Pages through the retailer's internal news feed. Items collect in a list shared by all
 * instances, and the merged raw replies are cached under one cache key. The constructor replays
 * the cached text without caching it again, so a new instance starts with the pages fetched
 * before. Each parse appends the page's items and moves mIndex to the last item's startDate;
 * getParams sends that index with a limit of 13 to ask for the next page. clear resets the index,
 * the list and the cache so paging starts again from the beginning.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalNews extends BaseMessage {

    /**
     * The list is cleared before the replay because it is static; without that step, every new
     * instance would add the cached items to the list a second time. storeInCache is false so the
     * cached text is not appended to itself.
     */
    public InternalNews(){
        mUrl = URL_BASE + "retailer/internal_feed.json";
        String response = SimpleHTTPCache.get(TAG);
        if(response != null){
            try {
                mInternalNewsItems.clear();
                parse(new JSONObject(response), null, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts paging back at index "0" and empties both the shared list and the cached text.
     */
    public void clear(){
        mIndex = "0";
        mInternalNewsItems.clear();
        SimpleHTTPCache.store(TAG, null);
    }

    @Override
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener){
        return parse(obj, updateListener, true);
    }

    /**
     * With caching on, the cached JSON's "data" array is extended with this page's items, so the
     * cache holds every page fetched since the last clear. For example, 13 cached items plus a
     * page of 5 gives 18. If the cached text cannot be parsed, the error is printed and the old
     * text is stored again unchanged.
     */
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener, boolean storeInCache){
        if(storeInCache){
            String toStore = SimpleHTTPCache.get(TAG);
            if(toStore == null){
                toStore = obj.toString();
            }else{
                try {
                    JSONObject jsonObject = new JSONObject(toStore);
                    JSONArray data = jsonObject.getJSONArray("data");
                    JSONArray currentPage = obj.getJSONArray("data");
                    for(int i = 0; i < currentPage.length(); i++){
                        data.put(currentPage.getJSONObject(i));
                    }
                    toStore = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            SimpleHTTPCache.store(TAG, toStore);
        }
        try {
            super.parse(obj, updateListener);
            JSONArray data = getDataAsArray();
            // mNrOfItemsFetched counts only this page, so newItemsFetched returns false after a
            // page with zero items even when earlier pages filled the list.
            mNrOfItemsFetched = data.length();
            for(int i = 0; i < mNrOfItemsFetched; i++){
                JSONObject item = data.getJSONObject(i);
                InternalNewsItem internalNewsItem = new InternalNewsItem(item);
                mInternalNewsItems.add(internalNewsItem);
            }
            // The cursor for the next request is the startDate of the last item in the whole list,
            // not just in this page. With an empty list it falls back to "0".
            if(mInternalNewsItems.size() == 0){
                mIndex = "0";
            }else {
                mIndex = mInternalNewsItems.get(mInternalNewsItems.size() - 1).startDate;
            }
            if(updateListener != null){
                updateListener.onUpdated();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(updateListener != null){
                updateListener.onError(e.getMessage());
            }
        }
        return true;
    }

    /**
     * The body is, for example, {"index": "0", "limit": 13} for the first page. Later pages send
     * the last startDate as the index.
     */
    public JSONObject getParams(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", mIndex);
            jsonObject.put("limit", FETCH_LIMIT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * internalContentMedia stays null unless the item has an "internal_content_media" object,
     * which parseMedia turns into a string. Every other key is required and throws JSONException
     * when it is missing.
     */
    public static class InternalNewsItem {
        public String tagline;

        public void parse(JSONObject obj) throws JSONException{
            id = obj.getInt("id");
            title = obj.getString("title");
            description = obj.getString("description");
            tagline = obj.getString("tagline");
            startDate = obj.getString("startDate");
            endDate = obj.getString("endDate");
            if(obj.has("internal_content_media")) {
                internalContentMedia = parseMedia(obj.getJSONObject("internal_content_media"));
            }
        }

        public InternalNewsItem(JSONObject obj) throws JSONException {
            parse(obj);
        }

        public int id;
        public String title;
        public String description;
        public String internalContentMedia;
        public String startDate;
        public String endDate;
    }

    private static final int FETCH_LIMIT = 13;

    private static final String TAG = "InternalNews";

    /**
     * This list is static and shared by every InternalNews instance, while mIndex and
     * mNrOfItemsFetched belong to each instance.
     */
    private static ArrayList<InternalNewsItem> mInternalNewsItems = new ArrayList<>();
    private String mIndex = "0";
    private int mNrOfItemsFetched = 0;

    /**
     * A copy is returned so callers cannot change the shared list.
     */
    public ArrayList<InternalNewsItem> getItems(){
        return new ArrayList<>(mInternalNewsItems);
    }

    public boolean newItemsFetched(){
        return mNrOfItemsFetched > 0;
    }

}
