/*
 * Fills the injectable fields of an AccountDetailsActivity for Dagger. It first runs the injector
 * for the LoyaltyActivity superclass on the instance, then sets the instance's sharedPreferences
 * field from the provider. create only calls the constructor.
 */
package nl.elteren.loyalty4g.app.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public final class AccountDetailsActivity_MembersInjector implements MembersInjector<AccountDetailsActivity> {
  private final MembersInjector<LoyaltyActivity> loyaltyActivityInjector;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AccountDetailsActivity_MembersInjector(
      MembersInjector<LoyaltyActivity> loyaltyActivityInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and causes a NullPointerException later, in injectMembers.
    assert loyaltyActivityInjector != null;
    this.loyaltyActivityInjector = loyaltyActivityInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(AccountDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field. A null instance is rejected
    // before either step runs.
    loyaltyActivityInjector.injectMembers(instance);
    // get() is called once per injection, so whether each activity shares one SharedPreferences
    // object depends on the provider.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<AccountDetailsActivity> create(
      MembersInjector<LoyaltyActivity> loyaltyActivityInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AccountDetailsActivity_MembersInjector(loyaltyActivityInjector, sharedPreferencesProvider);
  }
}
