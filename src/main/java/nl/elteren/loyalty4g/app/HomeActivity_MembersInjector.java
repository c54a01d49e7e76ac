/*
 * Dagger members injector for HomeActivity. injectMembers first lets the LoyaltyActivity injector
 * fill the inherited fields, then sets applicationConfiguration from its provider, so the parent's
 * fields are ready before the subclass field. create is the static factory that builds it from the
 * two dependencies.
 */
package nl.elteren.loyalty4g.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final MembersInjector<LoyaltyActivity> parentMembersInjector;

  private final Provider<ApplicationConfiguration> applicationConfigurationProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<LoyaltyActivity> parentMembersInjector,
      Provider<ApplicationConfiguration> applicationConfigurationProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise a null is
    // stored without complaint.
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert applicationConfigurationProvider != null;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null instance throws NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    // A value is taken from the provider on every call; whether it is the same instance each time
    // depends on the provider's scope.
    instance.applicationConfiguration = applicationConfigurationProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<LoyaltyActivity> parentMembersInjector,
      Provider<ApplicationConfiguration> applicationConfigurationProvider) {
    return new HomeActivity_MembersInjector(parentMembersInjector, applicationConfigurationProvider);
  }
}
