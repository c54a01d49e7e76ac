/*
 * Performs a manual check-in at one location: getParams() sends the id under the locationId key,
 * and parse() runs the base parse and then always returns true, so callers cannot tell a rejected
 * check-in from this return value.
 */
package nl.elteren.loyalty4g.backend.objects.checkin;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRequest extends BaseMessage {
    private String locationId;

    public CheckInRequest (String locationId) {
        super();
        mUrl = URL_BASE + "loyalty/manual_checkin.json";
        this.locationId = locationId;
    }

    @Override
    public boolean parse(JSONObject response, Comm.UpdateListener listener) throws JSONException {
        // The base result is discarded.
        super.parse(response, listener);
        if (listener != null) listener.onUpdated(); // updates regardless of the response status

        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("locationId", locationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
