/*
 * Fetches the customers of one store by posting its id, split into those now in the store and
 * those who are not. Gson maps the reply's data object onto CustomerList, turning Java field names
 * into lower_case_with_underscores keys and reading dates in the "yyyy-MM-dd'T'HH:mm:ssZ" pattern.
 * @SerializedName overrides that naming for the camelCase and hyphenated keys.
 * getMergedListSortedOnLastSeen joins both lists with the most recent check-in first.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCustomerListRequest extends BaseMessage {

    public StoreCustomerListRequest(int storeId){
        mUrl = URL_BASE + "retailer/in/store/users.json";
        this.storeId = storeId;
    }

    public CustomerList getList(){
        return this.customerList;
    }

    /**
     * Needs a successful parse first, because customerList is null until then. Both lists must be
     * present, and every customer needs a lastCheckIn because compareTo is called on it. For
     * example, check-ins at 09:00 and 11:00 come out with 11:00 first.
     */
    public List<Customer> getMergedListSortedOnLastSeen(){
        final List<Customer> result = new ArrayList<>(this.customerList.inStore);
        result.addAll(this.customerList.offStore);
        Collections.sort(result, new Comparator<Customer>() {
            @Override
            public int compare(Customer o1, Customer o2) {
                // o2 first, because we need the most recent customer first in the list
                return o2.lastCheckIn.compareTo(o1.lastCheckIn);
            }
        });

        return result;
    }

    @Override
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) throws JSONException {
        boolean res = super.parse(obj, updateListener);

        // With this policy zipCode is read from "zip_code" and segmentationTags from
        // "segmentation_tags", while annotated fields such as phoneNumber use their given key. The
        // Z in the pattern matches offsets such as +0100.
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        JSONObject data = getDataAsObject();
        // Without a data object, customerList keeps its earlier value. The listener is still
        // called and must not be null.
        if (data != null) {
            this.customerList = gson.fromJson(data.toString(), CustomerList.class);
        }
        updateListener.onUpdated();
        return res;
    }

    @Override
    public JSONObject getParams(){
        final JSONObject obj = new JSONObject();
        try {
            // The body is {"storeId": id}, using the id given to the constructor.
            obj.put("storeId", storeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private int storeId;

    private CustomerList customerList;
    public String code;

    public static class Customer implements Serializable {
        public int id;
        public String name;

        public String hometown;
        public String gender;
        public String country;
        public String address;
        public String zipCode;
        @SerializedName("phoneNumber")
        public String phoneNumber;
        public String picture;
        public float money;
        public int points;

        @SerializedName("companyName")
        public String companyName;

        public ArrayList<ApplicationConfiguration.Tag> segmentationTags;
        public ArrayList<ApplicationConfiguration.Tag> brandTags;
        public List<String> groups;

        @SerializedName("date_of_birth")
        public String dateOfBirth;
        @SerializedName("lastCheckIn")
        public Date lastCheckIn;

        @SerializedName("lastPurchase")
        public Date lastPurchase;

        @SerializedName("favoriteStore")
        public ProfileInfo.FavoriteStore favoriteStore;
    }

    public static class CustomerList {
        /**
         * "in-store" and "off-store" are not valid Java identifiers, so the JSON keys are mapped
         * by annotation.
         */
        @SerializedName("in-store")
        public List<Customer> inStore;

        @SerializedName("off-store")
        public List<Customer> offStore;
    }
}
