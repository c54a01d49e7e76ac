/*
 * Links the user's account to a named outside service. The caller sets the optional network id,
 * the access token and the optional token secret before the request is sent. getParams() turns
 * them into the body, and parse() stores the boolean data field so success() can report it later.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToServiceRequest extends BaseMessage {
    /**
     * Boxed so that null can mean never set; getParams() then leaves network_id out.
     */
    private Long mNetworkId;
    private String mAccessToken;
    private String mAccessTokenSecret;
    private boolean mResult;

    public ConnectToServiceRequest(String service) {
        super();

        // The service name goes straight into the path, so "example" yields URL_BASE +
        // "user/connect/example.json".
        mUrl = URL_BASE + "user/connect/" + service + ".json";
    }

    public void setNetworkId(long networkId) {
        mNetworkId = networkId;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public void setAccessTokenSecret(String tokenSecret) {
        mAccessTokenSecret = tokenSecret;
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) throws JSONException {
        super.parse(response, listener);

        mResult = response.getBoolean("data");
        if (listener != null) {
            listener.onUpdated();
        }

        return mResult;
    }

    public boolean success() {
        return mResult;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            if (mNetworkId != null){
                params.put("network_id", mNetworkId);
            }

            params.put("network_access_token", mAccessToken);

            if (mAccessTokenSecret != null){
                params.put("network_access_token_secret", mAccessTokenSecret);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
