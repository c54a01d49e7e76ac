/*
 * Submits a store receipt to the validate_store_receipt_for_user endpoint so the user can reward
 * themselves. getParams sends receipt number, user id, store id and receipt value; parse reads the
 * user's new point total when the base class accepts the response.
 */
package nl.elteren.loyalty4g.backend.objects;

import nl.elteren.loyalty4g.backend.Comm;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRewardRequest extends BaseMessage {
    private String receiptNumber;
    private int userId;
    private int storeId;
    private float receiptValue;
    public int newUserPoints;

    public SelfRewardRequest(String receiptNumber, int userId, int storeId, float receiptValue) {
        super();
        this.receiptNumber = receiptNumber;
        this.userId = userId;
        this.storeId = storeId;
        this.receiptValue = receiptValue;
        mUrl = URL_BASE + "pos/validate_store_receipt_for_user.json";
    }

    @Override
    public boolean parse(JSONObject data, final Comm.UpdateListener listener) throws JSONException {
        // new_user_points is required after success; a missing key throws JSONException to the
        // caller before onUpdated is called.
        boolean updateSuccess = super.parse(data, listener);
        if (updateSuccess) {
            newUserPoints = getDataAsObject().getInt("new_user_points");
            if (listener != null) {
                listener.onUpdated();
            }
        }
        return updateSuccess;
    }

    @Override
    public JSONObject getParams() {
        JSONObject result = new JSONObject();
        try {
            result.put("receiptNumber", receiptNumber);
            result.put("userId", userId);
            result.put("storeId", storeId);
            // The value goes as a string built from the float, so 12.5f is sent as "12.5".
            result.put("receiptValue", receiptValue + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
