/*
 * Holds one coupon the user owns, as Gson builds it from the userCoupons array in GetAllCoupons,
 * which may then overwrite media and icon with chosen images.
 */
package nl.elteren.loyalty4g.backend.objects.couponsvouchers;

import java.io.Serializable;

import nl.elteren.loyalty4g.backend.general.LoyaltyCoupon;

/**
 * UserCoupon class, contains one voucher/coupon
 */
public class UserCoupon implements Serializable {
    public int id;
    /**
     * Serializing this class works only if LoyaltyCoupon and LoyaltyReward are serializable too.
     */
    public LoyaltyCoupon loyaltyCoupon;
    public LoyaltyCoupon.LoyaltyReward loyaltyReward;
    public String media;
    public String icon;
    public String userCouponType;
    public String redeemCode;
    public String redeemCodeType;
    public String customRedeemCode;
    public String couponAbout;
    public String couponConditions;
    public String couponPickup;
    public String couponPickupSchedule;
}
