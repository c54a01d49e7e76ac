/*
 * Returns the module's Application on each get. A null result becomes an immediate
 * NullPointerException, because the provides method is not marked @Nullable.
 */
package dagger;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Supplies the Application held by the module; the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    // The assert checks only when assertions are enabled. With them off, a null module fails
    // later, in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.provideApplication();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}
