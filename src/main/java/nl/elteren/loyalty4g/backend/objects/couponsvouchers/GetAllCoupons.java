/*
 * Fetches every coupon the user holds and flattens the user coupons of all groups into one list.
 * Each response entry becomes an Item whose userCoupons array is built by Gson and then given
 * media and icon picked through getBestImageForDPI. The constructor parses the response cached
 * under AllCoupons without rewriting it, while the two-argument parse caches each new response
 * first. getItems returns the flattened list.
 */
package nl.elteren.loyalty4g.backend.objects.couponsvouchers;

import java.util.ArrayList;
import java.util.Collections;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCoupons extends BaseMessage {
	public static final String TAG = "AllCoupons";
	public static class Item {
		public int id;
		public String description;
        public String storageKey;
		public String icon;
		public String validUntil;
		public UserCoupon[] userCoupons;
        public String name;
        public String validFrom;
        public String redeemCode;
		public Integer discountPercentage = null;
        public String image;
		private String mData;

		public Item(JSONObject coupon) throws JSONException {
            JSONArray userCouponsArray;
			// The raw entry is kept so toJSON can hand the whole coupon on as a string.
			mData = coupon.toString();
            userCouponsArray = coupon.getJSONArray("userCoupons");
            userCoupons = mGson.fromJson(userCouponsArray.toString(), UserCoupon[].class);

            for (int i = 0; i < userCoupons.length; i++) {
                // Discount coupons take both images from loyaltyCoupon; other types take the main
                // image from loyaltyReward and the icon from loyaltyCoupon.
                if (userCoupons[i].userCouponType.equals("discount")) {
                    if (userCoupons[i].loyaltyCoupon.loyaltyCouponMedia != null) {
                        userCoupons[i].media = getBestImageForDPI(userCoupons[i].loyaltyCoupon.loyaltyCouponMedia);
                    }
                    if (userCoupons[i].loyaltyCoupon.loyaltyCouponIconMedia != null) {
                        userCoupons[i].icon = getBestImageForDPI(userCoupons[i].loyaltyCoupon.loyaltyCouponIconMedia);
                    }
                } else {
                    // A null loyaltyReward or loyaltyCoupon throws here and is swallowed; when the
                    // reward is null the icon step is skipped too, so media and icon stay as Gson
                    // left them.
                    try {
                        if (userCoupons[i].loyaltyReward.loyaltyRewardMedia != null) {
                            userCoupons[i].media = getBestImageForDPI(userCoupons[i].loyaltyReward.loyaltyRewardMedia);
                        }
                        if (userCoupons[i].loyaltyCoupon.loyaltyCouponIconMedia != null) {
                            userCoupons[i].icon = getBestImageForDPI(userCoupons[i].loyaltyCoupon.loyaltyCouponIconMedia);
                        }
                    } catch (NullPointerException e) {
                        /* reward or coupon may be missing */
                    }
                }
            }
		}

		public String toJSON() {
			return mData;
		}
	}

	private ArrayList<Item> mItems = new ArrayList<>();
	private ArrayList<UserCoupon> userCoupons = new ArrayList<>();
	private String mType;

	public GetAllCoupons() {
		mUrl = URL_BASE + "coupon/all_coupons.json";

		String data = SimpleHTTPCache.get(TAG);
		if (data != null) {
			try {
				parse(new JSONObject(data), null, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean parse(JSONObject object, Comm.UpdateListener listener) throws JSONException {
		return parse(object, listener, true);
	}

	public boolean parse(JSONObject object, Comm.UpdateListener listener, boolean useCache) throws JSONException {
        if (useCache) SimpleHTTPCache.store(TAG, object.toString());
		super.parse(object, listener);
		JSONArray data = getDataAsArray();
		int len = data.length();
		mItems = new ArrayList<>(len);
		for (int i = 0; i < len; ++i) {
			JSONObject item = data.getJSONObject(i);
			Item mh = new Item(item);
			mItems.add(mh);
		}

        // The flattened list is cleared in place rather than replaced, so a list handed out
        // earlier by getItems sees the new content. Example: groups with two and one user coupons
        // give three entries in response order. If an Item throws above, the exception leaves
        // before this point and the old flattened list stays.
        userCoupons.clear();
        for (Item mh : mItems ) {
            Collections.addAll(userCoupons, mh.userCoupons);
        }

		if (listener != null)
			listener.onUpdated();
		return true;
	}

	public ArrayList<UserCoupon> getItems() {
		return userCoupons;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("couponTypeKey", mType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
