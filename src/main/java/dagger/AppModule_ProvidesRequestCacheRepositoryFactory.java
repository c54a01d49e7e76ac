/*
 * Adapts AppModule's repository method to Dagger's Factory interface. Each get() calls the module
 * again, yielding a new repository, and rejects a null result with NullPointerException.
 */
package dagger;

import dagger.internal.Factory;

import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;

public final class AppModule_ProvidesRequestCacheRepositoryFactory implements Factory<RequestCacheRepository> {
  private final AppModule module;

  public AppModule_ProvidesRequestCacheRepositoryFactory(AppModule module) {  
    // Java assert checks only when assertions are enabled; otherwise a null module fails later, on
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public RequestCacheRepository get() {  
    RequestCacheRepository provided = module.provideRequestCacheRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestCacheRepository> create(AppModule module) {  
    return new AppModule_ProvidesRequestCacheRepositoryFactory(module);
  }
}
