/*
 * Fills LoyaltyButton's @Inject fields for Dagger's MembersInjector contract. create wraps the
 * constructor and takes the superclass injector plus one provider per field. injectMembers runs
 * the superclass injector first, then assigns strings and configurations from their providers.
 */
package customviews;

import android.widget.Button;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class LoyaltyButton_MembersInjector
    implements MembersInjector<LoyaltyButton> {
  private final MembersInjector<Button> superMembersInjector;
  private final Provider<ApplicationStrings> stringsProvider;
  private final Provider<ClientConfigurations> configurationsProvider;

  public LoyaltyButton_MembersInjector(
      MembersInjector<Button> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null dependencies are
    // stored unchecked.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
    assert configurationsProvider != null;
    this.configurationsProvider = configurationsProvider;
  }

  @Override
  public void injectMembers(LoyaltyButton instance) {
    // A null target fails here with an explicit message instead of later inside a field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs first so inherited members are populated before this class's own
    // fields.
    superMembersInjector.injectMembers(instance);
    // Each injection calls get() again; whether that yields a shared or a fresh instance depends
    // on the provider's binding.
    instance.strings = stringsProvider.get();
    instance.configurations = configurationsProvider.get();
  }

  public static MembersInjector<LoyaltyButton> create(
      MembersInjector<Button> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    return new LoyaltyButton_MembersInjector(
        superMembersInjector, stringsProvider, configurationsProvider);
  }
}
