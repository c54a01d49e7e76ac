/*
 * Loads named display settings, either colors or lists of image URLs, from a JSON response and
 * keeps them in a map keyed by configuration name. Lookups then fall back to defaults when an
 * entry is missing. The constructor replays the last stored response from SimpleHTTPCache, and the
 * public parse stores each new response before filling the map. Gallery entries queue Volley
 * downloads for URLs not yet in the disk image cache. A running-download counter and a last-entry
 * flag decide when the update listener's onUpdated is called. getMedia reads only from the disk
 * cache, so an image shows up once its download has finished, and ConfigNames holds the key
 * strings callers pass to the getters.
 */
package nl.elteren.loyalty4g.backend.objects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import nl.elteren.loyalty4g.backend.BitmapHelpers;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.caching.DiskLruImageCache;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfigurations extends BaseMessage {

    /**
     * Used both as the log tag and as the SimpleHTTPCache key under which the raw response is
     * stored and read back.
     */
    public static final String TAG = "ClientConfigurations";
    /**
     * Number of queued image downloads that have not yet answered. It is raised just before
     * queuing and lowered in both the success and error callbacks, and it is shared by every parse
     * on this instance. onUpdated is only called when it is zero.
     */
    private int mNrOfRequestsRunning = 0;
    /**
     * True while the last data entry is being handled, or after an empty data array. It stays true
     * after parsing, so download callbacks that arrive later can fire onUpdated.
     */
    private boolean mParsingDone = false;
    // listener of the latest parse that passed one; download callbacks report to it
    private Comm.UpdateListener mUpdateListener;

    /**
     * Keyed by configuration_name, so a later entry with the same name replaces an earlier one. A
     * gallery without configuration_media is put with a null value, which the getters treat like a
     * missing name.
     */
    public HashMap<String, Configuration> configurations = new HashMap<String, Configuration>();
    // shared across instances, loaded once on first request
    private static Bitmap genericBackgroundImage;

    /**
     * Sets the inherited endpoint fields, then restores the previously stored response so lookups
     * return stored values before any network reply. The restored parse passes no listener, so any
     * downloads it starts report to whichever listener a later parse sets in mUpdateListener.
     */
    public ClientConfigurations (){
        mUrl = URL_BASE + "application/client_configurations.json";
        mOAuthUsed = false;

        // Null when nothing has been stored yet. Stored text that is not valid JSON is only
        // printed, leaving the map empty.
        String storedData = SimpleHTTPCache.get(TAG);
        if (storedData != null) {
            try {
                // storeInCache is false so the text just read is not written back under the same
                // key.
                parse(new JSONObject(storedData), null, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Path for fresh responses. It always stores the raw JSON before parsing.
     */
    @Override
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener updateListener) {
        return parse(jsonObject, updateListener, true);
    }

    /**
     * Fills configurations from the "data" array of a response. It returns false for JSON
     * errors and for an unknown type or platform.
     */
    private boolean parse(JSONObject jsonObject, Comm.UpdateListener updateListener, boolean storeInCache) {

        // Storing comes before any validation, so a response rejected below is still what the next
        // constructor reloads.
        if(storeInCache) {
            SimpleHTTPCache.store(TAG, jsonObject.toString());
        }
        // A null listener keeps the previous one, so downloads started by an earlier parse still
        // have someone to report to.
        if (updateListener != null) mUpdateListener = updateListener;
        try {
            // A false result from BaseMessage's parse returns here before any entry is read,
            // leaving the map as it was.
            if (!super.parse(jsonObject, updateListener)) {
                return false;
            }

            JSONArray jsonArray = getDataAsArray();
            int numberOfConfigurations = jsonArray.length();
            Comm.TimeProfile("start parsing");
            for (int i = 0; i < numberOfConfigurations; i++) {
                // For each iteration is needed to parse an object configuration with different parameters

                JSONObject jsonData = jsonArray.getJSONObject(i); // Json data of current object configuration
                // A missing key throws JSONException. The parse then returns false, but entries
                // put in earlier iterations stay in the map.
                String name = jsonData.getString("configuration_name"); // Name of current object configuration
                // parseType and parsePlatform throw IllegalArgumentException for unknown strings.
                // The catch below handles it like a JSONException, so such an entry ends the whole
                // parse and false is returned.
                TYPE type = parseType(jsonData.getString("configuration_type"));
                PLATFORM platform =  parsePlatform(jsonData.getString("configuration_platform"));

                // This flag is set before the last entry is parsed so that parseTypeSpecificData
                // can fire onUpdated while handling that entry. For an empty array the loop never
                // runs, so the flag is set and onUpdated is called after the loop. On
                // a second parse of the same instance, the true left over from the first run stays
                // until the first iteration resets it.
                mParsingDone = (i == numberOfConfigurations-1);
                // With three entries, the flag is false for i = 0 and 1 and true for i = 2. Only
                // the third call to parseTypeSpecificData can then fire onUpdated, unless
                // downloads are still running.
                configurations.put(name, parseTypeSpecificData(name, updateListener, platform, type, jsonData));
            }
            // An empty array skips the loop, so the flag and the listener call have to be handled
            // here instead.
            if (numberOfConfigurations == 0) {
                mParsingDone = true;
                // If downloads from an earlier parse are still running, the call is left to their
                // callbacks.
                if (mNrOfRequestsRunning == 0 && updateListener != null)
                    updateListener.onUpdated();
            }
            Comm.TimeProfile("end parsing");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * This functions return a Bitmap of media with specific requirements. Forwards to another function
     * @param name of media
     * @return media as Bitmap
     * */
    public Bitmap getMedia(String name)
    {
        // The generic background is kept in a static field and shared by all instances. allowNull
        // is true so that a missing image returns null and is not stored; the next call then tries
        // the disk cache again. Once a bitmap is stored, later parses do not replace it.
        if (name.equals("generic_background_image")) {
            if(genericBackgroundImage==null){
                genericBackgroundImage = getMedia(name, 0, true);
            }
            return genericBackgroundImage;
        } else {
            // Every other name uses the first gallery image and gets a placeholder instead of
            // null.
            return getMedia(name, 0);
        }
    }

    /**
     * This functions return a drawable of media with specific requirements. Forwards to another function
     * @param res resources used to create the drawable
     * @param name of media
     * @return media as BitmapDrawable
     * */
    public BitmapDrawable getMediaAsDrawable(Resources res, String name)
    {
       // Only for the generic background name can the bitmap passed here be null.
       return new BitmapDrawable(res, getMedia(name));
    }
    /**
     * pos indexes the gallery's URL list in the order of its media array. The result is never
     * null.
     */
    public Bitmap getMedia(String name, int pos)
    {
        return getMedia(name, pos, false);
    }
    /**
     * allowNull chooses between returning null and a blank placeholder when no bitmap is found.
     */
    public Bitmap getMedia(String name, int pos, boolean allowNull)
    {
        ArrayList<String> urls = null;
        try {
            // A color entry under this name throws ClassCastException here. It is logged and
            // handled as having no image.
            GalleryConfiguration galleryConfig = (GalleryConfiguration)configurations.get(name);
            // Null both for an unknown name and for a gallery stored as null because it had no
            // media.
            if(galleryConfig != null) {
                urls = galleryConfig.media;
            }
        } catch(ClassCastException e) {
            Log.e("CMS_ERROR", name+" is not an image");
        }
        Bitmap b = null;
        if (urls != null && !urls.isEmpty()) {
            // pos must be within the gallery's list. A gallery whose configuration_media yields no
            // URLs gives an empty list, which is handled like a missing name. A URL that is not
            // in the disk cache gives null here.
            b = DiskLruImageCache.getInstance().getBitmap(urls.get(pos));
        }
        if (b == null) {
            if (!allowNull) {
                // Each miss allocates a new 64 by 64 ARGB_8888 bitmap, so callers always have
                // something to draw.
                b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            }
        }
        return b;
    }

    /**
     * Missing names give white.
     */
    public int getColor(String name)
    {
        return getColor(name, null);
    }
    public int getColor(String name, Integer defaultVal)
    {
        // The name must refer to a color entry or to nothing. Unlike getMedia, a gallery entry
        // here is not caught, and the cast exception reaches the caller.
        ColorConfiguration c = (ColorConfiguration)configurations.get(name);
        // For example, getColor("x", Color.RED) with no entry "x" gives red, and getColor("x")
        // gives white. A stored color entry that had no configuration_value gives black, not the
        // fallback.
        int fallbackColor = defaultVal != null ? defaultVal : Color.WHITE;
        return c != null ? c.color : fallbackColor;
    }

    /**
     * Builds one map value from an entry. It may return null, may queue downloads whose callbacks
     * outlive this call, and may fire onUpdated when it handles the last entry.
     */
    private Configuration parseTypeSpecificData(String name, final Comm.UpdateListener updateListener, PLATFORM platform, TYPE type,
                                                     JSONObject jsonData) throws JSONException {

        // Captured by the error callback so the failing entry can be included in the crash report.
        final JSONObject finalJsonData = jsonData;
        Configuration parsedObjectConfiguration = null;
        switch (type) {
            case GALLERY:
                final GalleryConfiguration g = new GalleryConfiguration();
                parsedObjectConfiguration = g;
                if (!jsonData.has("configuration_media")) {
                    Log.d("client_conf_parsing", "no configuration_media for "+name);
                    // The early return skips the check at the end of this method, so the
                    // last-entry notification has to happen here as well.
                    if(mNrOfRequestsRunning == 0 && mParsingDone && updateListener != null)
                        updateListener.onUpdated();
                    // no media: no configuration is stored for this name
                    return null;
                }
                // Each element of the resulting array is read as a string and used as an image
                // URL.
                JSONArray mediaJsonArray = parseAllMedia(jsonData.getJSONObject("configuration_media"));

                final String finalName = name;
                // Every URL is added to the list, cached or not. A lookup made before its download
                // finishes finds no bitmap and gets the placeholder.
                for (int i = 0; i < mediaJsonArray.length(); i++) {
                    final String mediaURL = mediaJsonArray.getString(i);
                    g.media.add(mediaURL);
                    if (!DiskLruImageCache.getInstance().containsKey(mediaURL)) {
                        // Raised before the request is queued so the counter can't reach zero
                        // while this request is still due.
                        mNrOfRequestsRunning++;
                        // MAX_BITMAP_SIZE is passed as the maximum width and height for decoding.
                        ImageRequest request = new ImageRequest(
                                mediaURL,
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        // If either side still exceeds MAX_BITMAP_SIZE, the bitmap
                                        // is scaled down, so nothing larger is written to the disk
                                        // cache.
                                        if (bitmap.getWidth()>Constants.MAX_BITMAP_SIZE || bitmap.getHeight()>Constants.MAX_BITMAP_SIZE)
                                            bitmap = BitmapHelpers.scaleDownBitmap(bitmap, Constants.MAX_BITMAP_SIZE);
                                        // Stored under the URL itself, which is the key getMedia
                                        // and containsKey look up.
                                        DiskLruImageCache.getInstance().put(mediaURL, bitmap);
                                        mNrOfRequestsRunning--;
                                        // Reads the field rather than the parameter, so the
                                        // notification goes to the listener set by the most recent
                                        // parse that passed one.
                                        if (mNrOfRequestsRunning == 0 && mParsingDone && mUpdateListener != null)
                                            mUpdateListener.onUpdated();
                                    }
                                }, Constants.MAX_BITMAP_SIZE, Constants.MAX_BITMAP_SIZE, null,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Lowered on failure too, otherwise onUpdated could never
                                        // fire. Nothing is cached, so the next parse sees the URL
                                        // as missing and requests it again.
                                        mNrOfRequestsRunning--;
                                        String json = null;
                                        try {
                                            if (finalJsonData != null) {
                                                // The whole entry is rendered with an indent of 2
                                                // for the report. If rendering fails, "null" is
                                                // reported in its place.
                                                json = finalJsonData.toString(2);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Crashlytics.logException(new Exception("failed for token '" + finalName + "' " + json));
                                        if(mNrOfRequestsRunning == 0 && mParsingDone && mUpdateListener != null)
                                            mUpdateListener.onUpdated();
                                    }
                                });

                        // Queuing returns at once; both callbacks run later, after parsing of this
                        // entry has moved on.
                        Comm.getInstance(null).addToRequestQueue(request);
                    }
                }
                break;
            case COLOR:
                ColorConfiguration c = new ColorConfiguration();
                parsedObjectConfiguration = c;
                if(!jsonData.has("configuration_value")) {
                    // no value given: default to black
                    c.color = Color.BLACK;
                } else {
                    String colorString = jsonData.getString("configuration_value");
                    try {
                        // Preset so that "clear" keeps transparent without reaching parseColor.
                        c.color = Color.TRANSPARENT;
                        if (!colorString.equals("clear")) { //Treat clear color as transparent instead of throwing an exception.
                            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of color
                            // names, and throws IllegalArgumentException otherwise. So "#FF0000"
                            // gives red, while "reddish" falls to the catch.
                            c.color = Color.parseColor(colorString);
                        }
                    } catch(IllegalArgumentException e) {
                        e.printStackTrace();
                        Log.d("ClientConf", "Illegal color: "+"name: "+name+" color: "+colorString);
                        // Caught here, so a bad color only turns that entry white and does not end
                        // the parse the way an unknown type does.
                        c.color = Color.WHITE;
                    }
                }
                break;
            // Guards TYPE values that have no case above. Both current values, GALLERY and COLOR,
            // have a case.
            default:
                Crashlytics.logException(new IllegalArgumentException("unknown type: "+type));
                throw new IllegalArgumentException("unknown type: "+type);
        }
        // Reached for both kinds. The gallery branch that returns null never gets here.
        parsedObjectConfiguration.type = type;
        parsedObjectConfiguration.platform = platform;

        // This is one of several places that check "no downloads running and last entry reached".
        // For the last entry, onUpdated fires here once when none of its media is downloading.
        if(mNrOfRequestsRunning == 0 && mParsingDone && updateListener != null)
            updateListener.onUpdated();

        return parsedObjectConfiguration;
    }

    /**
     * Matching is exact and case-sensitive, so "Mobile" throws and ends the parse.
     */
    private PLATFORM parsePlatform(String s) {
        PLATFORM platform;
        if (s.equals("universal")) {
            platform = PLATFORM.UNIVERSAL;
        } else if (s.equals("mobile")) {
            platform = PLATFORM.MOBILE;
        } else {
            throw new IllegalArgumentException("Unknown configuration platform => " + s);
        }
        return platform;
    }

    /**
     * Same exact matching as parsePlatform. Any other string, "Gallery" included, throws.
     */
    private static TYPE parseType(String s) {
        TYPE type;
        if (s.equals("gallery")) {
            type = TYPE.GALLERY;
        } else if (s.equals("color")) {
            type = TYPE.COLOR;
        } else {
            throw new IllegalArgumentException("Unknown configuration type => " + s);
        }
        return type;
    }

    /**
     * The two kinds of entry the parser builds, each mapped to its own Configuration subclass.
     */
    public enum TYPE {
        GALLERY, COLOR
    };
    public enum PLATFORM {
        UNIVERSAL, MOBILE
    };

    /**
     * An inner class may declare these because they are compile-time constants. They are read
     * through the class name, with no ClientConfigurations instance needed.
     */
    public class MEDIA_RESOLUTION {
        public static final String UNIVERSAL = "universal";
        public static final String DEFAULT = "default";
        public static final String HDPI = "hdpi";
        public static final String MDPI = "mdpi";
        public static final String LDPI = "ldpi";
        public static final String XHDPI = "xhdpi";
        public static final String RETINA = "default2x";
    };

    /**
     * Base of the map values. type and platform are filled in after the type-specific fields.
     */
    public static class Configuration {
        public ClientConfigurations.TYPE type;
        public ClientConfigurations.PLATFORM platform;
    }
    /**
     * URLs in the order of the response's media array. getMedia's pos is an index into this list.
     */
    public static class GalleryConfiguration extends Configuration {
        public ArrayList<String> media = new ArrayList<String>();
    }
    /**
     * A packed ARGB int as produced by the Color class.
     */
    public static class ColorConfiguration extends Configuration {
        public int color;
    }

    /**
     * Keys for the configurations map. Each value must equal a configuration_name in the response.
     * A key must be read with the getter that matches its entry's type, since getColor and
     * getMedia cast to their own subclass.
     */
    public static class ConfigNames {

        public class General {
            public static final String standard_blue = "standard_blue";
            public static final String default_text_color = "loyalty_text_dark_color";
            /**
             * The value differs from the constant's name, and lookups use the value.
             */
            public static final String navigation_bar_background_image = "navigation_bar_background_image_ios7";
            public static final String generic_background_image = "generic_background_image";
            public static final String menu_header_color = "top_bar_text_color";
            public static final String home_button_color = "home_button_color";
        }
        public class Tour {
            public static final String tour_background = "tour_background";
            public static final String tour_background_568 = "tour_background_568";

            public static final String tour_image_1 = "tour_image_1";
            public static final String tour_image_2 = "tour_image_2";
            public static final String tour_image_3 = "tour_image_3";
            public static final String tour_image_4 = "tour_image_4";
            public static final String tour_image_5 = "tour_image_5";
            public static final String tour_image_6 = "tour_image_6";

            public static final String page_indicator_color = "page_indicator_color";
            public static final String current_page_indicator_color = "current_page_indicator_color";

            public static final String facebook_login_button_new = "facebook_login_button_new";

            public static final String email_login_button_state_1_new = "email_login_button_state_1_new";
            public static final String email_login_button_state_2_new = "email_login_button_state_2_new";

            public static final String tour_title_text_color = "tour_title_text_color";
            public static final String tour_body_text_color = "tour_body_text_color";
            public static final String tour_text_color = "tour_text_color";
        }

        public class Email {
            public static final String login_register_box = "login_register_box";
            public static final String login_register_button = "login_register_button";
            public static final String email_login_register_button = "email_login_register_button";
        }

        public class Sidebar {
            public static final String side_menu_background_image = "side_menu_background_image";
            public static final String side_menu_header_image = "side_menu_header_image";
            public static final String side_menu_header_image_ios7= "side_menu_header_image_ios7";

            public static final String side_menu_color_1 = "side_menu_color_1";
            public static final String side_menu_color_2= "side_menu_color_2";
            public static final String side_menu_color_3 = "side_menu_color_3";
            public static final String side_menu_color_4 = "side_menu_color_4";
            public static final String side_menu_color_5 = "side_menu_color_5";

            public static final String side_menu_icon_1 = "side_menu_icon_1";
            public static final String side_menu_icon_2= "side_menu_icon_2";
            public static final String side_menu_icon_3 = "side_menu_icon_3";
            public static final String side_menu_icon_4 = "side_menu_icon_4";
            public static final String side_menu_icon_5 = "side_menu_icon_5";

            public static final String side_menu_item_1_text_color = "side_menu_item_1_text_color";
            public static final String side_menu_item_2_text_color = "side_menu_item_2_text_color";
            public static final String side_menu_item_3_text_color = "side_menu_item_3_text_color";
            public static final String side_menu_item_4_text_color = "side_menu_item_4_text_color";
            public static final String side_menu_item_5_text_color = "side_menu_item_5_text_color";

            public static final String home_notification_image = "home_notification_image";
        }

        public class Home{
            public static final String top_bar_color = "top_bar_color";
            public static final String ticker_color = "ticker_color";
            public static final String home_item_background = "home_item_background";
            /**
             * A format pattern, not a key. It has to go through String.format first, so 3 gives
             * "home_menu_item_3_text_color".
             */
            public static final String home_menu_item_n_text_color = "home_menu_item_%d_text_color";
            /**
             * Formatted the same way, so 2 gives "new_home_tile_2_image".
             */
            public static final String home_tile_n_image = "new_home_tile_%d_image";
            public static final String menu_icon = "menu_icon";
            /**
             * Same string as Sidebar.home_notification_image, so both constants resolve to the one
             * entry.
             */
            public static final String home_notification_image = "home_notification_image";
        }

        public class Ticker
        {
            public static final String ticker_share_icon = "ticker_share_icon";
            public static final String ticker_like_icon = "ticker_like_icon";
            public static final String ticker_comment_icon = "ticker_comment_icon";
            public static final String ticker_text_color = "ticker_text_color";
        }

        public class Profile {
            public static final String profile_cell_image = "profile_cell_image";
            public static final String profile_left_side_text_color = "profile_left_side_text_color";
            public static final String profile_right_side_text_color = "profile_right_side_text_color";
            public static final String logout_button = "logout_button";
            public static final String forward_arrow = "forward_arrow";
            public static final String check_mark = "check_mark";
            public static final String check_mark2 = "check_mark2";
            public static final String contact_detail_color = "contact_detail_color";
            public static final String contact_detail_text_color = "contact_detail_text_color";
            /**
             * Named in capitals unlike its neighbours, but used the same way as a plain key.
             */
            public static final String AVATAR_IMAGE = "avatar_image";
            public static final String contact_detail_header_text_color = "contact_detail_header_text_color";
            public static final String profile_interests_image = "profile_interests_image";
            public static final String grey_bar_image = "grey_bar_image";
            public static final String profile_brands_image = "profile_brands_image";
            public static final String brands_interests_bar_image = "brands_interests_bar_image";
            public static final String profile_detail_image = "profile_detail_image";
            public static final String profile_details_header_text_color = "profile_details_header_text_color";
            public static final String profile_account_image = "profile_account_image";
            public static final String profile_interactions_image = "profile_interactions_image";
            public static final String profile_facebook_icon = "profile_facebook_icon";
            public static final String profile_twitter_icon = "profile_twitter_icon";
            public static final String profile_pin_code_image = "profile_pin_code_image";
            public static final String chat_grey_text_color = "chat_grey_text_color";
            public static final String chat_list_text_color = "chat_list_text_color";
            /**
             * Same string as CollectPoints.collect_points_cell_image, so both name one entry.
             */
            public static final String collect_points_cell_image= "collect_points_cell_image";
        }

        public class CollectPoints {
            public static final String collect_points_text_color = "collect_points_text_color";
            public static final String collect_points_cell_image = "collect_points_cell_image";

            public static final String poll_chart_label_color = "poll_chart_label_color";
            public static final String poll_chart_label_shadow_color = "poll_chart_label_shadow_color";

            public static final String suggest_contacts_image = "suggest_contacts_image";
            public static final String suggest_email_image = "suggest_email_image";

            public static final String invite_button_color = "invite_button_color";
            public static final String invite_button_text_color = "invite_button_text_color";
        }

        /**
         * These fields are not final, so they are read at run time and can be reassigned, unlike
         * the final constants in other groups.
         */
        public static class Poll {
            public static String poll_answer_1_color = "poll_answer_1_color";
            public static String poll_answer_2_color = "poll_answer_2_color";
            public static String poll_answer_3_color = "poll_answer_3_color";
            public static String poll_answer_4_color = "poll_answer_4_color";

        }

        public static class Redeem {
            /**
             * Holds the same string as CollectPoints.invite_button_color, so both constants look
             * up one entry.
             */
            public static String redeem_button_color = "invite_button_color";
            public static final String redeem_list_color = "redeem_list_color";
            public static final String redeem_list_text_color = "redeem_list_text_color";
            public static final String redeem_list_item_header_text_color = "redeem_list_item_header_text_color";
            public static final String redeem_list_item_points_indicator_background_color = "redeem_list_item_points_indicator_background_color";
            public static final String redeem_list_item_points_indicator_text_color = "redeem_list_item_points_indicator_text_color";

            public static final String redeem_detail_header_background_color = "redeem_detail_header_background_color";
            public static final String redeem_detail_description_text_color = "redeem_detail_description_text_color";
            public static final String redeem_detail_button_text_color = "redeem_detail_button_text_color";
            public static final String redeem_detail_button_color = "redeem_detail_button_color";

            public static final String redeem_select_store_text_color = "redeem_select_store_text_color";
            public static final String redeem_points_unselected_text_color = "redeem_points_unselected_text_color";
            public static final String redeem_points_selected_text_color = "redeem_points_selected_text_color";
        }

        public static class Merchant
        {
            /**
             * Non-final static fields like those in Poll, readable through the class name alone.
             */
            public static String sales_tab_customer = "sales_tab_customer";
            public static String sales_tab_customer_selected = "sales_tab_customer_selected";
            public static String sales_tab_chat = "sales_tab_chat";
            public static String sales_tab_chat_selected = "sales_tab_chat_selected";
            public static String sales_tab_highlights = "sales_tab_highlights";
            public static String sales_tab_highlights_selected = "sales_tab_highlights_selected";
            public static String sales_tab_internal = "sales_tab_internal";
            public static String sales_tab_internal_selected = "sales_tab_internal_selected";

            public static String sales_tab_more = "sales_tab_more";
            public static String sales_tab_more_selected = "sales_tab_more_selected";

            public static String sales_scan_item = "sales_scan_item";
            public static String sales_scan_card = "sales_scan_card";

            public static String sales_tab_selected_color = "sales_tab_selected_color";

            public static String redeem_button_text_color = "redeem_button_text_color";
            public static String redeem_button_background_color = "redeem_button_background_color";

            public static String internal_detail_background_color = "internal_detail_background_color";
            public static String internal_detail_header_label_text_color = "internal_detail_header_label_text_color";
            public static String internal_detail_description_label_text_color = "internal_detail_description_label_text_color";
            public static String internal_detail_date_label_text_color = "internal_detail_date_label_text_color";
            public static String internal_list_background_color = "internal_list_background_color";
            public static String internal_list_date_label_text_color = "internal_list_date_label_text_color";
            public static String internal_list_header_label_text_color = "internal_list_header_label_text_color";
            public static String internal_list_description_label_text_color = "internal_list_description_label_text_color";
            public static String internal_arrow_image = "internal_arrow_image";

            public static String publish_photo_button_text_color = "publish_photo_button_text_color";
            public static String publish_photo_button_background_color = "publish_photo_button_background_color";
        }

        public static class Login {
            /**
             * Same string as Email.login_register_button, so both resolve to one entry.
             */
            public static String login_register_button = "login_register_button";
            public static String facebook_login_text_color = "facebook_login_text_color";
            public static String email_login_text_color = "email_login_text_color";
        }

        public static class OnBoarding
        {
            public static final String onboard_list_store_data_color = "onboard_list_store_data_color";

            public static final String onboard_select_title_color = "onboard_select_title_color";
            public static final String store_list_section_background_color = "store_list_section_background_color";
            public static final String store_list_section_text_color = "store_list_section_text_color";
            public static final String set_store_button_background_color = "set_store_button_background_color";
            public static final String set_store_button_text_color = "set_store_button_text_color";
        }

        public static class CustomerCard
        {
            public static final String user_card_text_color = "user_card_text_color";
            public static final String user_card_points_text_color = "user_card_points_text_color";
            public static final String user_code_front_color = "user_code_front_color";
            public static final String user_code_back_color = "user_code_back_color";
        }

        public static class CouponAndVouchers
        {
            public static final String coupon_clock_image = "coupon_clock_image";
            public static final String remove_coupon_image = "remove_coupon_image";
            
            public static final String coupon_current_dot_color = "coupon_current_dot_color";
            public static final String coupon_dot_color = "coupon_dot_color";

            public static final String coupon_detail_text_color = "coupon_detail_text_color";
            public static final String coupon_list_title_text_color = "coupon_list_title_text_color";
            public static final String coupon_header_text_color = "coupon_header_text_color";
            public static final String coupon_code_text_color = "coupon_code_text_color";

            public static final String coupon_no_type_color = "coupon_no_type_color";
            public static final String coupon_type_event_color = "coupon_type_event_color";
            public static final String coupon_type_partner_color = "coupon_type_partner_color";
            public static final String coupon_type_gift_color = "coupon_type_gift_color";
            public static final String coupon_type_gift_badge = "coupon_type_gift_badge";
            public static final String coupon_type_discount_color = "coupon_type_discount_color";
            public static final String coupon_type_discount_badge = "coupon_type_discount_badge";
            public static final String coupon_type_redeemed_color = "coupon_type_redeemed_color";
            public static final String coupon_type_goodie_color = "coupon_type_goodie_color";
            public static final String coupon_type_goodie_badge = "coupon_type_goodie_badge";

            public static final String coupon_details_v2_background_color = "coupon_details_v2_background_color";
            public static final String coupon_details_v2_text_color= "coupon_details_v2_text_color";
            public static final String coupon_details_v2_footer_background_color = "coupon_details_v2_footer_background_color";
            public static final String coupon_details_v2_footer_clock_text_color = "coupon_details_v2_footer_clock_text_color";
            public static final String coupon_details_v2_footer_button_text_color = "coupon_details_v2_footer_button_text_color";
            public static final String coupon_details_v2_footer_button_background_color = "coupon_details_v2_footer_button_background_color";

            public static final String coupon_new_price_v2_text_color = "coupon_new_price_v2_text_color";
            public static final String coupon_price_strikethrough_v2_color = "coupon_price_strikethrough_v2_color";
            public static final String coupon_old_price_v2_text_color = "coupon_old_price_v2_text_color";

            public static final String coupon_header_v2_background_color = "coupon_header_v2_background_color";
            public static final String coupon_header_v2_text_color = "coupon_header_v2_text_color";
        }

        /**
         * An inner class holding only constants, read as
         * ClientConfigurations.ConfigNames.Comments.comments_color.
         */
        public class Comments
        {
            public static final String comments_color = "comments_color";
            public static final String comments_text_color = "comments_text_color";
            public static final String no_comments_color = "no_comments_color";

        }

        /**
         * Grouping is only for readers: the map is flat, so a string here equal to one in another
         * group resolves to the same entry.
         */
        public class DiscountsAndNews
        {
            public static final String news_text_color = "news_text_color";
            public static final String news_coupon_claim_icon = "news_coupon_claim_icon";
            public static final String news_coupon_claimed_icon = "news_coupon_claimed_icon";
            public static final String news_comment_icon = "news_comment_icon";
            public static final String news_like_icon = "news_like_icon";
            public static final String news_liked_icon = "news_liked_icon";
            public static final String news_share_icon = "news_share_icon";
            public static final String wall_discount_spot_even = "wall_discount_spot_even";
            public static final String wall_discount_spot_odd = "wall_discount_spot_odd";
            public static final String wall_item_even_text_color = "wall_item_even_text_color";
            public static final String wall_item_odd_text_color = "wall_item_odd_text_color";
            public static final String wall_item_even_color = "wall_item_even_color";
            public static final String wall_item_odd_color = "wall_item_odd_color";
            public static final String android_feed_discount_banner = "android_feed_discount_banner";
            public static final String android_feed_liked_icon = "android_feed_liked_icon";
            public static final String android_feed_claimed_icon = "android_feed_claimed_icon";
            public static final String android_feed_commented_icon = "android_feed_commented_icon";
            public static final String android_feed_shared_icon = "android_feed_shared_icon";
            public static final String comments_input_text_color = "comments_input_text_color";
            public static final String comments_input_placeholder_text_color = "comments_input_placeholder_text_color";
            public static final String wall_item_detail_header_text_color = "wall_item_detail_header_text_color";
            public static final String wall_event_news_detail_text_color = "wall_event_news_detail_text_color";
            public static final String wall_item_detail_url_color = "wall_item_detail_url_color";

            public static final String share_facebook_checked = "share_facebook_checked";
            public static final String share_facebook_unchecked = "share_facebook_unchecked";
            public static final String share_facebook_disabled = "share_facebook_disabled";
            public static final String share_twitter_checked = "share_twitter_checked";
            public static final String share_twitter_unchecked = "share_twitter_unchecked";
            public static final String share_twitter_disabled = "share_twitter_disabled";
            public static final String internal_link_button_text_color = "internal_link_button_text_color";
            public static final String internal_link_button_background_color = "internal_link_button_background_color";

            public static final String news_feed_header_color = "news_feed_header_color";
            public static final String news_feed_footer_color = "news_feed_footer_color";
            public static final String news_feed_detail_header_color = "news_feed_detail_header_color";
            public static final String feed_user_performed_action_color = "feed_user_performed_action_color";
        }


    }

}
