/*
 * Requests the daily code for the retailer's store. The constructor fixes the endpoint, and parse
 * lets the base class read the reply, then copies the "code" string out of the data object.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCodeRequest extends BaseMessage {

    public DailyCodeRequest(){
        mUrl = URL_BASE + "retailer/daily_code_user_store.json";
    }

    public String code;

    public boolean parse(JSONObject object, Comm.UpdateListener listener) throws JSONException {

        boolean res = super.parse(object, listener);
        JSONObject jsonObject = getDataAsObject();

        if (jsonObject != null) {
            code = jsonObject.getString("code");
        }
        // The listener is called even when there is no data object; code then keeps its earlier
        // value, which is null on a fresh instance. The listener must not be null.
        listener.onUpdated();
        return res;
    }
}
