/*
 * Asks the server to send a test push of the given type to the given user through test/push.json,
 * sending userId and type as parameters.
 */
package nl.elteren.loyalty4g.backend.objects;

import nl.elteren.loyalty4g.backend.Comm;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationtTest extends BaseMessage {
    private int mUserId;
    private String mType;

    public PushNotificationtTest(int userId, String type) {
        super();
        mUrl = URL_BASE + "test/push.json";
        mUserId = userId;
        mType = type;
    }

    @Override
    public boolean parse(JSONObject data, final Comm.UpdateListener listener) throws JSONException {
        // Returns true whatever the base parse decides, and calls no listener method itself.
        super.parse(data, listener);
        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject result = new JSONObject();
        try {
            result.put("userId", mUserId);
            result.put("type", mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
