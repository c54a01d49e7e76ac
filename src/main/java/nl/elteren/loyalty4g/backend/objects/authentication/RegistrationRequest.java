/*
 * Registers a new account without OAuth and keeps the access token the server sends back.
 * getParams() nests the token, email, a display name and both password fields in the registration
 * form. parse() hands the reply's data.token object to a throwaway LoginRequest to pull out
 * accessToken.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRequest extends BaseMessage {
    public static final String TAG = "RegistrationRequest";

    String mToken;
    String mFirstName;
    String mLastName;
    String mUsername;
    String mEmail;
    String mPassword;
    String mPasswordConfirm;

    public String accessToken;

    public RegistrationRequest(String token, String firstName, String lastName, String username, String email, String password, String passwordConfirm) {
        super();
        mUrl = URL_BASE + "user/register.json";
        mOAuthUsed = false;
        mToken = token;
        mFirstName = firstName;
        mLastName = lastName;
        mUsername = username;
        mEmail = email;
        mPassword = password;
        mPasswordConfirm = passwordConfirm;
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) throws JSONException {
        super.parse(response, listener);

        // Any other status skips the listener, yet true is still returned.
        if (status == 1) {
            // LoginRequest.parse also replaces the shared Comm profile; a missing token field
            // makes it return false with accessToken left null, yet onUpdated still follows here.
            LoginRequest lr = new LoginRequest();
            lr.parse(getDataAsObject().getJSONObject("token"), null);
            accessToken = lr.mAccessToken;

            listener.onUpdated();
        }

        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        JSONObject form = new JSONObject();
        try {
            form.put("_token", mToken);
            form.put("email", mEmail);
            // The username field is built from first and last name joined by a space, so "Jan" and
            // "Smit" give "Jan Smit".
            form.put("username", mFirstName + " " + mLastName);
            JSONObject password = new JSONObject();
            password.put("first", mPassword);
            password.put("second", mPasswordConfirm);
            form.put("plainPassword", password);
            params.put("fos_user_registration_form", form);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
