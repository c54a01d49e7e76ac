/*
 * Fetches the reward catalogue and splits it by the user's points balance. parse turns each
 * element of the reply's data array into an Item. Each Item maps the reward's JSON fields,
 * including its coupon type and the stores and partners where it can be used, and keeps the raw
 * JSON for toJSON. redeemableItems and unRedeemableItems then filter the stored items against a
 * given balance.
 */
package nl.elteren.loyalty4g.backend.objects.redeem;

import android.util.SparseArray;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRewardListRequest extends BaseMessage {

	public static class Item {

		/**
		 * Raw JSON text of the reward as received. toJSON returns it unchanged, so the whole
		 * object, including fields not mapped here, can be passed on.
		 */
		private String mData;

		public int id;
		public String startDate;
		public String loyaltyRewardMedia;
		public String title;

		public int loyaltyPoints;
		public LoyaltyCouponType loyaltyCouponType;
		public String endDate;
		public String description;
		public String tagline;

		public boolean price_reduction;
		public float oldPrice;
		public float newPrice;

		public SparseArray<String> storeAvailability = new SparseArray<String>();
		public SparseArray<String> partnerAvailability = new SparseArray<String>();

		public String couponDescription;

		public Item(final JSONObject json) throws JSONException {
			mData = json.toString();

			id = json.getInt("id");
			startDate = json.getString("startDate");
			title = json.getString("title");
			// optJSONObject yields null when the key is missing, so parseMedia receives null for
			// rewards without media.
			loyaltyRewardMedia = parseMedia(json.optJSONObject("loyalty_reward_media"));
			loyaltyPoints = json.getInt("loyalty_points");
			loyaltyCouponType = new LoyaltyCouponType(json.getJSONObject("loyalty_coupon_type"));

			endDate = json.getString("endDate");
			description = json.getString("description");
			tagline = json.optString("tagline", "");

			// These price fields are optional: a missing flag reads as false and a missing price
			// as NaN, so check price_reduction before showing the prices.
			price_reduction = json.optBoolean("price_reduction");
			oldPrice = (float) json.optDouble("old_price");
			newPrice = (float) json.optDouble("new_price");

			// Availability maps are keyed by store or partner id. A repeated id keeps the last
			// name, and a missing list leaves the map empty.
			JSONArray array = json.optJSONArray("store_availability");

			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject storeObject = array.getJSONObject(i);
					storeAvailability.put(storeObject.getInt("id"), storeObject.getString("name"));
				}
			}

			array = json.optJSONArray("partner_availability");

			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject partnerObject = array.getJSONObject(i);
					partnerAvailability.put(partnerObject.getInt("id"), partnerObject.getString("name"));
				}

			}

			couponDescription = json.optString("coupon_description");

		}

		public String toJSON() {
			return mData;
		}

		public class LoyaltyCouponType {
			public int id;
			public String storageKey;
			public String loyaltyCouponIconMedia;
			public String description;
			public String name;

			public LoyaltyCouponType(final JSONObject json) throws JSONException {
				id = json.getInt("id");
				storageKey = json.getString("storage_key");
				// Icon media stays null when the coupon type has none.
				if (json.has("loyalty_coupon_icon_media"))
					loyaltyCouponIconMedia = parseMedia(json.getJSONObject("loyalty_coupon_icon_media"));
				description = json.getString("description");
				name = json.getString("name");
			}
		}
	}

	private ArrayList<Item> mItems = new ArrayList<Item>();

	public GetRewardListRequest() {
		mUrl = URL_BASE + "reward/reward_list.json";

	}

	/**
	 * Returns items costing at most the balance: with 100 points, a 100-point reward is included
	 * and a 101-point one is not. Together with unRedeemableItems, this puts every item into
	 * exactly one of the two lists.
	 */
	public ArrayList<Item> redeemableItems(int currentPoints) {
		ArrayList<Item> list = new ArrayList<GetRewardListRequest.Item>();

		for (Item item : mItems) {
			if (item.loyaltyPoints <= currentPoints) {
				list.add(item);
			}
		}

		return list;
	}

	public ArrayList<Item> unRedeemableItems(int currentPoints) {
		ArrayList<Item> list = new ArrayList<GetRewardListRequest.Item>();

		for (Item item : mItems) {
			if (item.loyaltyPoints > currentPoints) {
				list.add(item);
			}
		}

		return list;
	}

	@Override
	public boolean parse(final JSONObject object, Comm.UpdateListener listener) throws JSONException {
		super.parse(object, listener);

		JSONArray array = getDataAsArray();

		final int size = array.length();

		// Items are appended, so parsing twice on one instance repeats them. The listener must be
		// non-null, because it is called without a check.
		for (int i = 0; i < size; i++) {
			JSONObject item = array.getJSONObject(i);

			Item itemSource = new Item(item);
			mItems.add(itemSource);
		}

		listener.onUpdated();

		return true;
	}

}
