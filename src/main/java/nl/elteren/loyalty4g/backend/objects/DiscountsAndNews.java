/*
 * Pages through wall content items such as discounts and news, collecting them in one static list
 * that every instance shares. getParams sends the paging cursor, page size and cast flag; a cursor
 * of "0" first clears the list and the cache. parse appends the response's data entries to the
 * cached response, turns each entry into a DiscountAndNewsItem and moves the cursor to the last
 * item's startDate. The constructor replays the cached, accumulated pages without caching them
 * again. DiscountAndNewsItem also parses the single item fetched by DiscountsAndNewsDetails.
 */
package nl.elteren.loyalty4g.backend.objects;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsAndNews extends BaseMessage {
    private final static String TAG = "DiscountsAndNews";

    /**
     * Static, so items parsed by one instance are visible through every other. The constructor
     * clears it only when a cached response exists; without one, items from earlier instances
     * stay.
     */
    private static ArrayList<DiscountAndNewsItem> discountAndNewsItemList = new ArrayList<DiscountAndNewsItem>();
    /**
     * 1 or 0 as set by setCast, sent as "cast" in every request.
     */
    private int cast = 0;
    /**
     * Paging cursor: "0" means start from the first page, otherwise it is the startDate string of
     * the last item held.
     */
    private String mIndex = "0";
    /**
     * Number of entries in the most recent response only, not the running total.
     */
    private int mNrOfItemsFetched = 0;

    private final int fetchLimit;

    /**
     * Page size used by the no-argument constructor.
     */
    private static final int FETCH_LIMIT = 13;

    public DiscountsAndNews(int fetchLimit)
    {
        mUrl = URL_BASE + "loyalty/wall/content.json";
        this.fetchLimit = fetchLimit;
        // The cache holds every page fetched so far merged into one data array, so replaying it
        // restores all pages at once. Passing caching false keeps the replay from appending those
        // entries to the cache a second time.
        String cachedResult = SimpleHTTPCache.get(TAG);
        if(cachedResult != null) {
            try {
                discountAndNewsItemList.clear();
                JSONObject jsonResult = new JSONObject(cachedResult);
                parse(jsonResult,null,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Comm.getInstance(null).getApplicationStrings();

    }
    /**
     * After this the next getParams sends index "0", so fetching starts over from the first page.
     */
    public void clear() {
        mIndex = "0";
        discountAndNewsItemList.clear();
        SimpleHTTPCache.store(TAG, null);

    }

    public DiscountsAndNews() {
        this(FETCH_LIMIT);
    }

    @Override
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener listener) {
        return parse(jsonObject,listener,true);
    }

    /**
     * With caching on, the cache is updated before parsing. The new data entries are appended to
     * the cached data array, so a cache of 13 items plus a 13-item response is stored as 26. Other
     * top-level keys keep their values from the first cached response. If the cached text or
     * either data array cannot be read, the old cache text is stored unchanged.
     */
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener listener,boolean caching) {

        if(caching) {
            //  caching..
            String cachedResult = SimpleHTTPCache.get(TAG);
            String result;
            if (cachedResult == null) {
                result = jsonObject.toString();
            } else {
                try {
                    JSONObject jsonResult = new JSONObject(cachedResult);
                    JSONArray ar = jsonResult.getJSONArray("data");
                    // Only the parsed copy of the cache gets new entries; the incoming jsonObject
                    // itself is not modified.
                    JSONArray sourceAr = jsonObject.getJSONArray("data");
                    for(int i=0;i<sourceAr.length();i++)
                    {
                        ar.put(sourceAr.getJSONObject(i));
                    }
                    result = jsonResult.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = cachedResult;
                }
            }

            SimpleHTTPCache.store(TAG, result);
        }


        try {
            super.parse(jsonObject, listener);

            JSONArray dataAsArray = getDataAsArray();

            // Zero here makes newItemsFetched return false.
            mNrOfItemsFetched = dataAsArray.length();
            for(int i=0;i<mNrOfItemsFetched ;i++)
            {
                // A failing entry throws and ends the loop. Items added before it stay in the
                // list, the cursor is not moved, and onError gets the message.
                DiscountAndNewsItem discountAndNewsItem = new DiscountAndNewsItem(dataAsArray.getJSONObject(i) );
                discountAndNewsItemList.add(discountAndNewsItem);
            }

            if(discountAndNewsItemList.size() == 0) {
                mIndex = "0";
            } else {
                // The last item's startDate becomes the "index" sent by getParams, so the next
                // request continues after the items already held.
                mIndex = discountAndNewsItemList.get(discountAndNewsItemList.size() - 1).startDate;
            }

            if(listener != null) {
                listener.onUpdated();
            }
        } catch (JSONException ex)
        {
            ex.printStackTrace();
            if(listener != null) {
                listener.onError(ex.getMessage());
            }
        }

        // Returns true even after an error; failure reaches the caller only through the listener's
        // onError.
        return true;
    }

    @Override
    public JSONObject getParams() {
        // Index "0" marks a fresh start, so the list and cache are emptied first and a refresh
        // does not append to stale pages.
        if(mIndex.equals("0")) {
            clear();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("index", mIndex);
            params.put("limit", fetchLimit);
            params.put("cast", cast);
        } catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return params;
    }


    public boolean newItemsFetched() {
        return (mNrOfItemsFetched > 0);
    }

    public void setCast(boolean isCast) {
        this.cast = isCast ? 1 : 0;
    }


    /**
     * Copies the list so callers cannot change the shared static list; the item objects themselves
     * are shared.
     */
    public ArrayList<DiscountAndNewsItem> getItems() {
        return new ArrayList<DiscountAndNewsItem>(discountAndNewsItemList);
    }

    /**
     * Parses one wall entry from JSON and keeps the raw text, which toJSON returns. Required keys
     * throw JSONException when missing, and optional ones fall back to false, 0 or "".
     */
    public static class DiscountAndNewsItem implements Serializable{
        private String mData;
        public int id;
        public boolean userLikes;
        public String startDate;
        public String endDate;
        public String type;
        public Date date;
        public String description;
        public String age;
        public String tagline;
        public String wallContentMedia;
        public int viewCount;
        public int claimCount;
        public int emailCount;
        public int shareCount;
        public int likeCount;
        public int commentCount;
        public int tweetCount;
        public String couponDescription;
        public boolean displayCoupon;
        public LoyaltyCoupon loyaltyCoupon;
        public boolean userTweeted;
        public boolean userShared;
        public boolean userEmailed;
        public boolean userCommented;
        public String wallContentVideoId;
        public String title;
        public boolean hasDiscountInfo;
        public boolean allowSharing;
        public boolean allowLiking;
        public boolean allowCommenting;
        public boolean userClaimed;
        public final boolean withInternalLink;
        public final String internalLink;
        public final String internalLinkTitle;

        public DiscountAndNewsItem(JSONObject discountAndNewsItem) throws JSONException {
            id = discountAndNewsItem.getInt("id");
            userLikes = discountAndNewsItem.getBoolean("user_likes");
            startDate = discountAndNewsItem.getString("startDate");
            wallContentVideoId = discountAndNewsItem.optString("wall_content_video_id");
            mData = discountAndNewsItem.toString();
            // Relative age text derived from startDate by Comm.
            age = Comm.getRelativeTime(startDate);
            if(discountAndNewsItem.has("wall_content_media")) {
                wallContentMedia = parseMedia(discountAndNewsItem.getJSONObject("wall_content_media"));
            }
            displayCoupon = discountAndNewsItem.getBoolean("display_coupon");
            shareCount = discountAndNewsItem.getInt("share_count");
            allowSharing = discountAndNewsItem.getBoolean("allow_sharing");
            endDate = discountAndNewsItem.getString("endDate");
            type = discountAndNewsItem.getString("type");

            try {
                // The pattern expects a literal "+0000" suffix. A date with any other offset
                // throws ParseException, which is only printed, so date stays null.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+0000");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = dateFormat.parse(discountAndNewsItem.getString("date"));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            tweetCount = discountAndNewsItem.getInt("tweet_count");
            emailCount = discountAndNewsItem.getInt("email_share_count");
            claimCount = discountAndNewsItem.optInt("claim_count",0);
            commentCount = discountAndNewsItem.getInt("comment_count");
            couponDescription = discountAndNewsItem.getString("coupon_description");
            userTweeted = discountAndNewsItem.getBoolean("user_tweeted");
            userShared = discountAndNewsItem.getBoolean("user_shared");
            userEmailed = discountAndNewsItem.getBoolean("user_emailed");
            userCommented = discountAndNewsItem.getBoolean("user_commented");
            title = discountAndNewsItem.getString("title");
            allowCommenting = discountAndNewsItem.getBoolean("allow_commenting");

            // These final fields come from opt calls, so a missing key gives false or "" instead
            // of an exception.
            withInternalLink = discountAndNewsItem.optBoolean("with_internal_link");
            internalLink = discountAndNewsItem.optString("internal_link");
            internalLinkTitle = discountAndNewsItem.optString("internal_link_title");
            description = discountAndNewsItem.getString("description");
            allowLiking = discountAndNewsItem.getBoolean("allow_liking");
            likeCount = discountAndNewsItem.getInt("like_count");
            userClaimed = discountAndNewsItem.getBoolean("user_claimed");
            viewCount = discountAndNewsItem.optInt("view_count");


            // Compares the item's lowercase "type" string; this is separate from the coupon's
            // storage key.
            if(type.equals("discount") || type.equals("gift")) {
                hasDiscountInfo = true;
            } else {
                hasDiscountInfo = false;
            }
            loyaltyCoupon = new LoyaltyCoupon();
            // isNull is true for both a missing key and a JSON null. Either way displayCoupon is
            // forced off and a placeholder coupon with id 0 and type DISCOUNT is used, so
            // loyaltyCoupon is never null on a completed item.
            if(discountAndNewsItem.isNull("loyalty_coupon")) {
                this.displayCoupon = false;
                loyaltyCoupon.id = 0;
                loyaltyCoupon.type = LoyaltyCoupon.TYPE.DISCOUNT;
                loyaltyCoupon.price = "";
                loyaltyCoupon.couponPrice = "";
                loyaltyCoupon.discount = 0;
            } else {
                final JSONObject loyaltyCouponObj = discountAndNewsItem.getJSONObject("loyalty_coupon");

                // type can be null!
                final JSONObject loyaltyCouponType = loyaltyCouponObj.optJSONObject("loyalty_coupon_type");
                // Without a type object, storageKey and type stay null.
                if(loyaltyCouponType != null) {
                    loyaltyCoupon.storageKey = loyaltyCouponType.getString("storage_key");
                    // parseType throws IllegalArgumentException for an unknown key, and the
                    // JSONException handlers in parse do not catch that type.
                    loyaltyCoupon.parseType(loyaltyCoupon.storageKey);
                }

                loyaltyCoupon.id = loyaltyCouponObj.getInt("id");
                loyaltyCoupon.discount = loyaltyCouponObj.optInt("coupon_discount");
                loyaltyCoupon.couponPrice = loyaltyCouponObj.optString("coupon_discount_price");
                loyaltyCoupon.price = loyaltyCouponObj.optString("coupon_price");

            }
        }

        public String toJSON() {
            return mData;
        }


        public static class LoyaltyCoupon implements Serializable {
            public int id;
            public int discount;
            public String couponPrice;
            public String price;
            public TYPE type;
            public String storageKey;

            /**
             * Exact, case-sensitive match against four keys; anything else, such as "discount" in
             * lowercase, throws.
             */
            public void parseType(final String storageKey) {
                if(storageKey.equals("EVENT")) {
                    type = TYPE.EVENT;
                    return;
                }
                if(storageKey.equals("DISCOUNT")) {
                    type = TYPE.DISCOUNT;
                    return;
                }
                if(storageKey.equals("GIFT")) {
                    type = TYPE.GIFT;
                    return;
                }
                if(storageKey.equals("GODDIE")) {
                    type = TYPE.GODDIE;
                    return;
                }

                throw new IllegalArgumentException("UNKNOWN STORAGE KEY: " + storageKey);
            }

            public enum TYPE {
                EVENT,
                GODDIE,
                GIFT,
                DISCOUNT
            }

        }
    }
}
