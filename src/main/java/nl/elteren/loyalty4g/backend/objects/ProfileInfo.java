/*
 * Holds the signed-in user's profile as returned by the user/profile.json endpoint and answers
 * role questions from the parsed group list. The constructor first replays the last cached
 * response through the three-argument parse without re-caching it, so fields can be filled before
 * any network call. A live response goes through parse(data, listener), which caches the raw JSON,
 * runs the base parse, then copies the "profile" object into the public fields via the private
 * group, network and tag helpers. Role checks such as isMerchant and getGroupAsRole read mGroups,
 * which stays null until a parse has run.
 */
package nl.elteren.loyalty4g.backend.objects;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ProfileInfo extends BaseMessage {

    public static final String TAG = "ProfileInfo";
    /**
     * Stays 0 until a parse sets it from the required "id" key, which is what isSetup relies on.
     */
    public int mId;
    public String mRegisterDate;
    public String mAddress;
    public String mAddressNumber;
    public String mEmail;
    public String mName;
    public int mMoney;
    public String mGender;
    public String mHometown;
    public String mZipCode;
    public int mPoints;
    public String mPhoneNumber;
    public String mDateOfBirth;
    public String mCountry;
    public String mCountryCode;
    public String mCompany;
    public List<Store> stores;

    public String storeLogoURL;

    public String mStatus;
    /**
     * Filled from the same "hometown" key as mHometown, so the two always hold the same value
     * after a parse.
     */
    public String mCity;
    public String mLicensePlate;
    public String mPicture;
    /**
     * Null when the response has no "favoriteStore" object, not an empty FavoriteStore.
     */
    public FavoriteStore mFavoriteStore;
    /**
     * Falls back to 0 when "storePoints" is absent, so callers cannot tell a missing value from a
     * zero balance.
     */
    public int mStorePoints;

    public int mLastReadMessage;
    public enum NETWORK_TYPES {FACEBOOK, PUSH_IOS, PUSH_ANDROID, TWITTER, CHAT_ID, RETAILER_POS}
    public enum GROUP_TYPES {SHOP_ADMIN, SHOP_CONSUMER, SHOP_RESELLER, SHOP_OWNER, CONSUMER, SHOP, SUPER_ADMIN, PARTNER, SHOP_MANAGER, SHOP_SALEPERSON, PARTNER_WORKER, TOP_LEVEL}
    public boolean mAllowIndoorLocation;
    private JSONObject mParams = new JSONObject();
    public ArrayList<NETWORK_TYPES> mNetworks = new ArrayList<NETWORK_TYPES>();
    public ArrayList<GROUP_TYPES> mGroups;
    public ArrayList<ApplicationConfiguration.Tag> mSegmentationTags;
    public ArrayList<ApplicationConfiguration.Tag> mBrandTags;
    public boolean mAllowNewsletter;
    public boolean mAllowAutomaticRewarding;
    public Boolean mSocialRegister;
    public Notification mNotification;

    /**
     * Returns a label for the highest-priority group present, checking in a fixed order with the
     * first match winning. For example groups [CONSUMER, SHOP_ADMIN] give appStrings' "SHOP_ADMIN"
     * text, because SHOP_ADMIN is tested first. Admin, manager, salesperson, shop consumer,
     * reseller and owner labels come from appStrings; consumer, partner, partner worker and top
     * level are literal text; "?" means none of the listed groups is present, e.g. only SHOP or
     * SUPER_ADMIN.
     */
    public String getGroupAsRole(ApplicationStrings appStrings) {
        String result = mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_ADMIN) ? appStrings.getString("SHOP_ADMIN") :
                mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_MANAGER) ? appStrings.getString("SHOP_MANAGER") :
                        mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_SALEPERSON) ? appStrings.getString("SHOP_SALESPERSON") :
                                mGroups.contains(ProfileInfo.GROUP_TYPES.CONSUMER) ? "Consumer" :
                                        mGroups.contains(ProfileInfo.GROUP_TYPES.PARTNER) ? "Partner" :
                                                mGroups.contains(ProfileInfo.GROUP_TYPES.PARTNER_WORKER) ? "Partner Worker" :
                                                        mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_CONSUMER) ? appStrings.getString("SHOP_CONSUMER") :
                                                                mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_RESELLER) ? appStrings.getString("SHOP_RESELLER") :
                                                                        mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_OWNER) ? appStrings.getString("SHOP_OWNER") :
                                                                                mGroups.contains(ProfileInfo.GROUP_TYPES.TOP_LEVEL) ? "TOP_LEVEL" : "?";
        return result;
    }

    /**
     * True once a parse has set a nonzero id, whether from the cache in the constructor or from a
     * live response.
     */
    public boolean isSetup() {
        return mId != 0;
    }

    public ProfileInfo() {
        super();
        // Caching is done under TAG and parsing passes shouldCache false, so replaying the stored
        // copy does not write it back; a malformed cached string is only printed.
        mUrl = URL_BASE + "user/profile.json";
        // Try cache first..
        String profileInfo = SimpleHTTPCache.get(TAG);
        if (profileInfo != null) {
            try {
                parse(new JSONObject(profileInfo), null, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when groups are known and none of CONSUMER, SHOP_CONSUMER, SHOP_RESELLER or
     * SHOP_OWNER is present. For example [SHOP_MANAGER] gives true, [SHOP_ADMIN, SHOP_OWNER] gives
     * false, and an unparsed profile (null mGroups) gives false.
     */
    public boolean isMerchant() {
        return (mGroups != null && !mGroups.contains(GROUP_TYPES.CONSUMER) && !mGroups.contains(GROUP_TYPES.SHOP_CONSUMER) && !mGroups.contains(GROUP_TYPES.SHOP_RESELLER) && !mGroups.contains(GROUP_TYPES.SHOP_OWNER));
    }

    public boolean isUnverifiedMerchant() {
        return mGroups.contains(GROUP_TYPES.SHOP_CONSUMER);
    }

    public boolean isPartner() {
        return mGroups.contains(GROUP_TYPES.PARTNER);
    }

    public boolean isPartnerWorker() {
        return mGroups.contains(GROUP_TYPES.PARTNER_WORKER);
    }

    public boolean isTopLevel() {
        return mGroups.contains(GROUP_TYPES.TOP_LEVEL);
    }

    public boolean isAdmin() {
        return mGroups.contains(GROUP_TYPES.SHOP_ADMIN);
    }

    /**
     * Copies the "profile" object into the fields in order; get* calls throw JSONException on a
     * missing key while opt* calls fall back to "" or false, so "countryCode", "addressNumber",
     * "status", "allowAutomaticRewarding" and "storeLogoURL" are optional. Fields assigned before
     * a missing required key keep their new values when the exception escapes.
     */
    public void parse(JSONObject data) throws JSONException {
        parseNetworks(data.getJSONArray("networks"));
        mHometown = data.getString("hometown");
        mZipCode = data.getString("zip_code");
        mAllowIndoorLocation = data.getBoolean("allowIndoorLocation");
        mDateOfBirth = data.getString("date_of_birth");
        mLastReadMessage = data.getInt("lastReadMessage");
        mCountry = data.getString("country");
        mCountryCode = data.optString("countryCode");
        mSegmentationTags = parseTag(data.getJSONArray("segmentation_tags"));
        mId = data.getInt("id");
        mPhoneNumber = data.getString("phoneNumber");
        mRegisterDate = data.getString("register_date");
        mAddress = data.getString("address");
        mAddressNumber = data.optString("addressNumber");
        mEmail = data.getString("email");
        // Tags later crash reports with the user's email as soon as it is known.
        Crashlytics.setUserEmail(mEmail);
        mName = data.getString("name");
        mMoney = data.getInt("money");
        mGender = data.getString("gender");
        mPoints = data.getInt("points");
        mStatus = data.optString("status");
        mAllowNewsletter = data.getBoolean("allowNewsletter");
        mAllowAutomaticRewarding = data.optBoolean("allowAutomaticRewarding");
        mSocialRegister = data.getBoolean("social_register");
        parseGroups(data.getJSONArray("groups"));
        mBrandTags = parseTag(data.getJSONArray("brand_tags"));
        mCompany = data.getString("companyName");
        mCity = data.getString("hometown");
        storeLogoURL = data.optString("storeLogoURL");

        // A TypeToken is needed because List<Store>.class cannot carry the element type, which
        // Gson needs to build Store objects; without "stores" the previous list is kept.
        Type listType = new TypeToken<List<Store>>() {
        }.getType();
        if (data.has("stores")) {
            stores = new Gson().fromJson(data.get("stores").toString(), listType);
        }

        mFavoriteStore = new FavoriteStore();
        JSONObject favSet = data.optJSONObject("favoriteStore");
        if (favSet != null) {
            mFavoriteStore.id = favSet.getInt("id");
            mFavoriteStore.name = favSet.getString("name");
        } else {
            mFavoriteStore = null;
        }

        if (data.has("storePoints")) {
            mStorePoints = data.getInt("storePoints");
        } else {
            mStorePoints = 0;
        }

        // The licence plate key is required only when this build enables it; otherwise
        // mLicensePlate keeps its earlier value.
        if (Constants.HAS_LICENSE_PLATE) {
            mLicensePlate = data.getString("licensePlate");
        }

        if (data.has("picture")) {
            mPicture = data.getString("picture");
        } else {
            mPicture = null;
        }

        // A fresh Notification is built on each parse and the "notification" object is required.
        mNotification = new Notification();
        mNotification.parse(data.getJSONObject("notification"));
    }

    /**
     * Builds a new tag list, one Tag per array element; each element must carry id, title,
     * description and tag or a JSONException stops the whole parse. An empty array gives an empty
     * list.
     */
    private ArrayList<ApplicationConfiguration.Tag> parseTag(JSONArray array) throws JSONException {
        ArrayList<ApplicationConfiguration.Tag> tags = new ArrayList<ApplicationConfiguration.Tag>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ApplicationConfiguration.Tag tag = new ApplicationConfiguration.Tag();
            tag.id = json.getInt("id");
            tag.title = json.getString("title");
            tag.description = json.getString("description");
            tag.tag = json.getString("tag");
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Replaces mGroups with the known group names found in the array; unknown names are skipped
     * and repeated names are added again. The server's "SHOP_SALESPERSON" maps to the
     * SHOP_SALEPERSON constant.
     */
    private void parseGroups(JSONArray array) throws JSONException {
        int size = array.length();
        mGroups = new ArrayList<GROUP_TYPES>();
        for (int i = 0; i < size; i++) {
            if (array.getString(i).equals("SHOP_ADMIN")) {
                mGroups.add(GROUP_TYPES.SHOP_ADMIN);
            } else if (array.getString(i).equals("SHOP")) {
                mGroups.add(GROUP_TYPES.SHOP);
            } else if (array.getString(i).equals("SUPER_ADMIN")) {
                mGroups.add(GROUP_TYPES.SUPER_ADMIN);
            } else if (array.getString(i).equals("SHOP_MANAGER")) {
                mGroups.add(GROUP_TYPES.SHOP_MANAGER);
            } else if (array.getString(i).equals("SHOP_SALESPERSON")) {
                mGroups.add(GROUP_TYPES.SHOP_SALEPERSON);
            } else if (array.getString(i).equals("PARTNER")) {
                mGroups.add(GROUP_TYPES.PARTNER);
            } else if (array.getString(i).equals("PARTNER_WORKER")) {
                mGroups.add(GROUP_TYPES.PARTNER_WORKER);
            } else if (array.getString(i).equals("CONSUMER")) {
                mGroups.add(GROUP_TYPES.CONSUMER);
            } else if (array.getString(i).equals("SHOP_CONSUMER")) {
                mGroups.add(GROUP_TYPES.SHOP_CONSUMER);
            } else if (array.getString(i).equals("SHOP_RESELLER")) {
                mGroups.add(GROUP_TYPES.SHOP_RESELLER);
            } else if (array.getString(i).equals("SHOP_OWNER")) {
                mGroups.add(GROUP_TYPES.SHOP_OWNER);
            } else if (array.getString(i).equals("TOP_LEVEL")) {
                mGroups.add(GROUP_TYPES.TOP_LEVEL);
            }
        }
    }

    /**
     * Replaces mNetworks with the networks whose "name" is one of the six lowercase, hyphenated
     * names; each element must be an object with a "name" key, and other names are skipped.
     */
    private void parseNetworks(JSONArray array) throws JSONException {
        int size = array.length();
        mNetworks = new ArrayList<NETWORK_TYPES>();
        for (int i = 0; i < size; i++) {
            if (array.getJSONObject(i).getString("name").equals("facebook")) {
                mNetworks.add(NETWORK_TYPES.FACEBOOK);
            } else if (array.getJSONObject(i).getString("name").equals("chat-id")) {
                mNetworks.add(NETWORK_TYPES.CHAT_ID);
            } else if (array.getJSONObject(i).getString("name").equals("push-android")) {
                mNetworks.add(NETWORK_TYPES.PUSH_ANDROID);
            } else if (array.getJSONObject(i).getString("name").equals("push-ios")) {
                mNetworks.add(NETWORK_TYPES.PUSH_IOS);
            } else if (array.getJSONObject(i).getString("name").equals("retailer-pos")) {
                mNetworks.add(NETWORK_TYPES.RETAILER_POS);
            } else if (array.getJSONObject(i).getString("name").equals("twitter")) {
                mNetworks.add(NETWORK_TYPES.TWITTER);
            }
        }
    }

    @Override
    public boolean parse(JSONObject data, final Comm.UpdateListener listener) {
        // Live responses are always cached before being parsed.
        return parse(data, listener, true);
    }

    @Override
    public JSONObject getParams() {
        // Each profile request asks for reward data via withReward set to true.
        JSONObject result = new JSONObject();
        try {
            result.put("withReward", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the raw response to the cache before parsing when shouldCache is true, then runs the
     * base parse and reads the "profile" object from getDataAsObject(). An
     * IllegalArgumentException or JSONException is passed to the listener's onError with its
     * message and gives false; onUpdated is called only after every field was read.
     */
    public boolean parse(JSONObject data, final Comm.UpdateListener listener, boolean shouldCache) {
        if (shouldCache) {
            SimpleHTTPCache.store(TAG, data.toString());
        }

        try {
            super.parse(data, listener);
            parse(getDataAsObject().getJSONObject("profile"));
        } catch (IllegalArgumentException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            e.printStackTrace();
            return false;
        }
        if (listener != null) {
            listener.onUpdated();
        }
        return true;
    }

    /**
     * Serializable, so it can travel with the profile where Java serialization is used; filled by
     * hand from "favoriteStore".
     */
    public static class FavoriteStore implements Serializable {
        public int id;
        public String name;
    }

    /**
     * Filled by Gson from the "stores" array; latitude and longitude are boxed so a missing
     * coordinate stays null rather than 0.
     */
    public class Store {
        @SerializedName("id")
        public int id;
        @SerializedName("latitude")
        public Double latitude;
        @SerializedName("longitude")
        public Double longitude;
    }
}
