/*
 * Adapts NetModule.createCache to the Factory interface, taking the Application from its provider;
 * the component wraps it in ScopedProvider so only one Cache is created over the cache directory.
 */
package dagger;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetModule_ProvideOkHttpCacheFactory implements Factory<Cache> {
  private final NetModule module;
  private final Provider<Application> applicationProvider;

  public NetModule_ProvideOkHttpCacheFactory(NetModule module, Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {  
    // Obtains the Application first because the cache location is derived from its cache
    // directory; a null Cache from the module raises NullPointerException.
    Cache provided = module.createCache(applicationProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Cache> create(NetModule module, Provider<Application> applicationProvider) {  
    return new NetModule_ProvideOkHttpCacheFactory(module, applicationProvider);
  }
}
