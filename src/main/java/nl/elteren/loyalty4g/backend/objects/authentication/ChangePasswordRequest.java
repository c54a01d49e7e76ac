/*
 * Sends a password change for the signed-in user and reports the outcome. The constructor fixes
 * the endpoint and keeps the token and the three password strings. getParams() nests them in the
 * form object the server reads, and parse() checks the reply through BaseMessage before notifying
 * the listener.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import android.util.Log;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends BaseMessage {
    public static final String TAG = "ChangePasswordRequest";

    String mToken;
    String mCurrentPassword;
    String mPassword;
    String mPasswordConfirm;

    public ChangePasswordRequest(String token, String currentPassword, String password, String passwordConfirm) {
        super();
        mUrl = URL_BASE + "user/change_password.json";
        mToken = token;
        mCurrentPassword = currentPassword;
        mPassword = password;
        mPasswordConfirm = passwordConfirm;
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) throws JSONException {
        // The listener hears onUpdated only when the base parse succeeded and status is 1;
        // otherwise the base result is returned with no callback from here.
        boolean result = super.parse(response, listener);
        Log.d(TAG, response.toString(2));

        if (status == 1 && result) {
            if (listener != null) {
                listener.onUpdated();
            }
        }

        return result;
    }

    @Override
    public JSONObject getParams() {
        // If any put fails, the final params.put is never reached, so an empty object is returned.
        JSONObject params = new JSONObject();
        JSONObject form = new JSONObject();
        try {
            form.put("_token", mToken);
            form.put("current_password", mCurrentPassword);
            JSONObject password = new JSONObject();
            password.put("first", mPassword);
            password.put("second", mPasswordConfirm);
            form.put("plainPassword", password);
            params.put("fos_user_change_password_form", form);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
