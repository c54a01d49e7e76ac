/*
 * Records a purchase amount for a user by posting the user id and the amount. The listener is then
 * notified once the base class has read the reply, whatever the result.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class l4gPurchase extends BaseMessage {

    public l4gPurchase(String userId, float amount){
        mUrl = URL_BASE + "pos/l4g_purchase.json";
        this.userId = userId;
        this.amount = amount;
    }
    @Override
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) throws JSONException {
        boolean res = super.parse(obj, updateListener);
        // The listener is called even when res is false, and it must not be null.
        updateListener.onUpdated();
        return res;
    }

    @Override
    public JSONObject getParams(){
        final JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            // The amount goes out under the key "ammount", spelled as written here, next to
            // "userId", which is sent as a string.
            obj.put("ammount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    float amount;
    String userId;

}
