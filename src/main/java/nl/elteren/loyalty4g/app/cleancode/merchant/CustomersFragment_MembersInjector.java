/*
 * Fills the injected fields of a CustomersFragment. The parent injector handles LoyaltyFragment's
 * members first, then profileInfo and clientConfigurations are taken from their providers. create
 * is a static factory for the constructor, which keeps the parent injector and both providers.
 * injectMembers is the single entry point, and it rejects a null instance with a
 * NullPointerException.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class CustomersFragment_MembersInjector implements MembersInjector<CustomersFragment> {
  private final MembersInjector<LoyaltyFragment> parentInjector;
  private final Provider<ProfileInfo> profileInfoProvider;
  private final Provider<ClientConfigurations> clientConfigurationsProvider;

  public CustomersFragment_MembersInjector(
      MembersInjector<LoyaltyFragment> parentInjector,
      Provider<ProfileInfo> profileInfoProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider) {
    // These null checks run only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert profileInfoProvider != null;
    this.profileInfoProvider = profileInfoProvider;
    assert clientConfigurationsProvider != null;
    this.clientConfigurationsProvider = clientConfigurationsProvider;
  }

  @Override
  public void injectMembers(CustomersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own fields.
    parentInjector.injectMembers(instance);
    // get is called on every injection, so whether fragments share an instance depends on the
    // provider.
    instance.profileInfo = profileInfoProvider.get();
    instance.clientConfigurations = clientConfigurationsProvider.get();
  }

  public static MembersInjector<CustomersFragment> create(
      MembersInjector<LoyaltyFragment> parentInjector,
      Provider<ProfileInfo> profileInfoProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider) {
    return new CustomersFragment_MembersInjector(parentInjector, profileInfoProvider, clientConfigurationsProvider);
  }
}
