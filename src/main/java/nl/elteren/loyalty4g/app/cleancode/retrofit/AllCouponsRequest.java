/*
 * Gson model of a coupon list response: it has the BaseRequest status fields plus a data array of
 * items. Each item pairs a coupon type with the user's coupons of that type. getAllCoupons
 * flattens those coupons into one list. The UserCoupon getters choose between a nested
 * loyaltyReward and a loyaltyCoupon, trying the reward first, and turn image maps into one image
 * through RequestUtils.getLoyaltyImage.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.app.cleancode.utils.RequestUtils;

public class AllCouponsRequest  extends  BaseRequest{

    /**
     * Gson builds the object through the no-argument constructor, so the list stays empty when the
     * JSON has no data key.
     */
    @SerializedName("data")
    public ArrayList<Item> items = new ArrayList<Item>();

    /**
     * Concatenates the coupons in item order and does not remove duplicates; e.g. items holding 2
     * and 3 coupons give a list of 5.
     */
    public List<UserCoupon> getAllCoupons() {
        List<UserCoupon> coupons = new ArrayList<>();
        for (Item item : items) {
            coupons.addAll(item.userCoupons);
        }
        return coupons;
    }

    public static class Item {
        @SerializedName("couponType")
        public CouponType couponType;
        @SerializedName("userCoupons")
        public ArrayList<UserCoupon> userCoupons = new ArrayList<UserCoupon>();
    }

    public static class CouponType {
        @SerializedName("description")
        public String description;
        @SerializedName("user_coupon_count_for_type")
        public int userCouponCountForType;
        @SerializedName("storage_key")
        public String storage_key;
        @SerializedName("name")
        public String name;
        /**
         * Media map that RequestUtils.getLoyaltyImage reduces to one image.
         */
        @SerializedName("loyalty_coupon_icon_media")
        public Map<String, List<String>> loyaltyCouponIconMedia;

        /**
         * Despite its name, returns the image chosen from the icon media map.
         */
        public String getLoyaltyReward() {
            return RequestUtils.getLoyaltyImage(loyaltyCouponIconMedia);
        }

    }

    /**
     * Static nested class, so instances hold no reference to an enclosing
     * AllCouponsRequest.
     */
    public static class UserCoupon implements Serializable {
        @SerializedName("coupon_pickup_schedule")
        public String couponPickupSchedule;
        @SerializedName("coupon_about")
        public String couponAbout;
        @SerializedName("redeem_code_type")
        public String redeemCodeType;
        @SerializedName("user_coupon_type")
        public String userCouponType;
        @SerializedName("custom_redeem_code")
        public String customRedeemCode;
        @SerializedName("loyalty_coupon")
        public LoyaltyCoupon loyaltyCoupon;
        @SerializedName("coupon_conditions")
        public String couponConditions;
        @SerializedName("redeem_code")
        public String redeemCode;
        @SerializedName("loyalty_reward")
        public LoyaltyCoupon.LoyaltyReward loyaltyReward;
        @SerializedName("expires_at")
        public Date expiresAt;
        /**
         * Has no SerializedName, so Gson matches the JSON key named like the field.
         */
        public int id;
        @SerializedName("coupon_pickup")
        public String couponPickup;

        /**
         * Reads the icon from the coupon's icon media and does not look at the reward; returns
         * null when there is no coupon.
         */
        public String getIcon() {
            if (loyaltyCoupon != null) {
                return RequestUtils.getLoyaltyImage(loyaltyCoupon.loyaltyCouponIconMedia);
            } else {
                return null;
            }
        }

        /**
         * Reward media comes first, then coupon media, then null.
         */
        public String getMedia() {
            if (loyaltyReward != null) {
                return RequestUtils.getLoyaltyImage(loyaltyReward.loyaltyRewardMedia);
            } else if (loyaltyCoupon != null) {
                return RequestUtils.getLoyaltyImage(loyaltyCoupon.loyaltyCouponMedia);
            } else {
                return null;
            }
        }

        public String getTitle() {
            if (loyaltyReward != null) {
                return loyaltyReward.title;
            } else if (loyaltyCoupon != null) {
                return loyaltyCoupon.title;
            } else {
                return null;
            }
        }

        /**
         * Milliseconds since the epoch from expiresAt; 0 when no expiry date was given.
         */
        public long getEndTime() {
            long endTime = 0;
            if (expiresAt != null) {
                endTime = expiresAt.getTime();
            }
            return endTime;
        }

        /**
         * For a reward, returns its couponDescription field rather than its description.
         */
        public String getDescription() {
            if (loyaltyReward != null) {
                return loyaltyReward.couponDescription;
            } else if (loyaltyCoupon != null) {
                return loyaltyCoupon.description;
            } else {
                return null;
            }
        }

        /**
         * Same reward-then-coupon order as the other getters.
         */
        public String getCouponConditions() {
            if (loyaltyReward != null) {
                return loyaltyReward.couponConditions;
            } else if (loyaltyCoupon != null) {
                return loyaltyCoupon.couponConditions;
            } else {
                return null;
            }
        }

        public Date getEndDate() {
            return expiresAt;
        }
    }
}
