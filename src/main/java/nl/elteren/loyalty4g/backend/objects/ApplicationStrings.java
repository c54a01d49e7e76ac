/*
 * Keeps server-supplied display strings in a map keyed by token and answers lookups by token. The
 * constructor first replays any cached response through the same parse path. This lets getString
 * answer before a fresh response is parsed. Each later response handed to the two-argument parse
 * adds to that map, overwriting entries with the same token, and replaces the cached text once the
 * whole response has been read. getString falls back to returning the token itself when no entry
 * exists. The nested ConfigNames groups hold the token strings that callers pass to getString.
 */
package nl.elteren.loyalty4g.backend.objects;

import java.util.HashMap;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseMessage whose parsed payload is a list of token/category/value records. Its request
 * address and OAuth flag are set in the constructor. Its state lives in the map handed in by the
 * caller.
 */
public class ApplicationStrings extends BaseMessage {
    /**
     * Also used as the key under which SimpleHTTPCache stores and returns the raw response text,
     * so the constructor and parse must use the same value.
     */
    public static final String TAG = "ApplicationStrings";
    /**
     * The field holds the caller's map reference, so every put made by parse lands in the caller's
     * map. The map is never cleared here: tokens missing from a newer response keep their older
     * values. It must be non-null before parse or getString runs.
     */
    private HashMap<String, StringInfo> stringInfoList;


    /**
     * Returns the stored value for an exact, case-sensitive token match, or the key itself when
     * the token is unknown. For example, if no "OK" entry has been parsed, getString("OK") returns
     * "OK", so a missing translation shows the raw token rather than null. A null key finds no
     * entry in a HashMap that never had a null key put into it, so null is returned.
     */
    public String getString(String key) {
        StringInfo stringInfo = stringInfoList.get(key);
        if (stringInfo != null) {
            // Value is always set by parse from the record's "value" field, so an entry that
            // exists always carries its parsed text.
            return stringInfo.value;
        }
        return key;
    }

    /**
     * One parsed record. parse creates a fresh instance per array element and fills all three
     * fields before putting it into the map under its token.
     */
    public static class StringInfo {
        /**
         * Duplicates the map key under which this record is stored.
         */
        public String token;
        public String value;
        /**
         * Can only be INTERFACE, because parseCategory rejects every other input.
         */
        public CATEGORY category;
    }

    /**
     * Single constant, so every stored StringInfo carries the same category.
     */
    public enum CATEGORY {INTERFACE}

    /**
     * The map must be non-null, because the cache replay below writes into it immediately. If
     * nothing is cached, or the cached text fails to parse, the object is still built, and
     * getString returns keys unchanged for tokens not already in the map.
     */
    public ApplicationStrings(HashMap<String, StringInfo> stringInfoList) {
        // URL_BASE comes from BaseMessage. This request path is appended to it.
        mUrl = URL_BASE + "application/strings.json";
        // This message is marked as not using OAuth.
        mOAuthUsed = false;
        // Must be assigned before the cache replay below, since parse puts entries into this
        // field.
        this.stringInfoList = stringInfoList;
        // Returns the text stored by a previous successful parse with storeInCache true, or null
        // when nothing has been stored.
        String cache = SimpleHTTPCache.get(TAG);

        // With no cached text, no parse happens here and the map stays as the caller passed it.
        if (cache != null) {
            try {
                // The listener is null, so no callback fires during construction. storeInCache is
                // false, so the cached text is not written back to where it was just read from.
                // Entries from the cache can be overwritten by any later parse.
                parse(new JSONObject(cache), null, false);
            } catch (JSONException e) {
                // Covers only text that is not a JSON object at all. Record-level errors are
                // caught inside parse, which logs them and returns false without throwing.
                e.printStackTrace();
            }
        }
    }

