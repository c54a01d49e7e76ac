/*
 * Wraps BackendModule.getApplicationContext for Dagger. Each get() returns the module's stored
 * Application as a Context and throws NullPointerException if the module holds null.
 */
package dagger;

import android.content.Context;

import dagger.internal.Factory;

public final class BackendModule_GetApplicationContextFactory implements Factory<Context> {
  private final BackendModule module;

  public BackendModule_GetApplicationContextFactory(BackendModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Context get() {  
    Context provided = module.getApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static alternative to the constructor; both keep the module for every later get().
   */
  public static Factory<Context> create(BackendModule module) {  
    return new BackendModule_GetApplicationContextFactory(module);
  }
}
