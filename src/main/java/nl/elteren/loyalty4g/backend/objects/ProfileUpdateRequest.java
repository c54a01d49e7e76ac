/*
 * Sends a partial profile update to the same user/profile.json path that ProfileInfo reads.
 * Callers set only the fields they want changed; getParams puts each non-null field under a
 * "profile" object and nests notification choices and tag changes inside it. parse reports success
 * to the listener only when the base class accepts the response.
 */
package nl.elteren.loyalty4g.backend.objects;

import java.util.HashMap;

import nl.elteren.loyalty4g.backend.Comm;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateRequest extends BaseMessage {
    public static final String TAG = "ProfileUpdateRequest";
    public String mName;
    public String mDateOfBirth;
    public String mGender;
    public String mCountry;
    public String mCountryCode;
    public String mAddress;
    public String mAddressNumber;
    public String mZipCode;
    public String mHometown;
    public String mPhoneNumber;
    /**
     * Keys are tag ids and values say whether the user holds that tag; sent as
     * "segmentation_tags".
     */
    public HashMap<Integer, Boolean> mTagChanges;
    /**
     * Boolean wrappers rather than primitives, so null can mean leave this setting unchanged.
     */
    public Boolean mAllowNewsletter;
    public Boolean mAllowAutomaticRewarding;
    public Boolean mAllowIndoorLocation;
    public String mPicture;
    public Notification.NOTIFICATION_TYPE mNewsFlash;
    public Notification.NOTIFICATION_TYPE mCheckin;
    public String mEmailAddress;
    public String mCompany;
    public String mCity;
    public String mLicensePlate;
    public Integer mFavoriteStore;

    public ProfileUpdateRequest() {
        super();
        mUrl = URL_BASE + "user/profile.json";
    }

    @Override
    public boolean parse(JSONObject data, final Comm.UpdateListener listener) throws JSONException {
        boolean updateSuccess = super.parse(data, listener);

        if (updateSuccess && (listener != null)) {
            listener.onUpdated();
        }

        return updateSuccess;
    }

    @Override
    public JSONObject getParams() {
        JSONObject object = new JSONObject();
        try {
            JSONObject profile = new JSONObject();
            JSONObject notification = new JSONObject();
            if (mName != null) {
                profile.put("name", mName);
            }
            if (mDateOfBirth != null) {
                profile.put("dateOfBirth", mDateOfBirth);
            }
            if (mGender != null) {
                profile.put("gender", mGender);
            }
            if (mCountry != null) {
                profile.put("country", mCountry);
            }
            if (mCountryCode != null) {
                profile.put("countryCode", mCountryCode);
            }
            if (mHometown != null) {
                profile.put("hometown", mHometown);
            }
            if (mAddress != null) {
                profile.put("address", mAddress);
            }
            if (mAddressNumber != null) {
                profile.put("addressNumber", mAddressNumber);
            }
            if (mZipCode != null) {
                profile.put("zipCode", mZipCode);
            }
            if (mPhoneNumber != null) {
                profile.put("phoneNumber", mPhoneNumber);
            }
            if (mCompany != null) {
                profile.put("companyName", mCompany);
            }
            if (mAllowIndoorLocation != null) {
                profile.put("allowIndoorLocation", mAllowIndoorLocation);
            }

            // Notification / Newsletter
            if (mAllowNewsletter != null) {
                profile.put("allowNewsletter", mAllowNewsletter);
            }
            if (mAllowAutomaticRewarding != null) {
                profile.put("allowAutomaticRewarding", mAllowAutomaticRewarding);
            }
            if (mNewsFlash != null) {
                notification.put("newsletter", mNewsFlash);
            }
            if (mCheckin != null) {
                notification.put("checkin", mCheckin);
            }
            if (mPicture != null) {
                profile.put("picture", mPicture);
            }
            if (mTagChanges != null) {
                JSONObject tagChanges = new JSONObject();
                // Each id becomes a string key and each flag the string "true" or "false"; for
                // example {12: true} is sent as {"12": "true"}.
                for (Integer tagId : mTagChanges.keySet()) {
                    tagChanges.put(tagId + "", mTagChanges.get(tagId) ? "true" : "false");
                }
                profile.put("segmentation_tags", tagChanges);
            }

            // The notification object is attached only when newsletter or checkin was set, so an
            // update without them sends no empty "notification".
            if (notification.length() > 0) {
                profile.put("notification", notification);
            }
            // Written after mHometown under the same "hometown" key, so it replaces it: mHometown
            // "A" with mCity "B" sends "B".
            if (mCity != null) {
                profile.put("hometown", mCity);
            }

            if (mLicensePlate != null) {
                profile.put("licensePlate", mLicensePlate);
            }

            if (mFavoriteStore != null) {
                profile.put("favoriteStore", mFavoriteStore);
            }

            if (mEmailAddress != null) {
                profile.put("emailAddress", mEmailAddress);
            }

            object.put("profile", profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
