/*
 * Fetches and holds the app's configuration: numeric thresholds, links and two lists of tags. The
 * constructor points the message at the configuration endpoint. If an earlier response is cached,
 * the constructor parses it without storing it again, so the fields are filled before any network
 * call. A fresh response goes through the two-argument parse, which passes store as true. The base
 * class reads the common envelope, then each field is read from the data object, and the raw
 * response is cached and the listener told only when every step succeeds.
 */
package nl.elteren.loyalty4g.backend.objects;

import java.io.Serializable;
import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api call that handles the generic App Configuration Options of the application
 *
 */
public class ApplicationConfiguration extends BaseMessage {

	public static final String TAG = "ApplicationConfiguration";

	/**
	 * Filled only by parse; each stays 0 until a parse reaches its assignment.
	 */
	public int popupThreshold;
    public int inStoreClearThreshold;
    public int manualCheckinRadiusInMeters;
    public int tickerRefreshThreshold;
    public int maxPurchaseValue;
    public int purchaseWarningValue;
    public int commentMinimumSize;
    public int claimStatusPercentageOk;
    public int claimStatusPercentageLastOnes;
    public int castRefreshThreshold;

    /**
     * Each parse replaces both lists with new ones, so a list handed out earlier keeps its old
     * contents.
     */
    public ArrayList<Tag> segmentationTags;
    public ArrayList<Tag> brandTags;

    public String fbShareImageLink;
    public String fbShareLink;
    public String mailTo;
    public String externalURL;
    public String resetPasswordUrl;
    public String registerUserUrl;

    public int scannerDetectionMinRSSIValue;
    public int scannerDetectionMinTimeInterval;
    public int scannerDetectionTimeThresholdForPush;
    
    /**
     * Constructor
     */
    public ApplicationConfiguration() {
    	super();
    	mUrl = URL_BASE + "application/configurations.json";
        mOAuthUsed = false;

    	// This key is also used by the store call in parse. Passing store as false keeps the
    	// cached text from being written back.
    	String cachedString = SimpleHTTPCache.get("ApplicationConfiguration"); 
    	if (cachedString != null) { 
			try { 
				// A null listener means no callbacks fire during this startup load.
				parse(new JSONObject(cachedString), null, false); 
    		} catch (JSONException e) { 
    			// Never mind maybe you can load it next time. 
    			e.printStackTrace(); 
    		}
    	}         
    }

    /**
     * Overridden call, handles the response from the API
     */
    @Override
    public boolean parse(JSONObject object, Comm.UpdateListener listener) {
        // Network responses are parsed with store on, so each fully successful parse refreshes the
        // cache.
        return parse(object, listener, true);
    }

    public String getContactEmail(String target) throws JSONException {
    	// Reads the current data object, so a parse must have run first. Throws JSONException when
    	// the key is absent, whereas mailTo holds an empty string in that case.
    	return getDataAsObject().getString("contact_email");
    }

