/*
 * Gson model of a reward list response: the envelope plus a data array of reward items. Each item
 * holds prices, points, claim counts, availability lists and a media map. Its helpers build
 * display strings by filling ApplicationStrings format templates with those fields, and pick one
 * image through RequestUtils.getLoyaltyImage.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.app.cleancode.utils.RequestUtils;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

public class GetRewardRequest extends BaseRequest {

    @SerializedName("data")
    public ArrayList<Item> items = new ArrayList<>();

    public static class Item implements Serializable {
        /**
         * SerializedName maps the JSON values "from-to", "value" and "free"; Gson turns any other
         * value into null.
         */
        public enum RewardType {
            @SerializedName("from-to") fromTo,
            @SerializedName("value") value,
            @SerializedName("free") free
        }
        @SerializedName("loyalty_points")
        public int loyaltyPoints;
        @SerializedName("coupon_conditions")
        public String couponConditions;
        @SerializedName("rewardValue")
        public float rewardValue;
        @SerializedName("user_can_remove")
        public boolean userCanRemove;
        @SerializedName("view_count")
        public int viewCount;
        @SerializedName("price_reduction")
        public boolean priceReduction;
        /**
         * Kept as a raw string, while startDate is parsed into a Date by Gson.
         */
        @SerializedName("endDate")
        public String endDate;
        @SerializedName("old_price")
        public float oldPrice;
        @SerializedName("partner_availability")
        public List<Store> partnerAvailability;
        @SerializedName("description")
        public String description;
        @SerializedName("coupon_about")
        public String couponAbout;
        @SerializedName("claimLimit")
        public int claimLimit;
        @SerializedName("loyalty_reward_media")
        public Map<String, List<String>> loyaltyRewardMedia;
        @SerializedName("startDate")
        public Date startDate;
        @SerializedName("externalURL")
        public String externalUrl;
        @SerializedName("store_availability")
        public List<Store> storeAvailability;
        @SerializedName("tagline")
        public String tagline;
        @SerializedName("id")
        public int id;
        @SerializedName("claimedCount")
        public int claimedCount;
        @SerializedName("new_price")
        public float newPrice;
        @SerializedName("from_code_pool")
        public boolean fromCodePool;
        @SerializedName("title")
        public String title;
        @SerializedName("rewardType")
        public RewardType rewardType;
        @SerializedName("withClaimLimit")
        public boolean withClaimLimit;


        /**
         * Returns an empty string when rewardType is null. fromTo fills the template with oldPrice
         * then newPrice, e.g. 10.0 and 7.5; value fills it with rewardValue alone; free uses its
         * string without formatting.
         */
        public String getDiscountText(ApplicationStrings strings) {
            String discountText = "";
            if (rewardType == null) {
                return discountText;
            }
            switch (rewardType) {
                case fromTo:
                    discountText = String.format(strings.getString("REWARD_LIST_HEADER_TYPE_FROM_TO"),  oldPrice, newPrice);
                    break;
                case value:
                    discountText = String.format(strings.getString("REWARD_LIST_HEADER_TYPE_VALUE"), rewardValue);
                    break;
                case free:
                    discountText = strings.getString("REWARD_LIST_HEADER_TYPE_FREE");
                    break;
            }

            return discountText;
        }

        /**
         * Fills the points template with loyaltyPoints, e.g. 250.
         */
        public String getPointsCostText(ApplicationStrings strings) {
            return String.format(strings.getString("REWARD_LIST_HEADER_POINTS"), loyaltyPoints);
        }

        /**
         * One image from the reward media map, as chosen by RequestUtils.getLoyaltyImage.
         */
        public String getLoyaltyMedia() {
            return RequestUtils.getLoyaltyImage(loyaltyRewardMedia);
        }
    }
}
