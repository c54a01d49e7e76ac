/*
 * Fetches the user's coupons of one type key and turns each response entry into an Item with
 * image, validity dates, icon, description, title, discount and redeem code. The type is both the
 * couponTypeKey request parameter and part of the cache key, so each type has its own cached
 * response. The constructor parses that cached response without rewriting it and, given a context,
 * shows a dialog when it fails. The two-argument parse caches every new response before parsing
 * it.
 */
package nl.elteren.loyalty4g.backend.objects.couponsvouchers;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponWithType extends BaseMessage {
	public static final String TAG = "GetCouponWithType";
	public static class Item {
		public int id;
		public String description;
        public String storageKey;
		public String image;
		public String validFrom;
		public String validUntil;
		public String icon;
		public Integer discountPercentage = null;
        public String title;
        public String redeemCode;
		private String mData;

		public Item(JSONObject item) throws JSONException {
            JSONObject couponType;
            JSONObject coupon = item.getJSONObject("loyalty_coupon");
            couponType = coupon.getJSONObject("loyalty_coupon_type");
            // The storage key decides where fields come from: coupon keys use loyalty_coupon with
            // start and end dates, reward keys switch coupon to loyalty_reward with only an end
            // date, and any other key reads no image or dates.
            id = item.getInt("id");

            storageKey = couponType.getString("storage_key");
            if (storageKey.equals("DISCOUNT") || storageKey.equals("GIFT") || storageKey.equals("GODDIE") || storageKey.equals("EVENT")) {
                if ( coupon.has("loyalty_coupon_media")) {
                    image = parseMedia(coupon.getJSONObject("loyalty_coupon_media"));
                }
                validFrom = coupon.getString("startDate");
                validUntil = coupon.getString("endDate");
            } else if (storageKey.equals("REWARD_GIFT") || storageKey.equals("REWARD_REDEEMED")) {
                coupon = item.getJSONObject("loyalty_reward");
                if (coupon.has("loyalty_reward_media")) {
                    image = parseMedia(coupon.getJSONObject("loyalty_reward_media"));
                }
                validUntil = coupon.getString("endDate");
            }
			mData = item.toString();
            // Only REWARD_REDEEMED entries whose reward carries its own icon media use it; all
            // others take the icon from the coupon type. optString gives an empty description when
            // coupon_description is absent.
            if (storageKey.equals("REWARD_REDEEMED") && coupon.has("loyalty_coupon_icon_media")) {
                icon = parseMedia(coupon.getJSONObject("loyalty_coupon_icon_media"));
                description = coupon.optString("coupon_description");
            } else {
                if (couponType.has("loyalty_coupon_icon_media")) {
                    icon = parseMedia(couponType.getJSONObject("loyalty_coupon_icon_media"));
                }
                description = coupon.optString("coupon_description");
            }

            // The title comes from whichever object coupon now points to, so reward entries read
            // it from loyalty_reward and throw without one.
            title = coupon.getString("title");
            if (coupon.has("coupon_discount")) {
                // EVENT coupons never get a discount; for others optInt yields 0 when the value is
                // not a number, so the field stays null only when the key is absent.
                if (!storageKey.equals("EVENT")) {
                    discountPercentage = coupon.optInt("coupon_discount");
                }
            }

            redeemCode = item.optString("redeem_code");
		}

		public String toJSON() {
			return mData;
		}
	}

	private ArrayList<Item> mItems = new ArrayList<>();
	private String mType;

	public GetCouponWithType(String type) {
		this(null, type);
	}

	public GetCouponWithType(Context context, String type) {
		mUrl = URL_BASE + "coupon/with_type.json";
		mType = type;

		// Example: type DISCOUNT reads the entry stored under GetCouponWithTypeDISCOUNT.
		String data = SimpleHTTPCache.get(TAG + type);
		if (data != null) {
			try {
				parse(new JSONObject(data), null, false);
			} catch (JSONException e) {
				e.printStackTrace();
				if (context != null)
					new AlertDialog.Builder(context).setMessage(e.getMessage()).setPositiveButton("OK", null).show();
			}
		}
	}

	@Override
	public boolean parse(JSONObject object, Comm.UpdateListener listener) throws JSONException {
		return parse(object, listener, true);
	}

	public boolean parse(JSONObject object, Comm.UpdateListener listener, boolean useCache) throws JSONException {
        if (useCache) SimpleHTTPCache.store(TAG + mType, object.toString());
		super.parse(object, listener);
		JSONArray data = getDataAsArray();
		int len = data.length();
		mItems = new ArrayList<>(len);
		for (int i = 0; i < len; ++i) {
			JSONObject item = data.getJSONObject(i);
			Item mh = new Item(item);
			mItems.add(mh);
		}
		if (listener != null)
			listener.onUpdated();
		return true;
	}

	public ArrayList<Item> getItems() {
		return mItems;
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
