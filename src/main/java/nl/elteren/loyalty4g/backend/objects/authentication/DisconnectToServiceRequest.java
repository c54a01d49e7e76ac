/*
 * Unlinks the user's account from a named outside service, whose name fills the URL path; parse()
 * keeps the boolean data field, calls onUpdated and returns it, and success() repeats the last
 * stored value.
 */
package nl.elteren.loyalty4g.backend.objects.authentication;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DisconnectToServiceRequest extends BaseMessage {
    private boolean mResult;

    public DisconnectToServiceRequest(String service) {
        super();

        mUrl = URL_BASE + "user/disconnect/" + service + ".json";
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) throws JSONException {
        super.parse(response, listener);

        mResult = response.getBoolean("data");
        listener.onUpdated();

        return mResult;
    }

    public boolean success() {
        return mResult;
    }
}
