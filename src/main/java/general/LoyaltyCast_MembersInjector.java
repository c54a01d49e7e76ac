/*
 * Fills the cast activity's injected fields. The parent activity's injector runs first; then the
 * configuration, profile and backend fields are each set from their own provider, with a new value
 * drawn on every injectMembers call. A null instance is rejected with a NullPointerException
 * before any field is touched. The constructor asserts that each dependency is non-null, which
 * takes effect only when Java assertions are enabled. create is a static shortcut for the
 * constructor.
 */
package general;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class LoyaltyCast_MembersInjector implements MembersInjector<LoyaltyCast> {
  private final MembersInjector<LoyaltyActivity> superMembersInjector;
  private final Provider<ApplicationConfiguration> applicationConfigurationProvider;
  private final Provider<ProfileInfo> profileInfoProvider;
  private final Provider<Comm> commProvider;

  public LoyaltyCast_MembersInjector(
      MembersInjector<LoyaltyActivity> superMembersInjector,
      Provider<ApplicationConfiguration> applicationConfigurationProvider,
      Provider<ProfileInfo> profileInfoProvider,
      Provider<Comm> commProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert applicationConfigurationProvider != null;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    assert profileInfoProvider != null;
    this.profileInfoProvider = profileInfoProvider;
    assert commProvider != null;
    this.commProvider = commProvider;
  }

  @Override
  public void injectMembers(LoyaltyCast instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the LoyaltyActivity injector first fills the fields declared there before the ones
    // below.
    superMembersInjector.injectMembers(instance);
    instance.applicationConfiguration = applicationConfigurationProvider.get();
    instance.profileInfo = profileInfoProvider.get();
    instance.comm = commProvider.get();
  }

  public static MembersInjector<LoyaltyCast> create(
      MembersInjector<LoyaltyActivity> superMembersInjector,
      Provider<ApplicationConfiguration> applicationConfigurationProvider,
      Provider<ProfileInfo> profileInfoProvider,
      Provider<Comm> commProvider) {
    return new LoyaltyCast_MembersInjector(
        superMembersInjector,
        applicationConfigurationProvider,
        profileInfoProvider,
        commProvider);
  }
}
