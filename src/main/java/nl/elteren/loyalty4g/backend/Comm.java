/*
 * Central backend client: a single Comm instance owns a Volley request queue, an image loader and
 * the most recent message object for each kind of backend data. The getters create empty message
 * objects lazily and, when asked to refresh, pass them to getData, which builds a GET URL from the
 * message's params, adds the mobile headers and bearer token, and hands the JSON response to
 * message.parse with the caller's listener. postData sends a message's params as a JSON array or
 * object body, optionally with basic client credentials or the session cookie that getData
 * captures from RegisterToken and ChangePasswordToken responses. getInstance must run before the
 * static helpers that read preferences or the relative-time labels.
 */
package nl.elteren.loyalty4g.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TimingLogger;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import nl.elteren.loyalty4g.backend.caching.DiskLruImageCache;
import nl.elteren.loyalty4g.backend.caching.LruBitmapCache;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.BaseApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;
import nl.elteren.loyalty4g.backend.objects.authentication.ChangePasswordToken;
import nl.elteren.loyalty4g.backend.objects.authentication.LoginRequest;
import nl.elteren.loyalty4g.backend.objects.authentication.RegisterToken;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.CouponsAndVouchers;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetAllCoupons;
import nl.elteren.loyalty4g.backend.objects.merchant.InternalNews;
import nl.elteren.loyalty4g.backend.objects.redeem.GetRewardListRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comm {

    /**
     * Not assigned in this class; they are read only when postData is called with useBasicAuth, so
     * they must be set before such a call.
     */
    public static String CLIENT_ID;
    public static String CLIENT_SECRET;
    public static final int LOGIN_TYPE_FACEBOOK = 1;
    public static final int LOGIN_TYPE_EMAIL = 2;
    /**
     * Filled by the constructor from the screen density, so it stays null until the first
     * getInstance call.
     */
    public static String RESOLUTION = null;
    public static int RESOLUTION_INT;

    /**
     * Each cache field holds the last message object for its kind of data. Getters create an empty
     * one on first use; the methods that take a message store it here before fetching, so the
     * no-argument getter returns that object even while its request is still running.
     */
    private ClientInformation clientInformation;

    private ApplicationConfiguration applicationConfiguration;
    private ClientConfigurations clientConfigurations;
    private ApplicationStrings applicationStrings;
    private DiscountsAndNews discountsAndNews;
    private InternalNews internalNews;
    private ProfileInfo profileInfo;
    private LoyaltyTasks loyaltyTasks;
    private GetRewardListRequest rewardList;
    private CouponsAndVouchers couponsAndVouchers;
    private GetAllCoupons allCoupons;

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * Created by the first getInstance call with the Context given then; contexts passed to later
     * calls are ignored.
     */
    private static Comm instance;

    /**
     * Loaded from preferences in the constructor and replaced by setAccessToken. It is sent as a
     * Bearer header only for messages whose mOAuthUsed is set.
     */
    private static String accessToken;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Holds the part of a Set-Cookie header between its first '=' and first ';', and is sent back
     * as the loyalty4g_app cookie when postData is called with useCookie.
     */
    private String sessionCookie;
    private static String locale;

    /**
     * Assigned only in the constructor, so setAccessToken needs getInstance to have run first.
     */
    private static SharedPreferences preferences;

    /**
     * Translated units for getRelativeTime, reloaded from the current ApplicationStrings on every
     * getInstance call.
     */
    private static String yearLabel, yearsLabel;
    private static String monthLabel, monthsLabel;
    private static String weekLabel, weeksLabel;
    private static String dayLabel, daysLabel;
    private static String agoLabel;

    public static String getLocale() {
        return locale;
    }

    private Comm(Context ctx) {
        // Only the exact densities 120, 160 and 240 get their own name; any other value, such as
        // 213, 320 or 480, is mapped to xhdpi.
        RESOLUTION_INT = ctx.getResources().getDisplayMetrics().densityDpi;
        switch (RESOLUTION_INT) {
            case 120:
                RESOLUTION = "ldpi";
                break;
            case 160:
                RESOLUTION = "mdpi";
                break;
            case 240:
                RESOLUTION = "hdpi";
                break;
            default:
                RESOLUTION = "xhdpi";
                break;
        }
        Log.d("RESOLUTION", "Detected resolution: " + RESOLUTION);
        context = ctx;
        locale = Locale.getDefault().toString().replace("_", "-").toLowerCase(); // put _ to -, eg: en_US => en-us
        locale = "nl"; // fixed locale overrides the device locale

        // Creates the queue here so that getImageLoader and addToRequestQueue, which read the
        // field directly, always find it set.
        getRequestQueue();
        DiskLruImageCache.getInstance(ctx);

        SimpleHTTPCache.init(ctx);

        preferences = ctx.getSharedPreferences("default", Context.MODE_PRIVATE);
        // Null when no token has been stored yet.
        accessToken = preferences.getString("access_token", null);
    }

    /**
     * Each call reads the nine time labels again from the cached strings, so a call made after a
     * strings refresh picks up the new translations.
     */
    public static synchronized Comm getInstance(Context ctx) {
        if (instance == null) {
            instance = new Comm(ctx);
        }

        // get latest translations
        ApplicationStrings as = instance.getApplicationStrings();
        yearLabel = as.getString("year");
        yearsLabel = as.getString("years");
        monthLabel = as.getString("month");
        monthsLabel = as.getString("months");
        weekLabel = as.getString("week");
        weeksLabel = as.getString("weeks");
        dayLabel = as.getString("day");
        daysLabel = as.getString("days");
        agoLabel = as.getString("ago");

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The image loader shares the request queue created in the constructor and keeps
            // decoded bitmaps in an LruBitmapCache.
            imageLoader = new ImageLoader(requestQueue, new LruBitmapCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Requests sent without a tag, or with an empty one, all share the tag "BackendComm", so
        // cancelPendingRequests("BackendComm") cancels every one of them.
        req.setTag(TextUtils.isEmpty(tag) ? "BackendComm" : tag);
        requestQueue.add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, null);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Reports the outcome of a backend call. onError receives either the response body text from
     * getErrorMessage or a JSON parse message; how onUpdated is reached depends on each message's
     * parse.
     */
    public interface UpdateListener {

        void onUpdated();

        void onError(String error);

    }

    /**
     * commit writes the preference synchronously before returning, so the token survives an
     * immediate restart.
     */
    public static void setAccessToken(String token) {
        accessToken = token;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access_token", token);
        editor.commit();
    }

    /**
     * @return cached value
     */
    public ApplicationConfiguration getApplicationConfiguration() {
        return getApplicationConfiguration(false, null);
    }

    /**
     * Both login methods post the LoginRequest unchanged; any difference between email and
     * Facebook login lies in the message itself.
     */
    public void loginWithEmail(LoginRequest message, UpdateListener listener) {
        postData(message, listener);
    }

    public void LoginWithFacebook(LoginRequest message, UpdateListener listener) {
        postData(message, listener);
    }

    /**
     * @param forceRefresh whether to fetch the value from the backend
     * @return cached value
     */
    public ApplicationConfiguration getApplicationConfiguration(boolean forceRefresh, UpdateListener listener) {
        // A refresh passes the same cached object to getData, so the instance returned here is the
        // one whose parse receives the response later; the returned value itself may still be
        // stale.
        if (applicationConfiguration == null) {
            applicationConfiguration = new ApplicationConfiguration();
        }
        if (forceRefresh) {
            getData(applicationConfiguration, listener);
        }

        return applicationConfiguration;
    }

    /**
     * @return cached value
     */
    public ClientConfigurations getClientConfigurations() {
        return getClientConfigurations(false, null);
    }

    /**
     * @param forceRefresh whether to fetch the value from the backend
     * @return cached value
     */
    public ClientConfigurations getClientConfigurations(boolean forceRefresh, UpdateListener listener) {
        if (clientConfigurations == null) {
            clientConfigurations = new ClientConfigurations();
        }
        if (forceRefresh) {
            getData(clientConfigurations, listener);
        }

        return clientConfigurations;
    }

    /**
     * @return cached value
     */
    public ApplicationStrings getApplicationStrings() {
        return getApplicationStrings(false, null);
    }

    /**
     * @param forceRefresh whether to fetch the value from the backend
     * @return cached value
     */
    public ApplicationStrings getApplicationStrings(boolean forceRefresh, final UpdateListener listener) {

        // A refresh runs in two stages: first the base strings are fetched, then a new
        // ApplicationStrings is built from them and fetched in turn. If the base fetch fails, the
        // existing object is fetched anyway. On success the field is replaced, so callers should
        // read it again after onUpdated rather than keep the reference returned here.
        final BaseApplicationStrings baseStrings = new BaseApplicationStrings();
        if (applicationStrings == null) {
            applicationStrings = new ApplicationStrings(baseStrings.getAllStrings());
        }
        if (forceRefresh) {
            getData(baseStrings, new UpdateListener() {
                @Override
                public void onUpdated() {
                    applicationStrings = new ApplicationStrings(baseStrings.getAllStrings());
                    getData(applicationStrings, listener);
                }
                @Override
                public void onError(String string) {
                    getData(applicationStrings, listener);
                }
            });
        }

        return applicationStrings;
    }

    public DiscountsAndNews getDiscountsAndNews() {
        if (discountsAndNews == null) {
            discountsAndNews = new DiscountsAndNews();
        }

        return discountsAndNews;
    }

    public InternalNews getInternalNews() {
        if (internalNews == null) {
            internalNews = new InternalNews();
        }

        return internalNews;
    }

    /**
     * Returns a newly constructed ProfileInfo; the cached profileInfo field is not read.
     */
    public ProfileInfo getCopyOfProfileInfo() {
        return new ProfileInfo();
    }

    /**
     * @return cached value
     */
    public ProfileInfo getProfileInfo() {
        return getProfileInfo(false, null);
    }

    /**
     * @param forceRefresh whether to fetch the value from the backend
     * @return cached value
     */
    public ProfileInfo getProfileInfo(boolean forceRefresh, UpdateListener listener) {
        if (profileInfo == null) {
            profileInfo = new ProfileInfo();
        }
        if (forceRefresh) {
            getData(profileInfo, listener);
        }

        return profileInfo;
    }

    /**
     * The stored profile also decides the x-mobile-vr header of every later request.
     */
    public void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    /**
     * @return cached value
     */
    public ClientInformation getClientInformation() {
        return getClientInformation(false, null);
    }

    /**
     * @param forceRefresh whether to fetch the value from the backend
     * @return cached value
     */
    public ClientInformation getClientInformation(boolean forceRefresh, UpdateListener listener) {
        if (clientInformation == null) {
            clientInformation = new ClientInformation();
        }
        // Starts a fetch on every call while id is 0, that is, until a response has filled it in,
        // even when forceRefresh is false.
        if (clientInformation.id == 0 || forceRefresh) {
            getData(clientInformation, listener);
        }

        return clientInformation;
    }

    /**
     * Update profile in backend with given values.
     */
    public void updateProfileInfo(ProfileUpdateRequest message, UpdateListener listener) {
        postData(message, listener);
    }

    public void getRegisterToken(RegisterToken message, UpdateListener listener) {
        getData(message, listener);
    }

    public void getLoyaltyTasks(LoyaltyTasks message, UpdateListener listener) {
        loyaltyTasks = message;
        getData(message, listener);
    }

    /**
     * @return cached value
     */
    public LoyaltyTasks getLoyaltyTasks() {
        if (loyaltyTasks == null) {
            loyaltyTasks = new LoyaltyTasks();
        }

        return loyaltyTasks;
    }

    public void getRewardList(GetRewardListRequest message, UpdateListener listener) {
        rewardList = message;
        getData(message, listener);
    }

    /**
     * @return cached value
     */
    public GetRewardListRequest getRewardList() {
        if (rewardList == null) {
            rewardList = new GetRewardListRequest();
        }

        return rewardList;
    }

    public void getCouponsAndVouchers(CouponsAndVouchers message, UpdateListener listener) {
        couponsAndVouchers = message;
        getData(message, listener);
    }

    /**
     * @return cached value
     */
    public CouponsAndVouchers getCouponsAndVouchers() {
        if (couponsAndVouchers == null) {
            couponsAndVouchers = new CouponsAndVouchers();
        }

        return couponsAndVouchers;
    }

    public void getAllCoupons(GetAllCoupons message, UpdateListener listener) {
        allCoupons = message;
        getData(message, listener);
    }

    /**
     * @return cached value
     */
    public GetAllCoupons getAllCoupons() {
        if (allCoupons == null) {
            allCoupons = new GetAllCoupons();
        }

        return allCoupons;
    }

    /**
     * Unlike the other fetch methods, this one does not store the message in the cache field.
     */
    public void getProfileInfo(ProfileInfo message, UpdateListener listener) {
        getData(message, listener);
    }

    /**
     * The tag is passed to the request queue, so callers can cancel this fetch with
     * cancelPendingRequests.
     */
    public void getDiscountsAndNews(DiscountsAndNews message, UpdateListener listener, final String tag) {
        this.discountsAndNews = message;
        getData(message, listener, tag);
    }

    public void getData(BaseMessage message, UpdateListener listener) {
        getData(message, listener, null);
    }

    public void getData(final BaseMessage message, final UpdateListener listener, String tag) {
        assert message != null;

        JsonObjectRequest request;
        String url = message.mUrl;

        // A null params object sends the bare URL. Keys and values are URL-encoded in the order
        // keys() yields them; for example {"page":1,"q":"a b"} appends "?page=1&q=a+b".
        final JSONObject objParams = message.getParams();
        if (objParams != null) {
            // Keys and values are URL-encoded as UTF-8. An empty params object leaves a
            // bare trailing "?".
            url += "?";
            Iterator<String> iter = objParams.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    url += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(objParams.getString(key), "UTF-8");
                    if (iter.hasNext()) {
                        url += "&";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // A GET with no request body; all input travels in the query string built above.
        request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                parseResponse(response);
            }

            public void parseResponse(JSONObject response) {
                try {
                    // A JSONException here is printed and reported through listener.onError.
                    message.parse(response, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // Errors are logged to Crashlytics only when a listener is present; without
                    // one a failure is not reported anywhere.
                    Crashlytics.logException(error.getCause());
                    Crashlytics.log(getErrorMessage(error));
                    listener.onError(getErrorMessage(error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends "facebook" only when the cached profile has mSocialRegister set to true; a
                // missing profile or a null flag sends "form".
                headers.put("x-mobile-vr", profileInfo != null && profileInfo.mSocialRegister != null && profileInfo.mSocialRegister ? "facebook" : "form");

                // A message that needs OAuth but has no stored token goes out with no
                // Authorization header at all.
                if (message.mOAuthUsed) {
                    if (accessToken != null) {
                        headers.put("Authorization", "Bearer " + accessToken);
                    }
                }
                headers.put("x-mobile-locale", locale);
                headers.put("x-mobile-timezone", "");
                headers.put("x-mobile-country", "");
                headers.put("x-mobile-platform", "android");

                return headers;
            }

            // Sometimes a subclass of BaseMessage needs a cookie
            // like RegisterToken or ChangePasswordToken
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse cookieResponse) {
                // Only these two message types update the session cookie. For example, a header
                // "loyalty4g_app=abc123; path=/" stores "abc123".
                if (message instanceof RegisterToken || message instanceof ChangePasswordToken) {
                    sessionCookie = cookieResponse.headers.get("Set-Cookie");
                    sessionCookie = sessionCookie.substring(sessionCookie.indexOf("=") + 1,
                            sessionCookie.indexOf(";"));
                }
                return super.parseNetworkResponse(cookieResponse);
            }
        };
        // A 30-second timeout with zero retries, so each failure reaches onErrorResponse exactly
        // once.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request, tag);
    }

    public void postData(BaseMessage message, UpdateListener listener) {
        postData(message, listener, null, false, false);
    }
    public void postData(BaseMessage message, UpdateListener listener, String tag) {
        postData(message, listener, tag, false, false);
    }

    /**
     * Picks the request type from the message: a non-null params array is posted as a JSON array
     * body; otherwise the params object is posted as a JSON object.
     */
    public void postData(final BaseMessage message, final UpdateListener listener, String tag,
                         final boolean useBasicAuth, final boolean useCookie) {
        assert message != null;

        Request request;
        final JSONArray array = message.getParamsArray();
        if (array != null) {
            // On success the array response is not handed to the message or the listener, so in
            // this branch only errors reach the listener.
            request = new JsonArrayRequest(message.mUrl, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {
                    parseArrayResponse(response);
                }

                // array responses are not parsed
                public void parseArrayResponse(JSONArray response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        Crashlytics.logException(error.getCause());
                        Crashlytics.log(getErrorMessage(error));
                        listener.onError(getErrorMessage(error));
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-mobile-vr",
                            profileInfo != null && profileInfo.mSocialRegister != null && profileInfo.mSocialRegister ? "facebook" : "form");
                    if (message.mOAuthUsed) {
                        if (accessToken != null) {
                            headers.put("Authorization", "Bearer " + accessToken);
                        }
                    }
                    // The cookie value comes from an earlier getData call for a RegisterToken or
                    // ChangePasswordToken, which must have run first.
                    if (useCookie) {
                        headers.put("Cookie", "loyalty4g_app=" + sessionCookie);
                    }
                    // Put after the bearer token under the same key, so basic auth replaces it.
                    // Base64.DEFAULT wraps long output with line breaks, which the regex strips so
                    // that the header value stays on one line.
                    if (useBasicAuth) {
                        String creds = String.format("%s:%s", CLIENT_ID, CLIENT_SECRET);
                        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT)
                                .replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)", "");
                        headers.put("Authorization", auth);
                    }
                    headers.put("x-mobile-locale", locale);
                    headers.put("x-mobile-timezone", "");
                    headers.put("x-mobile-country", "");

                    return headers;
                }

                @Override
                public int getMethod() {
                    return Method.POST;
                }

                @Override
                public byte[] getBody() {
                    byte[] body = null;
                    try {
                        String postBody = array.toString();
                        // The array is encoded as UTF-8 to match the JSON body.
                        body = postBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }

                    return body;
                }
            };

        }
        else {

            // A null params object yields a POST with no body.
            final JSONObject objParams = message.getParams();
            request = new JsonObjectRequest(Request.Method.POST, message.mUrl, objParams, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(final JSONObject response) {
                    parseResponse(response);
                }

                public void parseResponse(JSONObject response) {
                    try {
                        // A JSON parse failure is logged to Crashlytics and its message is passed
                        // to listener.onError.
                        message.parse(response, listener);
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        Crashlytics.log(e.getMessage());
                        listener.onError(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        Crashlytics.logException(error.getCause());
                        Crashlytics.log(getErrorMessage(error));
                        listener.onError(getErrorMessage(error));
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-mobile-vr",
                            profileInfo != null && profileInfo.mSocialRegister != null && profileInfo.mSocialRegister ? "facebook" : "form");
                    if (message.mOAuthUsed) {
                        if (accessToken != null) {
                            headers.put("Authorization", "Bearer " + accessToken);
                        }
                    }
                    if (useCookie) {
                        headers.put("Cookie", "loyalty4g_app=" + sessionCookie);
                    }
                    if (useBasicAuth) {
                        String creds = String.format("%s:%s", CLIENT_ID, CLIENT_SECRET);
                        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT)
                                .replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)", "");
                        headers.put("Authorization", auth);
                    }
                    headers.put("x-mobile-locale", locale);
                    headers.put("x-mobile-timezone", "");
                    headers.put("x-mobile-country", "");

                    return headers;
                }
            };
        }
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request, tag);
    }

    /**
     * Returns the error response body decoded as UTF-8, such as a JSON error text from a 401
     * reply, or "unknown" when there is no response. A response without data triggers the
     * NullPointerException branch and its generic retry message.
     */
    public static String getErrorMessage(VolleyError error) {
        String msg;
        try
        {
            msg = null != error.networkResponse ? new String(error.networkResponse.data, "UTF-8") : "unknown";
        }
        catch (UnsupportedEncodingException e)
        {
            msg = "unknown";
            e.printStackTrace();
        } catch (NullPointerException e) {
            msg = "Something went wrong. Please try again";
            e.printStackTrace();
        }
        Log.e("BackendComm", "error: " + msg);
        return msg;
    }


    // used as basic profiling tool
    private static TimingLogger timingLogger;

    /**
     * Profiling runs in order: StartProfiling creates the logger, TimeProfile adds splits and
     * finishProfiling dumps them and clears the logger. Before a start, TimeProfile and
     * finishProfiling do nothing.
     */
    public static void StartProfiling() {
        timingLogger = new TimingLogger("Loyalty4G", "timing");
    }
    public static void TimeProfile(String stamp) {
        if (timingLogger != null) {
            timingLogger.addSplit(stamp);
        }
    }

    public static void finishProfiling() {
        if (timingLogger != null) {
            timingLogger.dumpToLog();
            timingLogger = null;
        }
    }

    /**
     * Formats the date part (before 'T') of the given date string as a
     * relative time such as "2 weeks ago".
     */
    public static String getRelativeTime(String dateString) {
        // Expects an ISO-style string "yyyy-MM-dd'T'...". Only the date before 'T' is used; the
        // calendar keeps the current time of day, so the difference counts whole days. A string
        // without 'T' makes substring throw.
        String date = dateString.substring(0, dateString.indexOf('T'));

        String[] dateComponents = date.split("-");
        int day = Integer.parseInt(dateComponents[2]);
        int month = Integer.parseInt(dateComponents[1]);
        int year = Integer.parseInt(dateComponents[0]);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.YEAR, year);

        Calendar now = Calendar.getInstance();

        // Milliseconds are divided by 86400000 (one day) and truncated toward zero.
        long diff = (now.getTimeInMillis() - c.getTimeInMillis()) / 86400000;

        String label;
        // The buckets trace as follows: 400 days gives "1 year", 45 gives "1 month", 364 gives "12
        // months", 30 gives "4 weeks", 13 gives "1 week" and 0 gives "0 days". A future date gives
        // a negative count in the days branch.
        if (diff > 364) {
            label = (diff / 365) == 1 ? yearLabel : yearsLabel;
            diff /= 365;
        } else if (diff > 30) {
            label = (diff / 30) == 1 ? monthLabel : monthsLabel;
            diff /= 30;
        } else if (diff > 6) {
            label = (diff / 7) == 1 ? weekLabel : weeksLabel;
            diff /= 7;
        } else {
            label = diff == 1 ? dayLabel : daysLabel;
        }

        // Builds, for example, "2 weeks ago" from the translated unit and ago labels loaded by
        // getInstance.
        return String.format("%d %s %s", diff, label, agoLabel);
    }
}
