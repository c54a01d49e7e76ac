/*
 * Submits a validation code for a store as validation_code and store_id; parse() notifies the
 * listener only when the base parse reports success, and returns that same result.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyValidationCodeRequest extends BaseMessage {
    public static final String TAG = "VerifyValidationCodeRequest";

    String mValidationCode;
    int mStoreID;

    public VerifyValidationCodeRequest(String code, int storeID) {
        super();
        mUrl = URL_BASE + "user/verify_validation_code.json";

        mValidationCode = code;
        mStoreID = storeID;
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) throws JSONException {
        boolean result = super.parse(response, listener);

        // A null listener is allowed; the result is then returned without any callback.
        if (result && listener != null) {
            listener.onUpdated();
        }

        return result;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("validation_code", mValidationCode);
            params.put("store_id", mStoreID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