    /**
     * The entry point used with a fresh response. It always persists the response to the cache on
     * success, unlike the constructor's replay.
     */
    @Override
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener updateListener) {
        return parse(jsonObject, updateListener, true);
    }

    /**
     * Returns true only when the base parse succeeded and every record was read. On a
     * JSONException it calls onError with the message and returns false. Records put before the
     * failing one stay in the map, and the cache is left untouched. Exceptions other than
     * JSONException are not caught here.
     */
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener updateListener, boolean storeInCache) {
        boolean result = false;

        try {
            // When the base class rejects the response, this method returns false without reading
            // records, without writing the cache and without calling either listener method
            // itself.
            if (!super.parse(jsonObject, updateListener)) {
                return result;
            }

            // The records come from BaseMessage's parsed data as a JSON array. Each element is
            // expected to be an object.
            JSONArray stringList = getDataAsArray();
            JSONObject stringData;

            // An empty array adds nothing, yet still reaches the cache write and onUpdated, so an
            // empty list counts as success and replaces the cached text.
            for (int i = 0; i < stringList.length(); i++) {
                // A non-object element throws JSONException here, which ends the loop and makes
                // parse return false.
                stringData = stringList.getJSONObject(i);
                StringInfo stringInfo = new StringInfo();
                // getString throws JSONException when "token" is absent, so a record without a
                // token stops the whole parse.
                stringInfo.token = stringData.getString("token");
                // The category is read before the value, so an unknown category stops the parse
                // even when the value is present.
                try {
                    stringInfo.category = parseCategory(stringData.getString("category"));
                } catch (IllegalArgumentException e) {
                    // Rewrapping keeps one failure path, so an unknown category reports through
                    // onError with the message from parseCategory, such as "Unknown category =>
                    // button".
                    throw new JSONException(e.getMessage());
                }
                // A missing "value" throws JSONException at this point, after the token and
                // category checks passed, and nothing from this record is stored.
                stringInfo.value = stringData.getString("value");
                // HashMap.put replaces any earlier entry with the same token. If a response lists
                // "OK" twice, the later record wins. Tokens from earlier parses that are absent
                // from this response remain.
                stringInfoList.put(stringInfo.token, stringInfo);
            }

            // The cache is written only after the whole response was read.
            if (storeInCache) {
                // Stores the whole response object as text, not only the records. The constructor
                // can then feed it back through this same method, including the base parse, when
                // it replays the cache.
                SimpleHTTPCache.store(TAG, jsonObject.toString());
            }
            // onUpdated runs after the map is filled and the cache is written, so a listener that
            // reads getString or the cache sees the new data.
            if (updateListener != null) {
                updateListener.onUpdated();
            }
            // Reached only when no JSONException was thrown in the loop or the cache write.
            result = true;
        } catch (JSONException e) {
            // The listener is optional. The constructor passes null, so cache replay failures are
            // only logged.
            if (updateListener != null) {
                updateListener.onError(e.getMessage());
            }
            e.printStackTrace();
        }
        // False both when the base parse rejected the response and when a JSONException was
        // caught.
        return result;
    }

    /**
     * Matching is exact and case-sensitive, and only "interface" is accepted. Anything else throws
     * IllegalArgumentException, which parse turns into a JSONException, so it is handled like any
     * other malformed element: entries put before the bad element stay in the map, onError is
     * called and false is returned. That includes the constructor when it replays the cache.
     */
    private CATEGORY parseCategory(String category) {
        // The comparison is case-sensitive, so "Interface" or "INTERFACE" falls through to the
        // exception.
        if (category.equals("interface")) {
            return CATEGORY.INTERFACE;
        } else {
            throw new IllegalArgumentException("Unknown category => " + category);
        }
    }

    /**
     * Token constants grouped by screen or feature. The groups only serve as namespaces: the map
     * is keyed by token alone, so two constants with the same string in different groups resolve
     * to the same entry. For example, General.OK, Profile.OK, DiscountsAndNews.OK and Suggest.OK
     * all look up "OK". Some groups are static nested classes and some are inner classes. Because
     * the members are compile-time String constants, both kinds are reached as
     * ConfigNames.Group.NAME without any instance.
     */
    public static class ConfigNames {
        /**
         * Shared labels and messages. Most values equal their constant name in upper case.
         */
        public class General {
            /**
             * The same token as Suggest.CANCEL, so both read the same entry. CANCEL_BUTTON_LABEL
             * below is a different token.
             */
            public static final String CANCEL = "CANCEL";
            public static final String AVAILABLE_SOON_TITLE = "AVAILABLE_SOON_TITLE";
            public static final String AVAILABLE_SOON_BODY = "AVAILABLE_SOON_BODY";
            public static final String CANCEL_BUTTON_LABEL = "CANCEL_BUTTON_LABEL";
            public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";
            public static final String OK = "OK";
            public static final String PASSWORD_RESET_EMAIL = "PASSWORD_RESET_EMAIL";
            public static final String PASSWORD_RESET_EMAIL_NOT_REGISTERED = "PASSWORD_RESET_EMAIL_NOT_REGISTERED";
            public static final String PASSWORD_RESET_EMAIL_MISSING = "PASSWORD_RESET_EMAIL_MISSING";
            public static final String POINTS_DESCRIPTION = "POINTS_DESCRIPTION";
            public static final String PASSWORD_RESET_SUCCESS = "PASSWORD_RESET_SUCCESS";
            public static final String PASSWORD_RESET = "PASSWORD_RESET";
            public static final String PASSWORD_RESET_ERROR = "PASSWORD_RESET_ERROR";
            public static final String PASSWORD_RESET_SOCIAL = "PASSWORD_RESET_SOCIAL";
            public static final String GENERIC_PUSH_NOTIFICATION_TITLE = "GENERIC_PUSH_NOTIFICATION_TITLE";
            public static final String GENERAL_ERROR_TITLE = "GENERAL_ERROR_TITLE";
            public static final String POINTS_STRING = "POINTS_STRING";
            public static final String POINT_STRING = "POINT_STRING";
            public static final String TERMS_OF_USE_AGREE = "TERMS_OF_USE_AGREE";
            /**
             * The time words from here to YEARS use lower-case tokens. Because lookup is
             * case-sensitive, getString("ago") and getString("AGO") are different entries. When
             * neither has been parsed, each returns its own key unchanged.
             */
            public static final String AGO = "ago";
            public static final String DAY = "day";
            public static final String DAYS = "days";
            public static final String WEEK = "week";
            public static final String WEEKS = "weeks";
            public static final String MONTH = "month";
            public static final String MONTHS = "months";
            public static final String YEAR = "year";
            public static final String YEARS = "years";
            /**
             * Despite the name, this is looked up like every other token, and getString returns
             * whatever text the server supplied for it.
             */
            public static final String TERMS_OF_USE_TEXT_URL = "TERMS_OF_USE_TEXT_URL";

        }

        /**
         * Error titles and messages. This group and onBoarding and favoriteStores use lower-case
         * class names, so references read ConfigNames.errors.NAME.
         */
        public class errors {
            /**
             * Title and message are separate tokens, so each is resolved and can fall back to its
             * key on its own.
             */
            public static final String ALREADY_CHECKEDIN_TODAY_TITLE = "ALREADY_CHECKEDIN_TODAY_TITLE";
            public static final String ALREADY_CHECKEDIN_TODAY_MESSAGE = "ALREADY_CHECKEDIN_TODAY_MESSAGE";
            public static final String CLIENT_REDEEMING_ITEM_ERROR = "";
            public static final String ERROR_MANUAL_CHECKIN_GENERIC_TITLE = "ERROR_MANUAL_CHECKIN_GENERIC_TITLE";
            public static final String ERROR_MANUAL_CHECKIN_GENERIC_MESSAGE = "ERROR_MANUAL_CHECKIN_GENERIC_MESSAGE";
        }

        /**
         * Tokens for choosing and changing a favourite store.
         */
        public class onBoarding {
            public static final String ONBOARD_STORE_SELECTION_TITLE = "ONBOARD_STORE_SELECTION_TITLE";
            public static final String ONBOARD_STORE_SELECTION_DESCRIPTION = "ONBOARD_STORE_SELECTION_DESCRIPTION";
            public static final String ONBOARD_SET_STORE_BUTTON_TITLE = "ONBOARD_SET_STORE_BUTTON_TITLE";
            public static final String CHANGE_FAVORITE_STORE_BUTTON_TITLE = "CHANGE_FAVORITE_STORE_BUTTON_TITLE";
            public static final String THIS_IS_ALREADY_YOUR_FAVORITE_STORE_TITLE = "THIS_IS_ALREADY_YOUR_FAVORITE_STORE_TITLE";
            public static final String THIS_IS_ALREADY_YOUR_FAVORITE_STORE_MESSAGE = "THIS_IS_ALREADY_YOUR_FAVORITE_STORE_MESSAGE";
            public static final String WARNING_FAVORITE_SHOP_CHANGE_TITLE = "WARNING_FAVORITE_SHOP_CHANGE_TITLE";
            public static final String WARNING_FAVORITE_SHOP_CHANGE_MESSAGE = "WARNING_FAVORITE_SHOP_CHANGE_MESSAGE";
        }

        /**
         * Only the store welcome title and message.
         */
        public class Beacon {
            public static final String STORE_WELCOME_TITLE = "STORE_WELCOME_TITLE";
            public static final String STORE_WELCOME_MESSAGE = "STORE_WELCOME_MESSAGE";
        }

        /**
         * Coupon and voucher screen tokens.
         */
        public static class CouponsAndVouchers {
            public static final String CANCEL_REDEEM_CONFIRM_BUTTON_LABEL = "CANCEL_REDEEM_CONFIRM_BUTTON_LABEL";
            public static final String CANCEL_REDEEM_CANCEL_BUTTON_LABEL = "CANCEL_REDEEM_CANCEL_BUTTON_LABEL";
            public static final String REDEEM_WEBCODE_BUTTON = "REDEEM_WEBCODE_BUTTON";
            public static final String MANUAL_REDEEM_CONFIRM = "MANUAL_REDEEM_CONFIRM";
            public static final String MANUAL_REDEEM_CONFIRM_TITLE = "MANUAL_REDEEM_CONFIRM_TITLE";
            public static final String MANUAL_REDEEM_CONFIRM_MESSAGE = "MANUAL_REDEEM_CONFIRM_MESSAGE";
            public static final String DELETE_CONFIRM = "DELETE_CONFIRM";
            public static final String DELETE_CONFIRM_TITLE = "DELETE_CONFIRM_TITLE";
            public static final String MANUAL_REDEEM = "MANUAL_REDEEM";
            public static final String DELETE_REDEEM = "DELETE_REDEEM";
            /**
             * The COUPON_V2 prefix is part of the token itself, so it must match the server's
             * token exactly.
             */
            public static final String COUPON_V2_INFO_TITLE = "COUPON_V2_INFO_TITLE";
            public static final String COUPON_V2_ABOUT_TITLE = "COUPON_V2_ABOUT_TITLE";
            public static final String COUPON_V2_ADDRESS_TITLE = "COUPON_V2_ADDRESS_TITLE";
            public static final String COUPON_V2_CONDITIONS_TITLE = "COUPON_V2_CONDITIONS_TITLE";
            public static final String COUPON_V2_DETAIL_TITLE = "COUPON_V2_DETAIL_TITLE";
            public static final String COUPON_V2_SCHEDULE_TITLE = "COUPON_V2_SCHEDULE_TITLE";
            public static final String COUPON_WALLET_TITLE = "COUPON_WALLET_TITLE";
            public static final String COUPON_V2_OLD_PRICE_PREFIX = "COUPON_V2_OLD_PRICE_PREFIX";
            public static final String COUPON_V2_OLD_PRICE = "COUPON_V2_OLD_PRICE";
            public static final String COUPON_V2_NEW_PRICE_PREFIX = "COUPON_V2_NEW_PRICE_PREFIX";
            public static final String COUPON_V2_NEW_PRICE = "COUPON_V2_NEW_PRICE";
            public static final String COUPON_INVITE_DATES_LABEL = "COUPON_INVITE_DATES_LABEL";
            public static final String NOTICE_MESSAGE = "NOTICE_MESSAGE";
            public static final String CANNOT_REMOVE_COUPON_MESSAGE = "CANNOT_REMOVE_COUPON_MESSAGE";
            public static final String CANCEL_COUPON_TITLE = "CANCEL_COUPON_TITLE";
            public static final String CANCEL_COUPON_MESSAGE = "CANCEL_COUPON_MESSAGE";
            public static final String DELETE_COUPON_CONFIRM_MESSAGE = "DELETE_COUPON_CONFIRM_MESSAGE";
            public static final String NO_COUPONS_TITLE = "NO_COUPONS_TITLE";
            public static final String NO_COUPONS_DESCRIPTION = "NO_COUPONS_DESCRIPTION";
            public static final String NO_CONTENTS_TITLE = "NO_CONTENTS_TITLE";
            public static final String NO_CONTENTS_DESCRIPTION_WALLET = "NO_CONTENTS_DESCRIPTION_WALLET";
        }

        /**
         * Home screen tokens.
         */
        public class Home {
            /**
             * A format pattern rather than a token. String.format(HOME_ITEM_N_LABEL, 2) yields
             * "HOME_ITEM_2_LABEL", which is then a real lookup key. Passing the pattern to
             * getString unformatted looks up the literal "HOME_ITEM_%d_LABEL" and, with no such
             * entry, returns that text.
             */
            public static final String HOME_ITEM_N_LABEL = "HOME_ITEM_%d_LABEL";
            public static final String TRENDING_TITLE = "TRENDING_TITLE";
        }

        /**
         * The constant names put an underscore between TOUR and the digit, but the token values do
         * not. TOUR_1_HEADER looks up "TOUR1_HEADER".
         */
        public class Tour {
            public static final String TOUR_1_HEADER = "TOUR1_HEADER";
            public static final String TOUR_1_DESCRIPTION = "TOUR1_DESCRIPTION";
            public static final String TOUR_2_HEADER = "TOUR2_HEADER";
            public static final String TOUR_2_DESCRIPTION = "TOUR2_DESCRIPTION";
            public static final String TOUR_3_HEADER = "TOUR3_HEADER";
            public static final String TOUR_3_DESCRIPTION = "TOUR3_DESCRIPTION";
            public static final String TOUR_4_HEADER = "TOUR4_HEADER";
            public static final String TOUR_4_DESCRIPTION = "TOUR4_DESCRIPTION";
            public static final String USE_EMAIL_LABEL = "USE_EMAIL_LABEL";
            public static final String LOGIN_BUTTON_LABEL = "LOGIN_BUTTON_LABEL";
            public static final String REGISTER_BUTTON_LABEL = "REGISTER_BUTTON_LABEL";
            public static final String FB_BUTTON_LABEL = "FB_BUTTON_LABEL";
        }

        /**
         * Reward redemption screen tokens.
         */
        public static class Redeem {
            public static final String REDEEM_NOW_BUTTON = "REDEEM_NOW_BUTTON";
            public static final String REDEEM_HEADER_ITEM_HTML = "REDEEM_HEADER_ITEM_HTML";
            public static final String NO_REWARDS_TITLE = "NO_REWARDS_TITLE";
            public static final String NO_REWARDS_DESCRIPTION = "NO_REWARDS_DESCRIPTION";
            public static final String NO_REWARDS_SAVEMORE_DESCRIPTION = "NO_REWARDS_SAVEMORE_DESCRIPTION";
            public static final String REDEEM_TOP_BUTTON_1 = "REDEEM_TOP_BUTTON_1";
            public static final String REDEEM_TOP_BUTTON_2 = "REDEEM_TOP_BUTTON_2";
            public static final String COLLECT_MORE_HEADER_MESSAGE = "COLLECT_MORE_HEADER_MESSAGE";
            public static final String POINTS_TO_GO_LABEL = "POINTS_TO_GO_LABEL";
            /**
             * A token cannot begin with a digit as a Java name, so the constant spells the number
             * out while the value keeps it. THREE_HEADER_POINTS_HTML looks up
             * "3_HEADER_POINTS_HTML".
             */
            public static final String THREE_HEADER_POINTS_HTML = "3_HEADER_POINTS_HTML";
            public static final String TWO_HEADER_WELCOME_HTML = "2_HEADER_WELCOME_HTML";
            public static final String TWO_HEADER_WELCOME_HTML_NO_NAME = "2_HEADER_WELCOME_HTML_NO_NAME";
            public static final String REDEEM_OK_TITLE = "REDEEM_OK_TITLE";
            public static final String REDEEM_OK_DESCRIPTION = "REDEEM_OK_DESCRIPTION";
            public static final String REDEEM_CONFIRM_BUTTON = "REDEEM_CONFIRM_BUTTON";
            public static final String REDEEM_TITLE_CONFIRM = "REDEEM_TITLE_CONFIRM";
            public static final String REDEEM_DETAIL_CHOSE_STORE = "REDEEM_DETAIL_CHOSE_STORE";
            public static final String REDEEM_DESCRIPTION_CONFIRM = "REDEEM_DESCRIPTION_CONFIRM";
            public static final String REDEEM_NOW_HEADER_MESSAGE = "REDEEM_NOW_HEADER_MESSAGE";
            public static final String PICK_STORE_TITLE = "PICK_STORE_TITLE";
            public static final String CLIENT_ITEM_REDEEMED = "CLIENT_ITEM_REDEEMED";
            public static final String CLIENT_ITEM_REDEEMED_TITLE = "CLIENT_ITEM_REDEEMED_TITLE";
            public static final String REWARD_SCREEN_POINTS_INDICATOR_TEXT = "REWARD_SCREEN_POINTS_INDICATOR_TEXT";
            //ANDROID STRINGS
            public static final String ANDROID_REWARD_POINTS_WITHOUT_PRICE = "ANDROID_REWARD_POINTS_WITHOUT_PRICE";
            public static final String ANDROID_REWARD_POINTS_WITH_PRICE = "ANDROID_REWARD_POINTS_WITH_PRICE";

            public static final String CLIENT_REDEEMING_ITEM = "CLIENT_REDEEMING_ITEM";
            public static final String REDEEMING_ITEM = "REDEEMING_ITEM";
            public static final String UPDATING_ITEM = "UPDATING_ITEM";
            public static final String UPDATING_ITEM_ERROR = "UPDATING_ITEM_ERROR";
            public static final String REDEEM_ITEM_POINTS = "REDEEM_ITEM_POINTS";
            public static final String REDEEM_ITEM_DETAIL_TITLE = "REDEEM_ITEM_DETAIL_TITLE";
            /**
             * The value ends in an underscore. Since getString matches exactly, the string that
             * reaches it must equal a server token character for character.
             */
            public static final String TWO_ITEM_POINTS_HTML_ = "2_ITEM_POINTS_HTML_";


        }

        /**
         * Eight numbered tokens, from SIDE_MENU_ITEM_1 to SIDE_MENU_ITEM_8. Unlike
         * Home.HOME_ITEM_N_LABEL, each has its own constant, and no format pattern is involved.
         */
        public class Sidebar {
            public static final String SIDE_MENU_ITEM_1 = "SIDE_MENU_ITEM_1";
            public static final String SIDE_MENU_ITEM_2 = "SIDE_MENU_ITEM_2";
            public static final String SIDE_MENU_ITEM_3 = "SIDE_MENU_ITEM_3";
            public static final String SIDE_MENU_ITEM_4 = "SIDE_MENU_ITEM_4";
            public static final String SIDE_MENU_ITEM_5 = "SIDE_MENU_ITEM_5";
            public static final String SIDE_MENU_ITEM_6 = "SIDE_MENU_ITEM_6";
            public static final String SIDE_MENU_ITEM_7 = "SIDE_MENU_ITEM_7";
            public static final String SIDE_MENU_ITEM_8 = "SIDE_MENU_ITEM_8";

        }


        /**
         * Email login and registration tokens.
         */
        public class Email {
            public static final String LETS_GO = "LETS_GO";
            public static final String CANT_LOGIN = "CANT_LOGIN";
            public static final String EMAIL_LABEL = "EMAIL_LABEL";
            public static final String EMAIL_HINT = "EMAIL_HINT";
            public static final String PASSWORD = "PASSWORD";
            public static final String LOGIN = "LOGIN";
            public static final String REGISTER = "REGISTER";
            public static final String LOGGING_IN = "LOGGING_IN";
            /**
             * Profile.INVALID_EMAIL, Profile.EMAIL_LABEL and Profile.EMAIL_HINT carry the same
             * strings as the constants here, so they share entries with this group.
             */
            public static final String INVALID_EMAIL = "INVALID_EMAIL";
            public static final String WRONG_CREDENTIALS = "WRONG_CREDENTIALS";
            /**
             * The constant name and the token differ: LOGOUT looks up "LOGOUT_LABEL".
             */
            public static final String LOGOUT = "LOGOUT_LABEL";
            public static final String FIRST_NAME_LABEL = "FIRST_NAME_LABEL";
            public static final String FIRST_NAME_HINT = "FIRST_NAME_HINT";
            public static final String LAST_NAME_LABEL = "LAST_NAME_LABEL";
            public static final String LAST_NAME_HINT = "LAST_NAME_HINT";
            public static final String EXPERT_DEFAULT_SUBJECT_TEXT = "EXPERT_DEFAULT_SUBJECT_TEXT";
            /**
             * The token carries an _ANDROID suffix that the constant name does not, so
             * EXPERT_DEFAULT_MESSAGE_TEXT looks up "EXPERT_DEFAULT_MESSAGE_TEXT_ANDROID".
             */
            public static final String EXPERT_DEFAULT_MESSAGE_TEXT = "EXPERT_DEFAULT_MESSAGE_TEXT_ANDROID";
        }

        /**
         * Sharing tokens. SHARE_POPUP_TITLE, LIKING and UNLIKING are the same strings as in
         * DiscountsAndNews and therefore the same entries.
         */
        public class Social {
            public static final String CANNOT_SHARE_FB_TITLE = "CANNOT_SHARE_FB_TITLE";
            public static final String CANNOT_SHARE_FB_BODY = "CANNOT_SHARE_FB_BODY";
            public static final String CANNOT_SHARE_TW_TITLE = "CANNOT_SHARE_TW_TITLE";
            public static final String CANNOT_SHARE_TW_BODY = "CANNOT_SHARE_TW_BODY";
            public static final String SHARE_FACEBOOK = "SHARE_FACEBOOK";
            public static final String SHARE_TWITTER = "SHARE_TWITTER";
            public static final String SHARE_EMAIL = "SHARE_EMAIL";
            public static final String SHARE_EMAIL_MESSAGE = "SHARE_EMAIL_MESSAGE";
            public static final String SHARE_EMAIL_HEADER = "SHARE_EMAIL_HEADER";
            public static final String LEARN_MORE_LABEL = "LEARN_MORE_LABEL";
            public static final String LIKING = "LIKING";
            public static final String UNLIKING = "UNLIKING";
            public static final String SHARE_POPUP_TITLE = "SHARE_POPUP_TITLE";

        }

        /**
         * Tokens for validating a receipt to earn rewards, including the empty-input and
         * invalid-amount error pairs.
         */
        public static class SelfReward {
            public static final String VALIDATING_RECEIPT = "VALIDATING_RECEIPT";
            public static final String VALIDATED_RECEIPT = "VALIDATED_RECEIPT";
            public static final String RECEIPT_VALUE_LABEL = "RECEIPT_VALUE_LABEL";
            public static final String RECEIPT_VALUE_PLACEHOLDER = "RECEIPT_VALUE_PLACEHOLDER";
            public static final String RECEIPT_NUMBER_PLACEHOLDER = "RECEIPT_NUMBER_PLACEHOLDER";
            public static final String RECEIPT_NUMBER_LABEL = "RECEIPT_NUMBER_LABEL";
            public static final String STORE_LABEL = "STORE_LABEL";
            public static final String SELECT_STORE_PLACEHOLDER = "SELECT_STORE_PLACEHOLDER";
            public static final String INVALID_RECEIPT_TRANSACTION_TITLE = "INVALID_RECEIPT_TRANSACTION_TITLE";
            public static final String INVALID_RECEIPT_TRANSACTION_MESSAGE = "INVALID_RECEIPT_TRANSACTION_MESSAGE";
            public static final String INVALID_VALUE_NUMBER_TITLE = "INVALID_VALUE_NUMBER_TITLE";
            public static final String INVALID_VALUE_NUMBER_MESSAGE = "INVALID_VALUE_NUMBER_MESSAGE";
            public static final String TRANSACTION_INVALID_AMOUNT_TITLE = "TRANSACTION_INVALID_AMOUNT_TITLE";
            public static final String TRANSACTION_INVALID_AMOUNT_MESSAGE = "TRANSACTION_INVALID_AMOUNT_MESSAGE";
            public static final String TRANSACTION_ALREADY_PROCESSED_TITLE = "TRANSACTION_ALREADY_PROCESSED_TITLE";
            public static final String TRANSACTION_ALREADY_PROCESSED_MESSAGE = "TRANSACTION_ALREADY_PROCESSED_MESSAGE";
            public static final String PUSH_PURCHASE_WITH_POINTS = "PUSH_PURCHASE_WITH_POINTS";
            public static final String EMPTY_RECEIPT_TITLE = "EMPTY_RECEIPT_TITLE";
            public static final String EMPTY_RECEIPT_MESSAGE = "EMPTY_RECEIPT_MESSAGE";
            public static final String EMPTY_RECEIPT_VALUE_TITLE = "EMPTY_RECEIPT_VALUE_TITLE";
            public static final String EMPTY_RECEIPT_VALUE_MESSAGE = "EMPTY_RECEIPT_VALUE_MESSAGE";
        }

        /**
         * Two reward message tokens. The value of REWARD_MESSAGE_LABELL matches its constant name
         * exactly, including the doubled L.
         */
        public static class Reward {
            public static final String REWARD_MESSAGE_LABELL = "REWARD_MESSAGE_LABELL";
            public static final String REWARD_MESSAGE_GENERIC_TITLE = "REWARD_MESSAGE_GENERIC_TITLE";
        }

        /**
         * Tokens for collecting points by receipt or manual check-in, and the location errors
         * around check-in.
         */
        public static class CollectPoints {
            public static final String COLLECT_POINTS_HEADER = "COLLECT_POINTS_HEADER";
            public static final String VALIDATE_RECEIPT = "VALIDATE_RECEIPT";
            public static final String MANUAL_CHECKIN = "MANUAL_CHECKIN";
            /**
             * The same string as Email.EMAIL_HINT, Profile.EMAIL_HINT and Suggest.EMAIL_HINT, so
             * all four read one entry.
             */
            public static final String EMAIL_HINT = "EMAIL_HINT";
            /**
             * Shares the INVITE_EMAIL_MESSAGE and INVITE_EMAIL_HEADER entries with the Suggest
             * group.
             */
            public static final String INVITE_EMAIL_MESSAGE = "INVITE_EMAIL_MESSAGE";
            public static final String INVITE_EMAIL_HEADER = "INVITE_EMAIL_HEADER";
            public static final String GO_TO_PROFILE = "GO_TO_PROFILE";
            public static final String CHECKING_LOCATION = "CHECKING_LOCATION";
            public static final String ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_TITLE = "ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_TITLE";
            public static final String ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_MESSAGE = "ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_MESSAGE";
            public static final String ERROR_UNABLE_DETERMINE_USER_LOCATION_TITLE = "ERROR_UNABLE_DETERMINE_USER_LOCATION_TITLE";
            public static final String ERROR_UNABLE_DETERMINE_USER_LOCATION_MESSAGE = "ERROR_UNABLE_DETERMINE_USER_LOCATION_MESSAGE";
            public static final String ERROR_NO_LOCATION_SERVICES_TITLE = "ERROR_NO_LOCATION_SERVICES_TITLE";
            public static final String ERROR_NO_LOCATION_SERVICES_MESSAGE = "ERROR_NO_LOCATION_SERVICES_MESSAGE";
            public static final String ERROR_NO_STORE_LOCATION_TITLE = "ERROR_NO_STORE_LOCATION_TITLE";
            public static final String ERROR_NO_STORE_LOCATION_MESSAGE = "ERROR_NO_STORE_LOCATION_MESSAGE";


        }

        /**
         * Comment thread tokens.
         */
        public static class Comments {
            public static final String NO_COMMENTS = "NO_COMMENTS";
            public static final String COMMENT_BAR_HINT = "COMMENT_BAR_HINT";
            public static final String SEND_BUTTON_LABEL = "SEND_BUTTON_LABEL";
            public static final String SENDING_COMMENT = "SENDING_COMMENT";
            public static final String EMPTY_COMMENT_ERROR_TITLE = "EMPTY_COMMENT_ERROR_TITLE";
            public static final String EMPTY_COMMENT_ERROR_MESSAGE = "EMPTY_COMMENT_ERROR_MESSAGE";

        }

        /**
         * Poll list and poll outcome tokens.
         */
        public class Poll {
            public static final String NO_POLLS = "NO_POLLS";
            public static final String POLL_OUTCOME_TITLE = "POLL_OUTCOME_TITLE";

        }

        /**
         * The largest group, covering profile fields, password change, connections, onboarding
         * completion and role selection. Several of its tokens also appear in other groups.
         */
        public class Profile {
            public static final String STORE_POINTS_DESCRIPTION = "STORE_POINTS_DESCRIPTION";
            public static final String AUTOMATIC_REWARD_LABEL = "AUTOMATIC_REWARD_LABEL";
            public static final String OK = "OK";
            public static final String GENERIC_ERROR = "GENERIC_ERROR";
            public static final String ZIP_CODE = "ZIP_CODE";
            public static final String ZIP_CODE_HINT = "ZIP_CODE_HINT";
            public static final String ADDRESS = "ADDRESS";
            public static final String ADDRESS_HINT = "ADDRESS_HINT";
            public static final String FACEBOOK_CONNECT_LABEL = "FACEBOOK_CONNECT_LABEL";
            public static final String FACEBOOK_DISCONNECT_LABEL = "FACEBOOK_DISCONNECT_LABEL";
            public static final String CURRENT_PASSWORD = "CURRENT_PASSWORD";
            public static final String NEW_PASSWORD = "NEW_PASSWORD";
            public static final String UPDATE_PASSWORD = "UPDATE_PASSWORD";
            public static final String CHANGING_PASSWORD = "CHANGING_PASSWORD";
            public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
            public static final String PASSWORD_CHANGE_FAILURE = "PASSWORD_CHANGE_FAILURE";
            public static final String PASSWORD_CHANGE_FAILURE_MESSAGE = "PASSWORD_CHANGE_FAILURE_MESSAGE";
            public static final String PASSWORD_CHANGE_SUCCESS = "PASSWORD_CHANGE_SUCCESS";
            public static final String PASSWORD_CHANGE_SUCCESS_MESSAGE = "PASSWORD_CHANGE_SUCCESS_MESSAGE";
            /**
             * This value is not identical to the constant name. The lookup key is the exact string
             * on the right, character for character.
             */
            public static final String NOT_SET = "NOT_SET ";
            public static final String INVALID_LABEL = "INVALID_LABEL";
            public static final String INVALID_PASSWORD_REPEAT = "INVALID_PASSWORD_REPEAT";
            public static final String SWITCH_ON_DEVICE_PUSH_NOTIFICATIONS = "SWITCH_ON_DEVICE_PUSH_NOTIFICATIONS";
            public static final String FAILURE_LABEL = "FAILURE_LABEL";
            public static final String ALL_PUSH_NOTIFICATIONS = "ALL_PUSH_NOTIFICATIONS";
            public static final String NAME_LABEL = "NAME_LABEL";
            public static final String INVALID_NAME_MESSAGE = "INVALID_NAME_MESSAGE";
            public static final String INVALID_ZIP_CODE_MESSAGE = "INVALID_ZIP_CODE_MESSAGE";
            public static final String GENDER_LABEL = "GENDER_LABEL";
            public static final String GENDER_MALE = "GENDER_MALE";
            public static final String GENDER_FEMALE = "GENDER_FEMALE";
            public static final String GENDER_HINT = "GENDER_HINT";
            public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
            public static final String DATE_OF_BIRTH_HINT = "DATE_OF_BIRTH_HINT";
            public static final String COUNTRY_HINT = "COUNTRY_HINT";
            public static final String COUNTRY_LABEL = "COUNTRY_LABEL";
            public static final String LOCATION_LABEL = "LOCATION_LABEL";
            public static final String EMAIL_HEADER_LABEL = "EMAIL_HEADER_LABEL";
            public static final String EMAIL_LABEL = "EMAIL_LABEL";
            public static final String INVALID_EMAIL = "INVALID_EMAIL";
            public static final String EMAIL_HINT = "EMAIL_HINT";
            public static final String PASSWORD_CONFIRM_LABEL = "PASSWORD_CONFIRM_LABEL";
            public static final String CODE_VERIFIED_TITLE = "CODE_VERIFIED_TITLE";
            public static final String CODE_VERIFIED_MESSAGE = "CODE_VERIFIED_MESSAGE";
            public static final String CODE_HINT = "CODE_HINT";
            public static final String CONTRIBUTED_POINTS_DESCRIPTION = "CONTRIBUTED_POINTS_DESCRIPTION";
            public static final String NEWSFLASH_LABEL = "NEWSFLASH_LABEL";
            public static final String CODE_ERROR_TITLE = "CODE_ERROR_TITLE";
            public static final String CODE_ERROR_MESSAGE = "CODE_ERROR_MESSAGE";
            public static final String TWITTER_CONNECT_LABEL = "TWITTER_CONNECT_LABEL";
            public static final String CONNECT_LABEL = "CONNECT_LABEL";
            public static final String DISCONNECT_LABEL = "DISCONNECT_LABEL";
            public static final String TWITTER_DISCONNECT_LABEL = "TWITTER_DISCONNECT_LABEL";
            public static final String PERSONAL_INFO_HEADER = "PERSONAL_INFO_HEADER";
            public static final String NOTIFICATIONS_INFO_HEADER = "NOTIFICATIONS_INFO_HEADER";
            public static final String INDOOR_LOCATION_LABEL = "INDOOR_LOCATION_LABEL";
            public static final String NEWSLETTERS_LABEL = "NEWSLETTERS_LABEL";
            public static final String PERSONAL_DETAILS = "PERSONAL_DETAILS";
            public static final String CANT_LOGIN = "CANT_LOGIN";
            public static final String ACCOUNT = "ACCOUNT";
            public static final String CHANGE_PICTURE = "CHANGE_PICTURE";
            public static final String CHANGE_PASSWORD_ERROR = "CHANGE_PASSWORD_ERROR";
            public static final String CHANGE_PASSWORD_ERROR_1 = "CHANGE_PASSWORD_ERROR_1";
            public static final String CHANGE_PASSWORD_ERROR_MESSAGE = "CHANGE_PASSWORD_ERROR_MESSAGE";
            public static final String CHANGE_PASSWORD_ERROR_MESSAGE_1 = "CHANGE_PASSWORD_ERROR_MESSAGE_1";
            /**
             * These tokens are lower case, unlike most in this group. With case-sensitive lookup
             * they must match the server's lower-case tokens.
             */
            public static final String contact_location = "contact_location";
            public static final String contact_email = "contact_email";
            public static final String contact_facebook = "contact_facebook";
            public static final String contact_web = "contact_web";
            public static final String contact_phone = "contact_phone";
            public static final String CITY = "CITY";
            public static final String CITY_HINT = "CITY_HINT";
            public static final String COMPANY_NAME = "COMPANY_NAME";
            public static final String PROFILE_SIMPLE = "PROFILE_SIMPLE";
            public static final String ACCOUNT_DETAILS = "ACCOUNT_DETAILS";
            public static final String INTERESTS_TITLE = "INTERESTS_TITLE";
            public static final String INTERESTS = "INTERESTS";
            public static final String SERVICES_INFO_HEADER = "SERVICES_INFO_HEADER";
            public static final String SELECT_ROLE_INTRO = "SELECT_ROLE_INTRO";
            public static final String SELECT_CONSUMER = "SELECT_CONSUMER";
            public static final String SELECT_RESELLER = "SELECT_RESELLER";
            public static final String SELECT_ROLE = "SELECT_ROLE";
            public static final String SELECT_ROLE_DESCRIPTION = "SELECT_ROLE_DESCRIPTION";
            public static final String BRANDS = "BRANDS";
            public static final String BRANDS_TITLE = "BRANDS_TITLE";
            public static final String WEBSHOP_TITLE = "WEBSHOP_TITLE";
            public static final String ERROR_PERMISSIONS_OCCURED = "ERROR_PERMISSIONS_OCCURED";
            public static final String INDOOR_LOCATION_NOT_DONE = "INDOOR_LOCATION_NOT_DONE";
            public static final String FINISH_ONBOARDING = "FINISH_ONBOARDING";
            public static final String FINISHING_ONBOARDING = "FINISHING_ONBOARDING";
            public static final String REGISTER_PASSWORD_ERROR = "REGISTER_PASSWORD_ERROR";
            public static final String REGISTER_PASSWORD_ERROR_HEADER = "REGISTER_PASSWORD_ERROR_HEADER";
            public static final String GENERIC_ERROR_ONBOARDING_TITLE = "GENERIC_ERROR_ONBOARDING_TITLE";
            public static final String GENERIC_ERROR_ONBOARDING_MESSAGE = "GENERIC_ERROR_ONBOARDING_MESSAGE";
            public static final String INVALID_CITY_MESSAGE = "INVALID_CITY_MESSAGE";
            public static final String DUPLICATE_LICENSE_PLATE_TITLE = "DUPLICATE_LICENSE_PLATE_TITLE";
            public static final String DUPLICATE_LICENSE_PLATE_MESSAGE = "DUPLICATE_LICENSE_PLATE_MESSAGE";
            public static final String NETWORKS_INFO_HEADER = "NETWORKS_INFO_HEADER";
            public static final String INVALID_PHONE_MESSAGE = "INVALID_PHONE_MESSAGE";
            public static final String CHOOSE_INTERESTS = "CHOOSE_INTERESTS";
            public static final String PROFILE_EXISTING_EMAIL_ERROR_TITLE = "PROFILE_EXISTING_EMAIL_ERROR_TITLE";
            public static final String PROFILE_EXISTING_EMAIL_ERROR_BODY = "PROFILE_EXISTING_EMAIL_ERROR_BODY";
            public static final String INDOOR_LOCATION_IOS6_HEADER = "INDOOR_LOCATION_IOS6_HEADER";
            public static final String INDOOR_LOCATION_IOS6_BODY = "INDOOR_LOCATION_IOS6_BODY";
            public static final String LICENSE_PLATE = "LICENSE_PLATE";
            public static final String LICENSE_PLATE_HINT = "LICENSE_PLATE_HINT";
            public static final String USER_ROLE = "USER_ROLE";
            public static final String PARTNERS_TITLE_LABEL = "PARTNERS_TITLE_LABEL";
            public static final String PHONE_NUMBER = "PHONE_NUMBER";
            public static final String INVALID_PLATE_MESSAGE = "INVALID_PLATE_MESSAGE";
            /**
             * The same token as Register.REGISTER_ERROR_ALERT_S4, so both read the same entry.
             */
            public static final String REGISTER_ERROR_ALERT_S4 = "REGISTER_ERROR_ALERT_S4";
            public static final String CONNECTED = "CONNECTED";
            public static final String CONTACT_TITLE_LABEL = "CONTACT_TITLE_LABEL";
            public static final String EMPTY_CODE_TITLE = "EMPTY_CODE_TITLE";
            public static final String EMPTY_CODE_MESSAGE = "EMPTY_CODE_MESSAGE";
            public static final String TYPE_RESELLER_CODE_TITLE = "TYPE_RESELLER_CODE_TITLE";
            public static final String TYPE_RESELLER_CODE_MESSAGE = "TYPE_RESELLER_CODE_MESSAGE";
        }

        /**
         * One token. The constant name and its value both spell SUFIX that way, so the lookup key
         * stays consistent with the name.
         */
        public class CustomerCard {
            public static final String CARD_POINTS_SUFIX = "CARD_POINTS_SUFIX";
        }

        /**
         * Tokens for liking, claiming and sharing discounts and news. LIKING, UNLIKING, OK and
         * SHARE_POPUP_TITLE share entries with other groups.
         */
        public static class DiscountsAndNews {
            public static final String LIKING = "LIKING";
            public static final String LIKING_DONE = "LIKING_DONE";
            public static final String UNLIKING = "UNLIKING";
            public static final String OK = "OK";
            public static final String DISCOUNT_CURRENT_LABEL = "DISCOUNT_CURRENT_LABEL";
            public static final String DISCOUNT_BEFORE_LABEL = "DISCOUNT_BEFORE_LABEL";
            public static final String COUPON_VALID_UNTIL_DATE_LABEL = "COUPON_VALID_UNTIL_DATE_LABEL";
            public static final String CLAIMED = "CLAIMED";
            public static final String CLAIMED_OK_DESCRIPTION = "CLAIMED_OK_DESCRIPTION";
            public static final String CLAIMED_ERROR = "CLAIMED_ERROR";
            public static final String DISCOUNTS_AND_SUGGESTIONS_LABEL = "DISCOUNTS_AND_SUGGESTIONS_LABEL";
            public static final String SHARE_POPUP_TITLE = "SHARE_POPUP_TITLE";
            public static final String SHARE_POPUP_MESSAGE_PLACEHOLDER = "SHARE_POPUP_MESSAGE_PLACEHOLDER";
            public static final String SHARE_POPUP_BUTTON_TEXT = "SHARE_POPUP_BUTTON_TEXT";
            public static final String CLAIMING = "CLAIMING";
            public static final String CONTENT_SHARING = "CONTENT_SHARING";
            public static final String CONTENT_SHARED = "CONTENT_SHARED";
        }

        /**
         * Favourite-store tokens, referenced as ConfigNames.favoriteStores.NAME.
         */
        public class favoriteStores {
            public static final String SETTING_FAVORITE_STORE = "SETTING_FAVORITE_STORE";
            public static final String FACEBOOK_PAGE_ERROR = "FACEBOOK_PAGE_ERROR";
        }

        /**
         * Merchant-side tokens for tabs, QR scanning, shop roles and publishing items.
         */
        public class Merchant {
            public static final String HIGHLIGHTS_LABEL = "HIGHLIGHTS_LABEL";
            public static final String VALIDATING_QR_CODE = "VALIDATING_QR_CODE";
            public static final String VALIDATED_QR_CODE_ERROR = "VALIDATED_QR_CODE_ERROR";
            /**
             * The four tab constants map to numbered tab tokens out of order. CUSTOMERS is
             * TAB_ITEM_1, HIGHLIGHTS is TAB_ITEM_3, INTERNAL is TAB_ITEM_4 and MORE is TAB_ITEM_5.
             * No constant here uses TAB_ITEM_2.
             */
            public static final String HIGHLIGHTS_TAB_LABEL = "TAB_ITEM_3";
            public static final String CUSTOMERS_TAB_LABEL = "TAB_ITEM_1";
            public static final String MORE_TAB_LABEL = "TAB_ITEM_5";
            public static final String INTERNAL_TAB_LABEL = "TAB_ITEM_4";
            public static final String SALES_QR_SCANNER_INSTRUCTIONS_BODY = "SALES_QR_SCANNER_INSTRUCTIONS_BODY";
            public static final String SALES_COUPON_SCANNER_INSTRUCTIONS_BODY = "SALES_COUPON_SCANNER_INSTRUCTIONS_BODY";
            public static final String PURCHASE_OK = "PURCHASE_OK";
            public static final String LIMIT_AMMOUNT_ERROR = "LIMIT_AMMOUNT_ERROR";
            public static final String LIMIT_AMMOUNT_ERROR_MESSAGE = "LIMIT_AMMOUNT_ERROR_MESSAGE";
            public static final String AMMOUNT_WARNING = "AMMOUNT_WARNING";
            public static final String AMMOUNT_WARNING_MESSAGE = "AMMOUNT_WARNING_MESSAGE";
            public static final String CANNOT_REDEEM_WRONG_LOCATION = "CANNOT_REDEEM_WRONG_LOCATION";
            public static final String REWARD_PURCHASE_HEADER = "REWARD_PURCHASE_HEADER";
            public static final String REWARD_PURCHASE_MESSAGE = "REWARD_PURCHASE_MESSAGE";
            public static final String CUSTOMER_QR_SCANNER_TITLE = "CUSTOMER_QR_SCANNER_TITLE";
            public static final String SALES_QR_SCANNER_INSTRUCTIONS_HEADER = "SALES_QR_SCANNER_INSTRUCTIONS_HEADER";
            public static final String QR_SCANNER = "QR_SCANNER";
            public static final String SALES_REWARDING = "SALES_REWARDING";
            public static final String SALES_REWARDING_ERROR = "SALES_REWARDING_ERROR";
            public static final String SALES_REDEEMING_ITEM_ERROR = "SALES_REDEEMING_ITEM_ERROR";
            public static final String SALES_REDEEMING_ITEM = "SALES_REDEEMING_ITEM";
            public static final String SALES_REDEEM_ITEM = "SALES_REDEEM_ITEM";
            public static final String CLOSE_LABEL = "CLOSE_LABEL";
            public static final String MORE_ITEM_3 = "MORE_ITEM_3";
            public static final String MORE_ITEM_1 = "MORE_ITEM_1";
            public static final String CODE_SCAN_ITEM = "CODE_SCAN_ITEM";
            /**
             * Shop role labels. Each role has its own token, from SHOP_OWNER through
             * SHOP_RESELLER.
             */
            public static final String SHOP_OWNER = "SHOP_OWNER";
            public static final String SHOP_CONSUMER = "SHOP_CONSUMER";
            public static final String SHOP_SALESPERSON = "SHOP_SALESPERSON";
            public static final String SHOP_MANAGER = "SHOP_MANAGER";
            public static final String SHOP_ADMIN = "SHOP_ADMIN";
            public static final String SHOP_RESELLER = "SHOP_RESELLER";
            public static final String CAST_ITEM = "CAST_ITEM";
            public static final String PUBLISH_ITEM = "PUBLISH_ITEM";
            /**
             * The PUBLISH_ constants cover placeholders, validation errors for title, tagline,
             * description and image, and the success, retry and error messages after publishing.
             */
            public static final String PUBLISH_TITLE_PLACEHOLDER = "PUBLISH_TITLE_PLACEHOLDER";
            public static final String PUBLISH_NO_TITLE_ERROR = "PUBLISH_NO_TITLE_ERROR";
            public static final String PUBLISH_TITLE_MINIMUM_ERROR = "PUBLISH_TITLE_MINIMUM_ERROR";
            public static final String PUBLISH_TITLE_EXCEEDS_MAXIMUM_ERROR = "PUBLISH_TITLE_EXCEEDS_MAXIMUM_ERROR";
            public static final String PUBLISH_NO_DESCRIPTION_ERROR = "PUBLISH_NO_DESCRIPTION_ERROR";
            public static final String PUBLISH_DESCRIPTION_MINIMUM_ERROR = "PUBLISH_DESCRIPTION_MINIMUM_ERROR";
            public static final String PUBLISH_TAG_PLACEHOLDER = "PUBLISH_TAG_PLACEHOLDER";
            public static final String PUBLISH_EMPTY_TAGLINE_ERROR = "PUBLISH_EMPTY_TAGLINE_ERROR";
            public static final String PUBLISH_TAGLINE_MINIMUM_ERROR = "PUBLISH_TAGLINE_MINIMUM_ERROR";
            public static final String PUBLISH_TAGLINE_EXCEEDS_MAXIMUM_ERROR = "PUBLISH_TAGLINE_EXCEEDS_MAXIMUM_ERROR";
            public static final String PUBLISH_START_DATE_PLACEHOLDER = "PUBLISH_START_DATE_PLACEHOLDER";
            public static final String PUBLISH_END_DATE_PLACEHOLDER = "PUBLISH_END_DATE_PLACEHOLDER";
            public static final String PUBLISH_NO_IMAGE_ERROR = "PUBLISH_NO_IMAGE_ERROR";
            public static final String PUBLISH_DESCRIPTION_PLACEHOLDER = "PUBLISH_DESCRIPTION_PLACEHOLDER";
            public static final String PUBLISH_ACTION = "PUBLISH_ACTION";
            public static final String PUBLISH_TITLE = "PUBLISH_TITLE";
            public static final String PUBLISHING_ITEM = "PUBLISHING_ITEM";
            public static final String PUBLISH_SUCCESS_MESSAGE_TITLE = "PUBLISH_SUCCESS_MESSAGE_TITLE";
            public static final String PUBLISH_SUCCESS_MESSAGE_BODY = "PUBLISH_SUCCESS_MESSAGE_BODY";
            public static final String PUBLISH_UNSUCCESS_MESSAGE_RETRY_TITLE = "PUBLISH_UNSUCCESS_MESSAGE_RETRY_TITLE";
            public static final String PUBLISH_UNSUCCESS_MESSAGE_RETRY_BODY = "PUBLISH_UNSUCCESS_MESSAGE_RETRY_BODY";
            public static final String PUBLISH_ERROR_MESSAGE_TITLE = "PUBLISH_ERROR_MESSAGE_TITLE";
            public static final String PUBLISH_ERROR_MESSAGE_NO_TITLE = "PUBLISH_ERROR_MESSAGE_NO_TITLE";
            public static final String PUBLISH_ERROR_MESSAGE_NO_TAGLINE = "PUBLISH_ERROR_MESSAGE_NO_TAGLINE";
            public static final String PUBLISH_ERROR_MESSAGE_NO_PHOTO = "PUBLISH_ERROR_MESSAGE_NO_PHOTO";
            public static final String PUBLISH_ERROR_MESSAGE_UNABLE_TO_WRITE_PHOTO = "PUBLISH_ERROR_MESSAGE_UNABLE_TO_WRITE_PHOTO";
            public static final String PUBLISH_ERROR_MESSAGE_ERROR_IN_PHOTO = "PUBLISH_ERROR_MESSAGE_ERROR_IN_PHOTO";
            public static final String MORE_SCREEN_TITLE = "MORE_SCREEN_TITLE";
        }

        /**
         * Registration error tokens, S1 through S4 plus a general message and title.
         */
        public class Register {
            public static final String REGISTER_EMAIL_ERROR = "REGISTER_EMAIL_ERROR";
            public static final String REGISTER_ERROR_ALERT_S1 = "REGISTER_ERROR_ALERT_S1";
            public static final String REGISTER_ERROR_ALERT_S2 = "REGISTER_ERROR_ALERT_S2";
            public static final String REGISTER_ERROR_ALERT_S3 = "REGISTER_ERROR_ALERT_S3";
            public static final String REGISTER_ERROR_ALERT_S4 = "REGISTER_ERROR_ALERT_S4";
            public static final String REGISTER_ERROR_MESSAGE = "REGISTER_ERROR_MESSAGE";
            public static final String REGISTER_ERROR = "REGISTER_ERROR";
        }

        /**
         * Invite and friend-list tokens. Many of these strings also exist in General, Profile,
         * Email or CollectPoints, and equal strings resolve to the same map entry.
         */
        public static class Suggest {
            public static final String CONTACT_LIST_INVITE_BUTTON = "CONTACT_LIST_INVITE_BUTTON";
            public static final String CANCEL = "CANCEL";
            public static final String OK = "OK";
            public static final String FACEBOOK_INVITE_BUTTON = "FACEBOOK_INVITE_BUTTON";
            public static final String EMAIL_INVITE_BUTTON = "EMAIL_INVITE_BUTTON";
            public static final String CANT_LOGIN = "CANT_LOGIN";
            public static final String FB_INVITE_TITLE = "FB_INVITE_TITLE";
            public static final String FB_INVITE_MESSAGE = "FB_INVITE_MESSAGE";
            public static final String FB_INVITE_MESSAGE_TITLE = "FB_INVITE_MESSAGE_TITLE";
            public static final String FB_INVITE_SUCESS = "FB_INVITE_SUCESS";
            public static final String EMAIL_INVITE_MESSAGE = "EMAIL_INVITE_MESSAGE";
            public static final String FB_INVITE_HEADER_1 = "FB_INVITE_HEADER_1";
            public static final String EMAIL_ERROR = "EMAIL_ERROR";
            public static final String EMAIL_ERROR_MESSAGE_1 = "EMAIL_ERROR_MESSAGE_1";
            public static final String EMAIL_ERROR_MESSAGE_2 = "EMAIL_ERROR_MESSAGE_2";
            public static final String GENERIC_ERROR = "GENERIC_ERROR";
            public static final String EMAIL_ERROR_MESSAGE_3 = "EMAIL_ERROR_MESSAGE_3";
            public static final String EMAIL_HINT = "EMAIL_HINT";
            public static final String CONTACTS_INVITE_MESSAGE = "CONTACTS_INVITE_MESSAGE";
            public static final String FACEBOOK_INVITE_MESSAGE = "FACEBOOK_INVITE_MESSAGE";
            /**
             * The same token as Profile.ERROR_PERMISSIONS_OCCURED, so both read one entry.
             */
            public static final String ERROR_PERMISSIONS_OCCURED = "ERROR_PERMISSIONS_OCCURED";
            public static final String ADD_FRIEND_BTN_LABEL = "ADD_FRIEND_BTN_LABEL";
            public static final String ADD_FRIENDS_BTN_LABEL = "ADD_FRIENDS_BTN_LABEL";
            public static final String REMOVE_FRIEND_BTN_LABEL = "REMOVE_FRIEND_BTN_LABEL";
            public static final String INVITE_FRIEND_BTN_LABEL = "INVITE_FRIEND_BTN_LABEL";
            public static final String INVITE_FRIENDS_MENU_LABEL = "INVITE_FRIENDS_MENU_LABEL";
            public static final String INVITE_SUCCESS_MESSAGE = "INVITE_SUCCESS_MESSAGE";
            public static final String INVITE_SUCCESS_MESSAGE_2 = "INVITE_SUCCESS_MESSAGE_2";
            public static final String INVITE_FAILURE_MESSAGE_REGISTERED = "INVITE_FAILURE_MESSAGE_REGISTERED";
            /**
             * Also defined in CollectPoints with the same value, along with INVITE_EMAIL_HEADER
             * below.
             */
            public static final String INVITE_EMAIL_MESSAGE = "INVITE_EMAIL_MESSAGE";
            public static final String INVITE_EMAIL_HEADER = "INVITE_EMAIL_HEADER";

        }
    }
}
