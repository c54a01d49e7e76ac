/*
 * Redeems a reward at a store and reads back the user's new points balance. getParams sends the
 * reward and store ids. parse stores the balance and notifies the listener only when the base
 * parse succeeds.
 */
package nl.elteren.loyalty4g.backend.objects.redeem;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemRequest extends BaseMessage {

	private int mId;
	private int mStoreId;

	public int newUserPoints;

	public RedeemRequest(int id, int storeId) {
		mUrl = URL_BASE + "coupon/redeem_reward.json";
		mId = id;
		mStoreId = storeId;

	}

	@Override
	public boolean parse(final JSONObject object, Comm.UpdateListener listener) throws JSONException {

		boolean success = super.parse(object, listener);

		if (success) {

			// Set only on success. After a failed reply it keeps its previous value, which is 0 on
			// a fresh request.
			newUserPoints = getDataAsObject().getInt("userPoints");

			if (listener != null) {
				listener.onUpdated();
			}
		}

		return success;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("id", mId);
			params.put("storeId", mStoreId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}
}
