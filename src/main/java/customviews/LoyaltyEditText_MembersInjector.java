/*
 * Fills LoyaltyEditText's @Inject fields for Dagger's MembersInjector interface. create constructs
 * it from the EditText superclass injector and one provider per field. injectMembers throws on
 * null, delegates to the superclass injector, then assigns strings and configurations from the
 * providers.
 */
package customviews;

import android.widget.EditText;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class LoyaltyEditText_MembersInjector
    implements MembersInjector<LoyaltyEditText> {
  private final MembersInjector<EditText> superMembersInjector;
  private final Provider<ApplicationStrings> stringsProvider;
  private final Provider<ClientConfigurations> configurationsProvider;

  public LoyaltyEditText_MembersInjector(
      MembersInjector<EditText> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    // Assertions guard the constructor arguments only when the JVM has assertions switched on.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
    assert configurationsProvider != null;
    this.configurationsProvider = configurationsProvider;
  }

  @Override
  public void injectMembers(LoyaltyEditText instance) {
    // A null instance fails fast with an explicit NullPointerException message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first so EditText-level members are set before this subclass's
    // fields.
    superMembersInjector.injectMembers(instance);
    // Each call to injectMembers fetches from the providers again instead of reusing earlier
    // values.
    instance.strings = stringsProvider.get();
    instance.configurations = configurationsProvider.get();
  }

  public static MembersInjector<LoyaltyEditText> create(
      MembersInjector<EditText> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    return new LoyaltyEditText_MembersInjector(
        superMembersInjector, stringsProvider, configurationsProvider);
  }
}
