/*
 * Sends a status change for one user coupon, with id and status as request parameters, and reads
 * from the returned userCoupon how many loyalty points came back into loyaltyPointsReturned.
 */
package nl.elteren.loyalty4g.backend.objects.couponsvouchers;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCouponRequest extends BaseMessage {
	private int mId;
	private String mNewStatus;
	public Integer loyaltyPointsReturned = null;

	public UpdateCouponRequest(int id, String newStatus) {
		mUrl = URL_BASE + "coupon/update_coupon_status.json";

		mId = id;
		mNewStatus = newStatus;
	}

    /**
     * In this case the query returns the userCoupon again. Although more info isn't needed, we
     * still parse it here, to see if the query failed.
     */
	@Override
	public boolean parse(JSONObject object, Comm.UpdateListener listener) {
		try {
            JSONObject data;
			// When the base parse reports false, nothing here runs and this method does not notify
			// the listener.
			if (super.parse(object, listener)) {
                data = getDataAsObject().getJSONObject("userCoupon");

                JSONObject coupon;
                JSONObject couponType;

                JSONObject loyaltyCoupon = data.getJSONObject("loyalty_coupon");
                couponType = loyaltyCoupon.getJSONObject("loyalty_coupon_type");
                String storageKey =  couponType.getString("storage_key");
                // Only REWARD_GIFT and REWARD_REDEEMED read points from loyalty_reward; every
                // other key, listed or not, reads them from loyalty_coupon.
                if (storageKey.equals("DISCOUNT") || storageKey.equals("GIFT") || storageKey.equals("GODDIE")) {
                    coupon = loyaltyCoupon;
                } else if (storageKey.equals("REWARD_GIFT") || storageKey.equals("REWARD_REDEEMED")) {
                    coupon = data.getJSONObject("loyalty_reward");
                } else {
                    coupon = loyaltyCoupon;
                }
                loyaltyPointsReturned = coupon.getInt("loyalty_points");

				if (listener != null)
					listener.onUpdated();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors still report onUpdated rather than onError, so the caller carries on;
			// loyaltyPointsReturned keeps its earlier value, null on a fresh request.
			if (listener != null)
				listener.onUpdated(); // just ignore.
		}
		return true;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("id", mId);
			params.put("status", mNewStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
