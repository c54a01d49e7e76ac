/*
 * Declares the Dagger component that builds the app's object graph from four modules and fills the
 * @Inject members of the listed views, activities, fragments, adapters and helpers. A caller gets
 * a component instance, then calls the inject overload that matches the object's class before any
 * injected field is read.
 */
package dagger;

import customviews.LoyaltyButton;
import customviews.LoyaltyCheckBox;
import customviews.LoyaltyEditText;
import customviews.LoyaltyImageView;
import customviews.LoyaltyTextView;

import general.LoyaltyCast;

import javax.inject.Singleton;

import nl.elteren.loyalty4g.app.HomeActivity;
import nl.elteren.loyalty4g.app.MerchantActivity;
import nl.elteren.loyalty4g.app.ProfileFragment;
import nl.elteren.loyalty4g.app.ScanAndSafeActivity;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponDetailsActivity;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersAdapter;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopAdapter;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopClaimActivity;
import nl.elteren.loyalty4g.app.cleancode.merchant.CustomersFragment;
import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.LoginActivity;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.app.cleancode.user.BooleanAdapter;
import nl.elteren.loyalty4g.app.cleancode.user.KeyValueAdapter;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.merchant.MerchantMoreFragment;
import nl.elteren.loyalty4g.app.merchant.ScanAndSafeDeskStandActivity;
import nl.elteren.loyalty4g.app.multipartner.PartnerActivity;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity;

@Singleton
@Component(modules = {BackendModule.class, AppModule.class, NetModule.class, LoyaltyAPIModule.class})
public interface AppComponent {
    // A class that needs injection must be listed here as its own overload; otherwise its @Inject
    // fields stay null.
    void inject(LoyaltyButton loyaltyButton);
    void inject(LoyaltyCheckBox loyaltyCheckBox);
    void inject(LoyaltyEditText loyaltyEditText);
    void inject(LoyaltyImageView loyaltyImageView);
    void inject(LoyaltyTextView loyaltyTextView);
    void inject(LoyaltyCast loyaltyCast);
    void inject(HomeActivity homeActivity);
    void inject(MerchantActivity merchantActivity);
    void inject(ProfileFragment profileFragment);
    void inject(ScanAndSafeActivity scanAndSafeActivity);
    void inject(CouponDetailsActivity couponDetailsActivity);
    void inject(CouponsAndVouchersActivity couponsAndVouchersActivity);
    void inject(CouponsAndVouchersAdapter couponsAndVouchersAdapter);
    void inject(GiftShopActivity giftShopActivity);
    void inject(GiftShopAdapter giftShopAdapter);
    void inject(GiftShopClaimActivity giftShopClaimActivity);
    void inject(CustomersFragment customersFragment);
    // RequestCacheRepository is injectable here and is also produced unscoped by AppModule. Dagger
    // does not run members injection on objects returned from @Provides methods, so each provided
    // instance needs this call to fill its own members.
    void inject(RequestCacheRepository requestCacheRepository);
    void inject(CheckAndHandleErrors checkAndHandleErrors);
    void inject(LoginActivity loginActivity);
    void inject(TourAndLoginActivity tourAndLoginActivity);
    void inject(BooleanAdapter booleanAdapter);
    void inject(KeyValueAdapter keyValueAdapter);
    // Dagger picks the overload by the argument's static type, so a subclass passed as
    // LoyaltyActivity gets only LoyaltyActivity's members; fields the subclass declares itself
    // need an overload of their own.
    void inject(LoyaltyActivity loyaltyActivity);
    void inject(MerchantMoreFragment merchantMoreFragment);
    void inject(ScanAndSafeDeskStandActivity scanAndSafeDeskStandActivity);
    void inject(PartnerActivity partnerActivity);
    void inject(AccountDetailsActivity accountDetailsActivity);
}
