/*
 * Holds a client's profile together with its published stores and its reviews, all filled from one
 * JSON response. The constructor sets the request URL and replays any response cached under TAG,
 * with caching turned off so the replay is not written back. The two-argument parse turns caching
 * on and hands over to the three-argument parse. That method first requires the base parse to
 * succeed, then reads the data object, rebuilds both lists and keeps only published stores sorted
 * by city. It saves the raw response last and notifies the listener last. A missing required key
 * throws JSONException before the cache write, so the cache keeps the previous response.
 */
package nl.elteren.loyalty4g.backend.objects;

import android.location.Location;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInformation extends BaseMessage {
    public final static String TAG = "ClientInformation";
    public int id;
    public String email;
    public String address;
    public String zipCode;
    public String description;
    public String name;
    /**
     * Created with an empty provider name so parse can set latitude and longitude on this same
     * object; a caller holding this reference sees the new coordinates.
     */
    public Location location = new Location("");
    public JSONArray socialNetworks;
    public String phone;
    public String fax;
    public String proximityUUID;
    public String websiteURL;
    public String webshopURL;
    /**
     * Starts empty so callers get an empty list before any parse; parse assigns a new list each
     * time instead of clearing this one.
     */
    public ArrayList<StoreReview> storeReviews = new ArrayList<StoreReview>();
    public ArrayList<ClientStore> clientStores = new ArrayList<ClientStore>();

    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();



    public ClientInformation() {
        mUrl = URL_BASE + "loyalty/client/information.json?id=1";
        // load from cache..
        String cachedResult = SimpleHTTPCache.get(TAG);
        // On a cache miss the fields keep their defaults. A null listener means no callback fires
        // during construction, and a JSONException from the replay is only printed.
        if(cachedResult != null) {
            try {
                JSONObject jsonResult = new JSONObject(cachedResult);
                parse(jsonResult,null,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener listener) throws JSONException {
        return parse(jsonObject, listener, true);
    }

    /**
     * Returns false only when the base parse rejects the message. Otherwise it either throws on
     * the first missing required key or returns true, and fields assigned before that key keep
     * their new values.
     */
    public boolean parse(JSONObject jsonObject, Comm.UpdateListener listener, boolean usecaching) throws JSONException {
        if (!super.parse(jsonObject, listener)) {
            return false;
        }


        JSONObject data = getDataAsObject();
        id = data.getInt("id");
        email = data.getString("email");
        address = data.getString("address");
        description = data.getString("description");
        name = data.getString("name");
        // Mutates the existing Location rather than replacing it.
        location.setLatitude(data.getDouble("latitude"));
        location.setLongitude(data.getDouble("longitude"));
        socialNetworks = data.getJSONArray("social_networks");
        phone = data.getString("phone");
        fax = data.getString("fax");
        proximityUUID = data.getString("proximity_u_u_i_d");
        websiteURL = data.getString("website_url");
        webshopURL = data.getString("webshop_url");

        // A fresh list on every parse, so parsing a second response replaces the reviews instead
        // of adding to them.
        storeReviews = new ArrayList<StoreReview>();
        JSONArray jsonArray = data.getJSONArray("store_reviews");
        for(int i=0;i<jsonArray.length();i++) {
            JSONObject storeObject = jsonArray.getJSONObject(i);
            StoreReview storeReview = new StoreReview();
            storeReview.id = storeObject.getInt("id");
            storeReview.type = storeObject.getString("type");
            storeReview.description = storeObject.getString("description");
            storeReview.title = storeObject.getString("title");
            storeReviews.add(storeReview);
        }

        clientStores = new ArrayList<ClientStore>();
        jsonArray = data.getJSONArray("client_stores");
        for(int i=0;i<jsonArray.length();i++) {
            JSONObject storeObject = jsonArray.getJSONObject(i);
            ClientStore clientStore = new ClientStore();
            // A plain Gson is used here, not the field with the underscore naming policy, so tag
            // objects map by exact field names: id, tag, title, description.
            Gson gson = new Gson();
            // optJSONArray returns null when "tags" is absent or not an array; in that case
            // clientStore.tags stays null rather than becoming an empty list.
            JSONArray array = storeObject.optJSONArray("tags");
            if( array != null ) {
                Type tagListType = new TypeToken<List<Tags>>() {
                }.getType();
                clientStore.tags = gson.fromJson(array.toString(), tagListType);
            }
            clientStore.id = storeObject.getInt("id");
            // The opt calls fall back to defaults instead of throwing, for example "" for a
            // missing string and 0 for a missing int. The get calls require their key.
            clientStore.schedule = storeObject.optString("schedule");
            clientStore.prettyScheduleAndroid = storeObject.optString("pretty_schedule_android");
            clientStore.chain_id = storeObject.optInt("chain_id");
            clientStore.phone = storeObject.getString("phone");
            clientStore.fax = storeObject.getString("fax");
            clientStore.email = storeObject.getString("email");
            clientStore.address = storeObject.getString("address");
            clientStore.city = storeObject.optString("city");
            clientStore.name = storeObject.getString("name");
            clientStore.websiteURL = storeObject.getString("website_url");
            clientStore.facebookURL = storeObject.optString("facebook_page_url");
            clientStore.location.setLatitude(storeObject.getDouble("latitude"));
            clientStore.location.setLongitude(storeObject.getDouble("longitude"));
            clientStore.major = storeObject.optInt("major");
            clientStore.zipCode = storeObject.optString("zip_code");
            // Both flags default to false, so a store without "published" is fully parsed and then
            // dropped by the check below.
            clientStore.automaticRewarding = storeObject.optBoolean("can_perform_automatic_rewarding",false);
            clientStore.published = storeObject.optBoolean("published",false);
            // StorePartners reads "store_partners" itself and catches its own JSONException, so a
            // bad partner entry does not abort this store.
            clientStore.storePartners = new StorePartners(storeObject);
            clientStore.storePicture = BaseMessage.parseMedia(storeObject.optJSONObject("store_picture"));
            if(clientStore.published) {
                clientStores.add(clientStore);
            }


        }

        // Sorts by city through ClientStore.compareTo. A missing city is "" from optString and
        // sorts first: "Breda", "", "Amsterdam" become "", "Amsterdam", "Breda".
        Collections.sort(clientStores);

        // The raw response is stored only after every field was read.
        if(usecaching) {
            // cache..
            SimpleHTTPCache.store(TAG, jsonObject.toString());
        }

        // Called only after the cache write, so a listener that reloads from cache sees the new
        // response.
        if(listener != null) {
            listener.onUpdated();
        }


        return true;
    }

    /**
     * Filled by Gson from each element of a store's "tags" array.
     */
    public static class Tags {
        public int id;
        public String tag;
        public String title;
        public String description;
    }

    /**
     * Natural order is by city name alone, so two stores in the same city compare as equal.
     */
    public static class ClientStore implements Comparable<ClientStore>{
        public int id;
        public boolean automaticRewarding;
        public boolean published;
        public String schedule;
        public String prettyScheduleAndroid;
        public int chain_id;
        public String phone;
        public String fax;
        public String email;
        public String address;
        public String city;
        public String zipCode;
        public String name;
        public String websiteURL;
        public String facebookURL;
        public Location location = new Location("");
        public int major;
        public StorePartners storePartners;
        public String storePicture;

        @SerializedName("tags")
        public List<Tags> tags;

        @Override
        public int compareTo(ClientStore clientStore) {
            // String.compareTo is case-sensitive and uppercase letters have lower codes, so
            // "Zwolle" sorts before "amsterdam".
            return city.compareTo(clientStore.city);
        }
    }


    public static class StorePartner {
        /**
         * Package-private and set only by the StorePartners constructor.
         */
        int id;
        public Pictures partnerPicture;
        public String websiteUrl;
        public String facebookUrl;
        public String schedule;
        public String prettyScheduleAndroid;
        public String phone;
        public String fax;
        public String zipCode;
        public String email;
        public String address;
        public String name;
        /**
         * Boxed Double, always assigned from getDouble, so it is non-null for every partner that
         * was added.
         */
        public Double longitude;
        public Double latitude;
        public String city;
    }

    public static class StorePartners {
        /**
         * Builds the list from the store object's "store_partners" array. If the array is missing
         * the list stays empty. If one partner lacks a required key, the loop stops there and the
         * partners before it remain.
         */
        public StorePartners(JSONObject storeObject)  {
            super();
            try {
                JSONArray marketingUsers = storeObject.getJSONArray("store_partners");
                for(int j = 0; j < marketingUsers.length(); j++)
                {

                    JSONObject storePartner = marketingUsers.getJSONObject(j);
                    StorePartner sp = new StorePartner();
                    sp.id = storePartner.getInt("id");
                    sp.partnerPicture = new Pictures(storePartner.optJSONObject("partner_picture"));
                    sp.websiteUrl = storePartner.getString("website_url");
                    sp.facebookUrl = storePartner.optString("facebook_page_url");
                    sp.schedule = storePartner.optString("schedule");
                    sp.prettyScheduleAndroid = storePartner.optString("pretty_schedule_android");
                    sp.phone = storePartner.getString("phone");
                    sp.fax = storePartner.getString("fax");
                    sp.zipCode = storePartner.getString("zip_code");
                    sp.email = storePartner.getString("email");
                    sp.address = storePartner.getString("address");
                    sp.name = storePartner.getString("name");
                    sp.longitude = storePartner.getDouble("longitude");
                    sp.latitude = storePartner.getDouble("latitude");
                    sp.city = storePartner.getString("city");
                    store_partners.add(sp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * Field initializers run before the constructor body, so this list exists when the loop
         * above adds to it.
         */
        public List<StorePartner> store_partners = new ArrayList<StorePartner>();
    }

    /**
     * Plain holder filled field by field from one entry of "store_reviews".
     */
    public static class StoreReview {
        public int id;
        public String type;
        public String description;
        public String title;
    }
}
