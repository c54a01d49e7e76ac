package nl.elteren.loyalty4g.backend.objects;

import nl.elteren.loyalty4g.backend.Comm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api call to claim a coupon (or competition) on the backend
 *
 */
public class ClaimCouponRequest extends BaseMessage {

	private int mCouponId;

	/**
	 * Constructor
	 */
    public ClaimCouponRequest(int couponId) {
        super();
        // URL_BASE must already be set; OAuth stays on by default.
        mUrl = URL_BASE + "coupon/claim_coupon.json";
        mCouponId = couponId;
    }

    /**
     * Overridden call, handles the answer received from the API
     */
	@Override
	public boolean parse(JSONObject object, Comm.UpdateListener listener) throws JSONException {
		// Returns true and notifies the listener whenever the envelope parses.
		super.parse(object, listener);
		if(listener != null) {
		    listener.onUpdated();
		}
		return true;
	}

	@Override
	public JSONObject getParams() {
		JSONObject ret = new JSONObject();
		try {
			// Sent as the request body under the key couponId.
			ret.put("couponId", mCouponId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
