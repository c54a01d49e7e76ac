/*
 * Keeps the coupon and voucher types with the user's count for each, plus the summed total. The
 * constructor fills it from the response cached under the key CouponsAndVouchers. Later responses
 * go through the two-argument parse, which stores the raw JSON in that cache before parsing.
 * Callers read the results with getAllItems and getTotalCount.
 */
package nl.elteren.loyalty4g.backend.objects.couponsvouchers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsAndVouchers extends BaseMessage {

    private static final String TAG = "CouponsAndVouchers";

    /**
     * Item class, contains one voucher/coupon count
     */
    public static class Item {
        public int id;
        public int userCouponCountForType;
        public String storageKey; /* DISCOUNT, GODDIE etc.. */
        public String description;
        public String name;
        public String loyaltyCouponIconMedia;

        /**
         * A missing id, count, storage_key, description or name throws JSONException; the icon
         * media is optional, since optJSONObject yields null when the key is absent.
         */
        public Item(JSONObject data) throws JSONException {
            id = data.getInt("id");
            userCouponCountForType = data.getInt("user_coupon_count_for_type");
            storageKey = data.getString("storage_key");
            description = data.getString("description");
            name = data.getString("name");
            loyaltyCouponIconMedia = parseMedia(data.optJSONObject("loyalty_coupon_icon_media"));
        }

    }

    private ArrayList<Item> mItemList = new ArrayList<>();

    private int mTotalCount;

    public CouponsAndVouchers() {
        mUrl = URL_BASE + "coupon/types.json";

        String data = SimpleHTTPCache.get("CouponsAndVouchers");
        if (data != null) {
            try {
                // Store is false here so the entry just read from the cache is not written back
                // unchanged.
                parse(new JSONObject(data), null, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    @Override
    public boolean parse(JSONObject data, Comm.UpdateListener listener) {
        return parse(data, listener, true);
    }

    public ArrayList<Item> getAllItems() {
        return mItemList;
    }

    /**
     * @param store, true when we want to update the cached store of all coupons and vouchers
     */
    public boolean parse(JSONObject data, Comm.UpdateListener listener, boolean store) {
        // The cache is written before parsing, so a response that later fails to parse is still
        // cached and read by the next constructor.
        if (store) SimpleHTTPCache.store("CouponsAndVouchers", data.toString());
        try {
            super.parse(data, listener);
            JSONArray items = getDataAsArray();
            mTotalCount = 0;
            // A fresh list replaces the old one, so lists returned earlier by getAllItems keep the
            // previous items. Example: counts 2 and 3 give a total of 5; if the third entry then
            // throws, the first two stay in the list and in the total.
            mItemList = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                Item item = new Item(items.getJSONObject(i));
                mTotalCount += item.userCouponCountForType;
                mItemList.add(item);
            }
            if (listener != null) listener.onUpdated();
        } catch(JSONException e) {
            e.printStackTrace();
            if (listener != null) listener.onError(e.getMessage());
        }
        return true;
    }
}
