/*
 * Holds a partner list parsed by Gson: the JSON "data" array becomes items, and each element is
 * mapped field by field onto Item through its SerializedName keys. Item is Serializable, so a
 * single partner can be put into a Bundle or Intent extra. getImage turns the partner's picture
 * map into one image reference through RequestUtils.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.app.cleancode.utils.RequestUtils;

public class Partners extends BaseRequest {

    /**
     * Starts as an empty list rather than null; Gson fills it from the "data" key of the response.
     */
    @SerializedName("data") public ArrayList<Item> items = new ArrayList<>();


    public static class Item implements Serializable {

        @SerializedName("id")                       public int id;
        @SerializedName("name")                     public String name;
        @SerializedName("address")                  public String address;
        @SerializedName("zip_code")                 public String zipCode;
        @SerializedName("city")                     public String city;
        @SerializedName("website_url")              public String websiteUrl;
        @SerializedName("facebook_page_url")        public String facebookPageUrl;
        @SerializedName("schedule")                 public String schedule;
        @SerializedName("pretty_schedule")          public String prettySchedule;
        @SerializedName("pretty_schedule_android")  public String prettyScheduleAndroid;
        @SerializedName("phone")                    public String phone;
        @SerializedName("fax")                      public String fax;
        @SerializedName("email")                    public String email;
        @SerializedName("start_date")               public String startDate;
        @SerializedName("end_date")                 public String endDate;
        /**
         * Coordinates stay strings as received, so callers that need numbers must parse them and
         * cope with null or malformed values.
         */
        @SerializedName("longitude")                public String longitude;
        @SerializedName("latitude")                 public String latitude;
        /**
         * A map from string keys to lists of strings; getImage is the only method in this class
         * that reads it.
         */
        @SerializedName("partner_picture")          public Map<String, List<String>> partnerPicture;
        @SerializedName("redeem_code_type")         public String redeemCodeType;

        /**
         * Leaves the choice of image entirely to RequestUtils.getLoyaltyImage and passes the raw
         * map, which is null if the response had no partner_picture.
         */
        public String getImage() {
            return RequestUtils.getLoyaltyImage(partnerPicture);
        }
    }
}
