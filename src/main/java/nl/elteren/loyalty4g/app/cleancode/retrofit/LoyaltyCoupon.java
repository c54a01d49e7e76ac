/*
 * Gson model of a loyalty coupon, with nested coupon-type and reward classes; all three implement
 * Serializable. The UserCoupon and NewsFeed.Item models embed it. The UserCoupon getters read its
 * title, description, conditions and media maps.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LoyaltyCoupon implements Serializable {
    public static class LoyaltyCouponType implements Serializable {
        @SerializedName("description")
        public String description;
        @SerializedName("storage_key")
        public String storageKey;
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public int id;
    }

    /**
     * Prices here are strings, while GetRewardRequest.Item holds them as floats.
     */
    public static class LoyaltyReward implements Serializable {
        @SerializedName("loyalty_coupon_type")
        public LoyaltyCouponType loyaltyCouponType;
        @SerializedName("new_price")
        public String newPrice;
        /**
         * UserCoupon.getDescription reads this field, not description.
         */
        @SerializedName("coupon_description")
        public String couponDescription;
        @SerializedName("old_price")
        public String oldPrice;
        @SerializedName("partner_availability")
        public List<Store> partnerAvailability;
        @SerializedName("user_can_remove")
        public boolean userCanRemove;
        @SerializedName("price_reduction")
        public boolean priceReduction;
        /**
         * Parsed into a Date by Gson, using the date format Gson is configured with.
         */
        @SerializedName("endDate")
        public Date endDate;
        @SerializedName("description")
        public String description;
        @SerializedName("coupon_conditions")
        public String couponConditions;
        /**
         * Used by UserCoupon.getMedia ahead of the coupon's own media.
         */
        @SerializedName("loyalty_reward_media")
        public Map<String, List<String>> loyaltyRewardMedia;
        @SerializedName("externalURL")
        public String externalURL;
        @SerializedName("store_availability")
        public List<Store> storeAvailability;
        @SerializedName("loyalty_points")
        public int loyaltyPoints;
        @SerializedName("from_code_pool")
        public boolean fromCodePool;
        @SerializedName("tagline")
        public String tagline;
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
    }

    @SerializedName("loyalty_coupon_icon_media")
    public Map<String, List<String>> loyaltyCouponIconMedia;
    @SerializedName("tagline")
    public String tagline;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * Amounts are kept as strings, the same as couponPrice.
     */
    @SerializedName("coupon_discount_price")
    public String couponDiscountPrice;
    @SerializedName("endDate")
    public Date endDate;
    @SerializedName("loyalty_coupon_type")
    public LoyaltyCouponType loyaltyCouponType;
    @SerializedName("loyalty_reward")
    public LoyaltyReward loyaltyReward;
    /**
     * Fallback media for UserCoupon.getMedia when there is no reward.
     */
    @SerializedName("loyalty_coupon_media")
    public Map<String, List<String>> loyaltyCouponMedia;
    @SerializedName("coupon_price")
    public String couponPrice;
    @SerializedName("coupon_conditions")
    public String couponConditions;
    /**
     * Filled from the JSON key loyalty_about, not coupon_about as in the other models.
     */
    @SerializedName("loyalty_about")
    public String couponAbout;
    @SerializedName("id")
    public int id;
}
