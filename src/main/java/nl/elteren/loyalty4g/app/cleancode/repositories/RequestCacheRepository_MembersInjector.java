/*
 * Sets the prefs and gson fields of a RequestCacheRepository from two Dagger providers; create is
 * a static factory for the same injector.
 */
package nl.elteren.loyalty4g.app.cleancode.repositories;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestCacheRepository_MembersInjector
    implements MembersInjector<RequestCacheRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public RequestCacheRepository_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    // These null checks only run when Java assertions are enabled.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(RequestCacheRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers anew; whether it gets the same instances depends on how the
    // providers are scoped.
    instance.prefs = sharedPreferencesProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<RequestCacheRepository> create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new RequestCacheRepository_MembersInjector(sharedPreferencesProvider, gsonProvider);
  }
}
