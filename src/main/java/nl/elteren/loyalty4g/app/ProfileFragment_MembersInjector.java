/*
 * Fills the injected fields of a ProfileFragment. The constructor keeps an injector for
 * LoyaltyFragment and a SharedPreferences provider. injectMembers runs the parent injector first
 * and then sets preferences from the provider, so one call fills both the inherited fields and the
 * fragment's own field.
 */
package nl.elteren.loyalty4g.app;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;

public final class ProfileFragment_MembersInjector implements
    MembersInjector<ProfileFragment> {
  private final MembersInjector<LoyaltyFragment> supertypeInjector;
  private final Provider<SharedPreferences> preferencesProvider;

  public ProfileFragment_MembersInjector(
      MembersInjector<LoyaltyFragment> supertypeInjector,
      Provider<SharedPreferences> preferencesProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A null fragment fails at once with a clear message, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled first, then the subclass field, which gets a fresh value from the
    // provider.
    supertypeInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<ProfileFragment> create(
      MembersInjector<LoyaltyFragment> supertypeInjector,
      Provider<SharedPreferences> preferencesProvider) {  
    return new ProfileFragment_MembersInjector(supertypeInjector, preferencesProvider);
  }
}
