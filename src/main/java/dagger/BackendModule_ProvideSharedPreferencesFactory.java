/*
 * Hands out the app's "default" preferences through Dagger. get() asks the module each time, so
 * every injection site receives a fresh lookup from the Application.
 */
package dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;

public final class BackendModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final BackendModule module;

  public BackendModule_ProvideSharedPreferencesFactory(BackendModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public SharedPreferences get() {  
    SharedPreferences provided = module.provideSharedPreferences();
    // Null is refused because the @Provides method is not marked @Nullable; the exception message
    // names that rule.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(BackendModule module) {  
    return new BackendModule_ProvideSharedPreferencesFactory(module);
  }
}
