/*
 * Injects CouponDetailsActivity's members. injectMembers rejects a null instance, runs the
 * LoyaltyActivity injector for inherited fields, then sets sharedPreferences from its provider, so
 * base fields are filled first. create does the same as the constructor, whose asserts check both
 * dependencies only when Java assertions are enabled.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public final class CouponDetailsActivity_MembersInjector implements MembersInjector<CouponDetailsActivity> {
  private final MembersInjector<LoyaltyActivity> baseInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CouponDetailsActivity_MembersInjector(MembersInjector<LoyaltyActivity> baseInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(CouponDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The preferences are fetched from the provider on every injection rather than held by this
    // injector.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<CouponDetailsActivity> create(
      MembersInjector<LoyaltyActivity> baseInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CouponDetailsActivity_MembersInjector(baseInjector, sharedPreferencesProvider);
  }
}
