/*
 * Sets the dependencies of a MerchantMoreFragment for Dagger. injectMembers rejects a null
 * instance, runs the LoyaltyFragment injector first so the inherited fields are set, and then
 * takes a SharedPreferences from the provider for the preferences field. create is a static
 * factory that calls the same constructor.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;

public final class MerchantMoreFragment_MembersInjector implements MembersInjector<MerchantMoreFragment> {
  private final MembersInjector<LoyaltyFragment> superInjector;
  private final Provider<SharedPreferences> preferencesProvider;

  public MerchantMoreFragment_MembersInjector(MembersInjector<LoyaltyFragment> superInjector, Provider<SharedPreferences> preferencesProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null is accepted here
    // and fails only later, when it is used.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(MerchantMoreFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The provider is asked again on each injection, so whether two fragments share one instance
    // depends on how that provider is scoped.
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<MerchantMoreFragment> create(MembersInjector<LoyaltyFragment> superInjector, Provider<SharedPreferences> preferencesProvider) {  
      return new MerchantMoreFragment_MembersInjector(superInjector, preferencesProvider);
  }
}
