/*
 * Downloads the app's display strings and keeps them in a map keyed by token. The constructor
 * parses any cached response with store off, and network responses go through parse with store on.
 * Each array entry becomes a StringInfo holding token, category and value, and entries with an
 * unrecognised category are dropped. getAllStrings hands the map to callers.
 */
package nl.elteren.loyalty4g.backend.objects;

import java.util.HashMap;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the configuration of all strings that will be used in the app
 * @see ApplicationStrings
 */
public class BaseApplicationStrings extends BaseMessage {

	public static final String TAG = "BaseApplicationStrings";

	/**
	 * Never cleared. Each parse adds to it, and a repeated token replaces the older entry. Tokens
	 * absent from a newer response remain from the earlier one.
	 */
	private HashMap<String, ApplicationStrings.StringInfo> stringInfoList = new HashMap<String, ApplicationStrings.StringInfo>();

    /**
     * Constructor, will load data from the cache
     */
    public BaseApplicationStrings() {
        super();
        mUrl = URL_BASE + "application/strings.json";
        mOAuthUsed = false;

        String cachedString = SimpleHTTPCache.get("BaseApplicationStrings");
        if (cachedString != null) {
        	try {
        		// Fills the map from the cached copy before any network call.
        		parse(new JSONObject(cachedString), null, false);
        	} catch (JSONException e) {
                e.printStackTrace();
                // Never mind maybe you can load it next time.
        	}
        }
    }

    /**
     * Overridden call, handles the response from the API
     */
    @Override
    public boolean parse(JSONObject object, Comm.UpdateListener listener) {
        return parse(object, listener, true);
    }

    public boolean parse(JSONObject object, Comm.UpdateListener listener, boolean store) {
    	boolean result = false;

    	try {
            if (!super.parse(object, listener)) {
                return result;
            }

            // The data element must be a JSON array here.
            final JSONArray stringsAsJSONArray = getDataAsArray();
        	for (int i = 0; i < stringsAsJSONArray.length(); i++) {
                final JSONObject singleStringObject = stringsAsJSONArray.getJSONObject(i);
                final ApplicationStrings.StringInfo string = new ApplicationStrings.StringInfo();
                // Each entry needs token, category and value. If one is missing, the JSONException
                // aborts the parse, and entries already put in the map stay there.
                string.token = singleStringObject.getString("token");
                // Only "interface" is accepted; entries with any other category are skipped.
                try {
                    string.category = parseCategory(singleStringObject.getString("category"));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                string.value = singleStringObject.getString("value");
                stringInfoList.put(string.token, string);
            }

            if(store == true) {
                // Cached only after the response parsed successfully.
                SimpleHTTPCache.store("BaseApplicationStrings", object.toString());
            }

            if(listener != null) {
                listener.onUpdated();
            }
            result = true;
    	} catch (JSONException e) {
            if(listener != null) {
                listener.onError(e.getMessage());
            }
    		e.printStackTrace();
    	}
    	return result;
    }

    private ApplicationStrings.CATEGORY parseCategory(String toParse) {
        // The match is exact and case-sensitive, so "Interface" is rejected like any other word.
        if(toParse.equals("interface")) {
            return ApplicationStrings.CATEGORY.INTERFACE;
        } else {
            throw new IllegalArgumentException("Unknown category => "+toParse);
        }
    }

    public HashMap<String, ApplicationStrings.StringInfo> getAllStrings() {
        // Returns the live map, not a copy. Callers see later parses, and any change they make
        // alters this object.
        return stringInfoList;
    }
}
