/*
 * Data classes filled from JSON by Gson, whose SerializedName annotations map JSON keys to fields;
 * every nested class is also Serializable, so a whole coupon can be serialized with its parts.
 * LoyaltyCoupon and its nested LoyaltyReward both implement Coupon, so callers can show either
 * through one interface: LoyaltyCoupon answers the three flags with fixed values, while
 * LoyaltyReward reads them from fields. The smaller nested classes hold a coupon type, a store
 * reference, and lists of image strings per density key.
 */
package nl.elteren.loyalty4g.backend.general;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class LoyaltyCoupon implements Serializable, Coupon
{
    public int id;
    public String title, tagline, couponConditions, couponAbout, description;
    public LoyaltyCouponType loyaltyCouponType;
    public LoyaltyReward loyaltyReward;
    public DensityDependentImage loyaltyCouponIconMedia, loyaltyCouponMedia;

    /**
     * The annotation names the same key as the field, so it does not change how the value is
     * mapped.
     */
    @SerializedName(value = "endDate")
    public String endDate;

    public String couponPrice, couponDiscountPrice;

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getOldPrice()
    {
        return couponPrice;
    }

    @Override
    public String getNewPrice()
    {
        return couponDiscountPrice;
    }

    @Override
    public String getEndDate()
    {
        return endDate;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String About()
    {
        return couponAbout;
    }

    @Override
    public String couponConditions()
    {
        return couponConditions;
    }

    /**
     * A loyalty coupon always reports that the user cannot remove it, that it has a price
     * reduction and that it is not from a code pool, whatever the JSON holds.
     */
    @Override
    public boolean userCanRemove()
    {
        return false;
    }

    @Override
    public boolean hasPriceReduction()
    {
        return true;
    }

    @Override
    public boolean isFromCodePool()
    {
        return false;
    }

    public static class LoyaltyReward implements Serializable, Coupon
    {
        public int id;
        public int loyaltyPoints;
        public boolean priceReduction, userCanRemove, fromCodePool;
        public String title, couponDescription, description, tagline, oldPrice, newPrice, couponConditions;
        public LoyaltyCouponType loyaltyCouponType;

        public DensityDependentImage loyaltyRewardMedia; 
        public List<StoreAvailability> partnerAvailability, storeAvailability;
        
        @SerializedName(value = "externalURL")
        public String externalURL;
        @SerializedName(value = "endDate")
        public String endDate;

        @Override
        public String getTitle()
        {
            return title;
        }

        @Override
        public String getOldPrice()
        {
            return oldPrice;
        }

        @Override
        public String getNewPrice()
        {
            return newPrice;
        }

        @Override
        public String getEndDate()
        {
            return endDate;
        }

        /**
         * Returns couponDescription; the separate description field is not used by this interface.
         */
        @Override
        public String getDescription()
        {
            return couponDescription;
        }

        /**
         * A reward has no about text here, so callers of About must handle null.
         */
        @Override
        public String About()
        {
            return null;
        }

        @Override
        public String couponConditions()
        {
            return couponConditions;
        }

        @Override
        public boolean hasPriceReduction()
        {
            return priceReduction;
        }

        @Override
        public boolean userCanRemove()
        {
            return userCanRemove;
        }

        @Override
        public boolean isFromCodePool()
        {
            return fromCodePool;
        }
    }

    public static class StoreAvailability implements Serializable
    {
        public int id;
        public String name;
    }

    public static class LoyaltyCouponType implements Serializable
    {
        public int id;
        public String name, storageKey, description;
    }

    public static class DensityDependentImage implements Serializable
    {
        /**
         * "default" is a Java keyword, so the JSON key of that name is mapped onto defaultImg.
         */
        @SerializedName(value = "default")
        public List<String> defaultImg;

        public List<String> mdpi, hdpi, xhdpi, default2x, universal, ldpi;
    }
}