    public boolean parse(JSONObject object, Comm.UpdateListener listener, boolean store) {
    	boolean result = false;
    	try {
            // A false return means the envelope had a status other than 1 with a listener present;
            // fields and cache are left untouched.
            if (!super.parse(object, listener)) {
                return result;
            }
            
            final JSONObject dataAsJSONObject = getDataAsObject();
            
            // These keys are required and arrive as strings; a missing key or non-numeric text
            // ends the parse in the catch below, before anything is cached.
            popupThreshold = Integer.parseInt(dataAsJSONObject.getString("checkin_popup_treshold"));
            fbShareImageLink = dataAsJSONObject.getString("fb_share_app_image_link");
            fbShareLink = dataAsJSONObject.getString("fb_share_app_link");
            inStoreClearThreshold = Integer.parseInt(dataAsJSONObject.getString("in_store_clear_threshold"));
            scannerDetectionMinRSSIValue = Integer.parseInt(dataAsJSONObject.getString("scanner_detection_minimum_rssi_value"));
            scannerDetectionMinTimeInterval = Integer.parseInt(dataAsJSONObject.getString("scanner_detection_minimum_time_interval_in_seconds"));
            scannerDetectionTimeThresholdForPush = Integer.parseInt(dataAsJSONObject.getString("scanner_detection_time_threshold_for_push_in_seconds"));
            tickerRefreshThreshold = Integer.parseInt(dataAsJSONObject.getString("ticker_refresh_treshold"));
            // optString and optInt never throw: a missing or unusable value gives an empty string,
            // 0, or the given default.
            mailTo = dataAsJSONObject.optString("contact_email");
            maxPurchaseValue = dataAsJSONObject.optInt("purchase_max_value");

            purchaseWarningValue = dataAsJSONObject.optInt("purchase_warning_value");
            manualCheckinRadiusInMeters = dataAsJSONObject.optInt("manual_checkin_radius_in_meters");
            commentMinimumSize = dataAsJSONObject.optInt("comment_minimum_size");
            // Example: with no cast_refresh_treshold key, castRefreshThreshold becomes 180, and
            // claimStatusPercentageOk below becomes 50.
            castRefreshThreshold = dataAsJSONObject.optInt("cast_refresh_treshold", 180); 
            externalURL = dataAsJSONObject.optString("external_website_url");
            resetPasswordUrl = dataAsJSONObject.optString("reset_password_url");
            registerUserUrl = dataAsJSONObject.optString("register_user_url");
            claimStatusPercentageOk = dataAsJSONObject.optInt("claim_status_percentage_ok", 50);
            claimStatusPercentageLastOnes = dataAsJSONObject.optInt("claim_status_percentage_last_ones", 10);
            registerUserUrl = dataAsJSONObject.optString("register_user_url");

            // Both tag arrays are required. If one is missing, the fields assigned above keep
            // their new values while the parse still returns false.
            final JSONArray segmentationTagsJSON = dataAsJSONObject.getJSONArray("segmentation_tags"); 
            segmentationTags = new ArrayList<Tag>();
            for (int i = 0; i < segmentationTagsJSON.length(); i++) {
                final JSONObject singleTagObject = segmentationTagsJSON.getJSONObject(i);
                Tag tag = new Tag();
                // Every tag needs all four keys; one incomplete entry aborts the whole parse.
                tag.id = singleTagObject.getInt("id");
                tag.title = singleTagObject.getString("title");
                tag.description = singleTagObject.getString("description");
                tag.tag = singleTagObject.getString("tag");
                segmentationTags.add(tag);
            }

            JSONArray brandTagsJSON = dataAsJSONObject.getJSONArray("brand_tags");
            brandTags = new ArrayList<Tag>();
            for(int i = 0; i < brandTagsJSON.length(); ++i) {
                JSONObject singleTagObject = brandTagsJSON.getJSONObject(i);
                Tag tag = new Tag();
                tag.id = singleTagObject.getInt("id");
                tag.title = singleTagObject.getString("title");
                tag.description = singleTagObject.getString("description");
                tag.tag = singleTagObject.getString("tag");
                brandTags.add(tag);
            }
            // The raw response is cached only after every field parsed.
            if (store) {
                SimpleHTTPCache.store("ApplicationConfiguration", object.toString());
            }
            if (listener != null) {
				listener.onUpdated();
			}

            result = true;
    	} catch (JSONException | NumberFormatException e) {
            if (listener != null) {
				listener.onError(e.getMessage());
			}
    		e.printStackTrace();
    	}
    	return result;
    }

    /**
     * Serializable, and its fields are an int and strings, all of which serialize.
     */
    public static class Tag implements Serializable {
        public int id;
        public String title;
        public String description;
        public String tag;

        public Tag() { }

        /**
         * Copy constructor. Strings are immutable, so sharing them with other does not tie the two
         * copies together.
         */
        public Tag(Tag other) { 
            id = other.id;
            title = other.title;
            description = other.description;
            tag = other.tag;
        }

        @Override
		public boolean equals (Object obj) { 
			// Equality rests on id alone: two tags with id 5 but different titles are equal.
			// hashCode returns the id to match, so a hash set keeps only one of them.
			if (obj instanceof Tag) {
				return ((Tag)obj).id == id; 
			} else {
				// obj is not a Tag here, so the identity check always gives false.
				return super.equals(obj);
			}
		}

        @Override
		public int hashCode() {
			return id;
		}
        
    }
}
