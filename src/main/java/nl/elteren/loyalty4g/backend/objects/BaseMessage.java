/*
 * Base for every backend call. It holds the response envelope fields, the target URL and the raw
 * data element, plus helpers for picking image URLs. Subclasses set mUrl from URL_BASE in their
 * constructors, so setUrlTop must run first. A subclass may override getParams to supply a request
 * body, and override parse to read its own data after calling this one. update and post hand the
 * object to the Comm singleton, and data is read back through getDataAsArray or getDataAsObject,
 * whichever matches the response.
 */
package nl.elteren.loyalty4g.backend.objects;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.general.LoyaltyCoupon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base represenation of all API responses
 *
 */
public class BaseMessage {


	public static String URL_TOP;
	/**
	 * Set in setUrlTop; until then it is null, and a mUrl built from it begins with "null".
	 */
	public static String URL_BASE;

	public int errorCode;
	public int status;
	public String errorMessage;
	public String request;
	public long timestamp;
	public JSONArray ads;
	public boolean mOAuthUsed = true;

	public String mUrl;
	private Object data;

	/**
	 * Maps camelCase field names to lower-case underscore keys, e.g. newUserPoints to
	 * new_user_points.
	 */
	public static final Gson mGson = new GsonBuilder()
	.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
	.create();


	public BaseMessage() {
	}

	public static void setUrlTop(String urlTop) {
		URL_TOP = urlTop;
		// Example: "T" gives URL_TOP "T" and URL_BASE "T/api/v2/".
		URL_BASE = URL_TOP + "/api/v2/";
	}

	public RewardData getRewardData() {
		RewardData ret = null;
		JSONObject json = getDataAsObject();
		// Returns null when data is not an object, lacks the key, or holds an empty array.
		if (json != null && json.has("loyalty_tasks_for_action")) {
			try {
				RewardData[] rewardDatas = new Gson().fromJson(json.getJSONArray("loyalty_tasks_for_action").toString(), RewardData[].class);
				if (rewardDatas.length > 0) {
					ret = rewardDatas[0];
					// Only the first task is returned. If new_user_points is missing, the
					// exception is caught after ret was set, so the first task comes back with
					// newUserPoints unchanged.
					ret.newUserPoints = json.getInt("new_user_points");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public boolean parse(JSONObject object, Comm.UpdateListener listener) throws JSONException {
		// Every envelope key is required; a missing one throws JSONException to the caller.
		request = object.getString("request");
		status = object.getInt("status");
		errorCode = object.getInt("error_code");
		errorMessage = object.getString("error_message");
		timestamp = object.getLong("timestamp");
		ads = object.getJSONArray("ads");
		// data may be an object, an array or another JSON value, and callers pick the accessor
		// that matches.
		data = object.get("data");

		// A failed status is only reported when a listener is present
		if (status != 1) {
			// A status other than 1 still calls onUpdated, then returns false so subclasses stop.
			// With no listener, true is returned whatever the status.
			if(listener != null) {
				listener.onUpdated();
				return false;
			}
		}
		return true;
	}

	/**
	 * No request body by default; subclasses such as the coupon claim override this.
	 */
	public JSONObject getParams() {
		return null;
	}

	public JSONArray getParamsArray() {
		return null;
	}

	public JSONArray getDataAsArray() {
		return (JSONArray)data;
	}

	public JSONObject getDataAsObject() {
		JSONObject ret = null;
		try {
			// When data is an array or any other non-object value, the cast fails and null is
			// returned.
			ret = (JSONObject)data;
		} catch (ClassCastException e) {

		}
		return ret;
	}

	public int hashCode() {
		// Hashes the data's JSON text, so messages with identical data text hash alike; no data
		// gives 0.
		return (data == null) ? 0 : data.toString().hashCode();
	}

	protected JSONArray parseAllMedia(JSONObject json) throws JSONException {
		JSONArray jsonImage = null;
		if (json == null) {
			jsonImage = null;
		} else if (json.has(Comm.RESOLUTION)) {
			jsonImage = json.getJSONArray(Comm.RESOLUTION);
		} else if (json.has("default2x")) {
			jsonImage = json.getJSONArray("default2x");
		} else {
			jsonImage = json.getJSONArray("default");
		}
		return jsonImage;

	}
	public static String parseMedia(JSONObject json) throws JSONException {
		String jsonImage = null;
		if (json == null) {
			jsonImage = null;
		} else if (json.has(Comm.RESOLUTION)) {
			jsonImage = json.getJSONArray(Comm.RESOLUTION).getString(0);
		} else if (json.has("default2x")) {
			jsonImage = json.getJSONArray("default2x").getString(0);
		} else if (json.has("default")) {
			jsonImage = json.getJSONArray("default").getString(0);
		} else {
			// Last fallback. If universal is also absent, or the chosen array is empty,
			// JSONException is thrown.
			jsonImage = json.getJSONArray("universal").getString(0);
		}
		return jsonImage;
	}


	public static String getBestImageForDPI(LoyaltyCoupon.DensityDependentImage image) {
		List<String> images = null;
		// Example: 240 picks hdpi, while any value other than 120, 160 or 240, such as 320, picks
		// xhdpi.
		switch(Comm.RESOLUTION_INT) {
		case 120:
			images = image.ldpi;
			break;
		case 160:
			images = image.mdpi;
			break;
		case 240:
			images = image.hdpi;
			break;
		default:
			images = image.xhdpi;
			break;
		}
		// A null or empty list falls through to defaultImg, universal and default2x in that order.
		// Example: hdpi empty and defaultImg ["a"] gives "a".
		if (images == null || images.size() == 0) {
			images = image.defaultImg;
		}
		if (images == null || images.size() == 0) {
			images = image.universal;
		}
		if (images == null || images.size() == 0) {
			images = image.default2x;
		}
		return (images != null && images.size() > 0) ? images.get(0) : null;
	}

	/**
	 * Sends a GET request to the backend; the given listener is notified of the result
	 */
	public void update(Comm.UpdateListener listener) {
		Comm.getInstance(null).getData(this, listener);
	}

	/**
	 * Sends a POST request to backen
	 */
	public void post() {
		post(null);
	}

	/**
	 * Sends a POST request to backen
	 */
	public void post(Comm.UpdateListener listener) {
		Comm.getInstance(null).postData(this, listener);
	}



}
