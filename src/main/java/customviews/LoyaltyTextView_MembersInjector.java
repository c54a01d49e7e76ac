/*
 * Fills LoyaltyTextView's @Inject fields for Dagger's MembersInjector interface. create builds it
 * from the TextView superclass injector and providers for strings and configurations.
 * injectMembers throws on null, runs the superclass injector, then assigns both fields from their
 * providers.
 */
package customviews;

import android.widget.TextView;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class LoyaltyTextView_MembersInjector
    implements MembersInjector<LoyaltyTextView> {
  private final MembersInjector<TextView> superMembersInjector;
  private final Provider<ApplicationStrings> stringsProvider;
  private final Provider<ClientConfigurations> configurationsProvider;

  public LoyaltyTextView_MembersInjector(
      MembersInjector<TextView> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    // These argument checks are active only when assertions are enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
    assert configurationsProvider != null;
    this.configurationsProvider = configurationsProvider;
  }

  @Override
  public void injectMembers(LoyaltyTextView instance) {
    // Guards against a null target with an explicit NullPointerException before touching any
    // field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // TextView members are injected first, then this subclass's fields, following the inheritance
    // order.
    superMembersInjector.injectMembers(instance);
    // Every injection pulls fresh values from the providers; sharing depends on how each provider
    // is bound.
    instance.strings = stringsProvider.get();
    instance.configurations = configurationsProvider.get();
  }

  public static MembersInjector<LoyaltyTextView> create(
      MembersInjector<TextView> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    return new LoyaltyTextView_MembersInjector(
        superMembersInjector, stringsProvider, configurationsProvider);
  }
}
