/*
 * Fetches a registration token without OAuth: the constructor clears mOAuthUsed and sets the
 * endpoint, parse() keeps the response's data field as the token and notifies the listener, and
 * getToken() returns it once parse() has run.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterToken extends BaseMessage {
    public static final String TAG = "ClientConfigurations";

    private String mToken;

    public RegisterToken(){
        super();
        mUrl = URL_BASE + "user/register/token.json";
        mOAuthUsed = false;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Returns false when the data field cannot be read, which leaves getToken() null and reports
     * it through onError.
     */
    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) {
        try {
            // The base result is ignored; only a JSONException makes this method return false.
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
