/*
 * Fills PartnerActivity's injected fields for Dagger. injectMembers rejects a null target, lets
 * the LoyaltyActivity parent injector fill inherited members, then assigns one value from each
 * provider to requestCacheRepository and profileInfo. create only forwards to the constructor.
 */
package nl.elteren.loyalty4g.app.multipartner;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class PartnerActivity_MembersInjector implements MembersInjector<PartnerActivity> {
  private final MembersInjector<LoyaltyActivity> parentInjector;
  private final Provider<RequestCacheRepository> requestCacheRepositoryProvider;
  private final Provider<ProfileInfo> profileInfoProvider;

  public PartnerActivity_MembersInjector(
      MembersInjector<LoyaltyActivity> parentInjector,
      Provider<RequestCacheRepository> requestCacheRepositoryProvider,
      Provider<ProfileInfo> profileInfoProvider) {
    // These checks are assert statements and only run when assertions are enabled. Otherwise a
    // null provider surfaces as a NullPointerException at injection time.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert requestCacheRepositoryProvider != null;
    this.requestCacheRepositoryProvider = requestCacheRepositoryProvider;
    assert profileInfoProvider != null;
    this.profileInfoProvider = profileInfoProvider;
  }

  @Override
  public void injectMembers(PartnerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector goes first, so inherited members are set before this class's own fields.
    parentInjector.injectMembers(instance);
    instance.requestCacheRepository = requestCacheRepositoryProvider.get();
    instance.profileInfo = profileInfoProvider.get();
  }

  public static MembersInjector<PartnerActivity> create(
      MembersInjector<LoyaltyActivity> parentInjector,
      Provider<RequestCacheRepository> requestCacheRepositoryProvider,
      Provider<ProfileInfo> profileInfoProvider) {
    return new PartnerActivity_MembersInjector(
        parentInjector, requestCacheRepositoryProvider, profileInfoProvider);
  }
}
