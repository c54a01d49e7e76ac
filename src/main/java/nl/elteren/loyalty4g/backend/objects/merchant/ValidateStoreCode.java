/*
 * Checks a store code with the server by posting {"storeCode": code}. parse adds nothing to the
 * base class except a listener call when the result is true.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateStoreCode extends BaseMessage {

    public ValidateStoreCode(String storeCode){
        mUrl = URL_BASE + "loyalty/validate_store_code.json";
        this.storeCode = storeCode;
    }

    @Override
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) throws JSONException {
        boolean res = super.parse(obj, updateListener);

        // On failure the listener gets no call from here; the caller has only the returned false.
        if (!res) {
            return res;
        }

        if (updateListener != null) {
            updateListener.onUpdated();
        }
        return res;
    }

    @Override
    public JSONObject getParams(){
        final JSONObject obj = new JSONObject();
        try {
            obj.put("storeCode", storeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private String storeCode;

}
