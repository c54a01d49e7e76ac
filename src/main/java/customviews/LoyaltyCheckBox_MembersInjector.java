/*
 * Fills LoyaltyCheckBox's @Inject fields for Dagger's MembersInjector interface. The static create
 * method builds it from the AppCompatCheckBox superclass injector and providers for both fields.
 * injectMembers rejects null, runs the superclass injector, then assigns strings and
 * configurations from the providers in that order.
 */
package customviews;

import android.support.v7.widget.AppCompatCheckBox;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class LoyaltyCheckBox_MembersInjector
    implements MembersInjector<LoyaltyCheckBox> {
  private final MembersInjector<AppCompatCheckBox> superMembersInjector;
  private final Provider<ApplicationStrings> stringsProvider;
  private final Provider<ClientConfigurations> configurationsProvider;

  public LoyaltyCheckBox_MembersInjector(
      MembersInjector<AppCompatCheckBox> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    // Null checks happen only when assertions are enabled at runtime.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
    assert configurationsProvider != null;
    this.configurationsProvider = configurationsProvider;
  }

  @Override
  public void injectMembers(LoyaltyCheckBox instance) {
    // Rejects a null target with a descriptive NullPointerException before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // AppCompatCheckBox members are injected before this class's fields, matching the class
    // hierarchy order.
    superMembersInjector.injectMembers(instance);
    // Values come from get() on each call, so repeated injection may yield new objects depending
    // on the binding.
    instance.strings = stringsProvider.get();
    instance.configurations = configurationsProvider.get();
  }

  public static MembersInjector<LoyaltyCheckBox> create(
      MembersInjector<AppCompatCheckBox> superMembersInjector,
      Provider<ApplicationStrings> stringsProvider,
      Provider<ClientConfigurations> configurationsProvider) {
    return new LoyaltyCheckBox_MembersInjector(
        superMembersInjector, stringsProvider, configurationsProvider);
  }
}
