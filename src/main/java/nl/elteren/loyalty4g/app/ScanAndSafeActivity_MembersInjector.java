/*
 * Injects ScanAndSafeActivity. The parent injector fills LoyaltyActivity's members first, then
 * preferences is taken from its provider. The create factory and the constructor require both
 * collaborators; the assert checks apply only when Java assertions are enabled.
 */
package nl.elteren.loyalty4g.app;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public final class ScanAndSafeActivity_MembersInjector
    implements MembersInjector<ScanAndSafeActivity> {
  private final MembersInjector<LoyaltyActivity> parentMembersInjector;
  private final Provider<SharedPreferences> preferencesProvider;

  public ScanAndSafeActivity_MembersInjector(
      MembersInjector<LoyaltyActivity> parentMembersInjector,
      Provider<SharedPreferences> preferencesProvider) {
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ScanAndSafeActivity instance) {
    // A null target is rejected with a NullPointerException before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<ScanAndSafeActivity> create(
      MembersInjector<LoyaltyActivity> parentMembersInjector,
      Provider<SharedPreferences> preferencesProvider) {
    return new ScanAndSafeActivity_MembersInjector(parentMembersInjector, preferencesProvider);
  }
}
