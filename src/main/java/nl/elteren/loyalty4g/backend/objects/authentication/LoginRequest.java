/*
 * Requests OAuth 2.0 tokens with the password grant and applies the answer. getParams() sends the
 * fixed client credentials plus the username and password. parse() copies the token fields, builds
 * a ProfileInfo from the optional user object and installs it on the shared Comm instance before
 * notifying the listener. The public fields hold the last parsed tokens; RegistrationRequest uses
 * the no-argument constructor only to parse a token object.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseMessage {
    public static final String TAG = "LoginRequest";

    public String mTokenType;

    public int mExpiresIn;
    public String mRefreshToken;
    public String mScope;
    public String mAccessToken;
    public ProfileInfo mProfile;

    private String mUsername;
    private String mPassword;

    public LoginRequest() {
        super();
        // Unlike the other requests in this package, the path is built on URL_TOP, not URL_BASE.
        mUrl = URL_TOP + "/oauth/v2/token";
    }

    public LoginRequest(String username, String password) {
        this();
        mUsername = username;
        mPassword = password;
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) {
        return parse(response, listener, true);
    }

    public boolean parse(JSONObject response, Comm.UpdateListener listener, boolean getProfileInfo) {
        boolean result = true;

        try {
            // Each getString/getInt throws on a missing key, so a reply without, say,
            // refresh_token jumps to the catch before the Comm profile is replaced, and false is
            // returned.
            mTokenType = response.getString("token_type");
            mExpiresIn = response.getInt("expires_in");
            mRefreshToken = response.getString("refresh_token");
            mScope = response.getString("scope");
            mAccessToken = response.getString("access_token");

            // A fresh ProfileInfo is made even when there is no user key, so Comm then gets an
            // empty profile.
            mProfile = new ProfileInfo();

            if (response.has("user")) {
                mProfile.parse(response.getJSONObject("user"));
            }

            Comm.getInstance(null).setProfileInfo(mProfile);

            if (listener != null) {
                listener.onUpdated();
            }
        } catch (JSONException | IllegalArgumentException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }

            e.printStackTrace();

            result = false;
        }
        return result;
    }

    public void setUsername (String username) {
        mUsername = username;
    }

    public void setPassword (String password) {
        mPassword = password;
    }

    @Override
    public JSONObject getParams() {
        JSONObject object = new JSONObject();

        try {
            object.put("scope", "consumer");
            object.put("grant_type", "password");
            object.put("client_id", Comm.CLIENT_ID);
            object.put("client_secret", Comm.CLIENT_SECRET);
            object.put("username", mUsername);
            object.put("password", mPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
