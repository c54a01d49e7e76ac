/*
 * Fills the injectable fields of a CouponsAndVouchersActivity. injectMembers first hands the
 * activity to the LoyaltyActivity injector so the superclass fields are set. It then stores a
 * RequestCacheRepository taken from the provider in the activity's requestCache field. The static
 * create method only wraps the constructor with the same two arguments.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public final class CouponsAndVouchersActivity_MembersInjector
    implements MembersInjector<CouponsAndVouchersActivity> {
  private final MembersInjector<LoyaltyActivity> loyaltyActivityMembersInjector;
  private final Provider<RequestCacheRepository> requestCacheRepositoryProvider;

  public CouponsAndVouchersActivity_MembersInjector(
      MembersInjector<LoyaltyActivity> loyaltyActivityMembersInjector,
      Provider<RequestCacheRepository> requestCacheRepositoryProvider) {
    // Java asserts run only when assertions are enabled in the JVM. Without them, a null argument
    // is accepted here and fails later, the first time injectMembers uses it.
    assert loyaltyActivityMembersInjector != null;
    this.loyaltyActivityMembersInjector = loyaltyActivityMembersInjector;
    assert requestCacheRepositoryProvider != null;
    this.requestCacheRepositoryProvider = requestCacheRepositoryProvider;
  }

  @Override
  public void injectMembers(CouponsAndVouchersActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before the subclass field, following the class hierarchy from
    // the top down.
    loyaltyActivityMembersInjector.injectMembers(instance);
    // get is called again on every injection; whether each activity gets a new or a shared
    // repository depends on the provider.
    instance.requestCache = requestCacheRepositoryProvider.get();
  }

  public static MembersInjector<CouponsAndVouchersActivity> create(
      MembersInjector<LoyaltyActivity> loyaltyActivityMembersInjector,
      Provider<RequestCacheRepository> requestCacheRepositoryProvider) {
    return new CouponsAndVouchersActivity_MembersInjector(
        loyaltyActivityMembersInjector, requestCacheRepositoryProvider);
  }
}
