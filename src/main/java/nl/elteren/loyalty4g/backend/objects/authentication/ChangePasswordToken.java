/*
 * Fetches a single token string from the change-password-token endpoint: parse() runs the base
 * parse, reads the response's data field as the token and then tells the listener, and getToken()
 * returns it afterwards.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordToken extends BaseMessage {
    public static final String TAG = "ClientConfigurations";

    private String mToken;

    public ChangePasswordToken(){
        super();
        mUrl = URL_BASE + "user/change_password_token.json";
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Returns false on a JSON failure, which leaves getToken() null and reports
     * it through onError.
     */
    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) {
        try {
            // The base result is ignored; only a JSONException, such as one for a missing data
            // field, makes this method return false.
            super.parse(response, listener);

            mToken = response.getString("data");

            listener.onUpdated();
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            return false;
        }

        return true;
    }
}
