/*
 * Adapts NetModule.createOkHttpClient to the Factory interface, combining a Cache and an
 * Interceptor from their providers. The component wraps this factory in ScopedProvider, so the
 * client, and the Retrofit built on it, is created once.
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;
  private final Provider<Cache> cacheProvider;
  private final Provider<Interceptor> interceptorProvider;

  public NetModule_ProvideOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {  
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {  
    // The cache is obtained before the interceptor. With the cache scoped, repeated calls would
    // still share one Cache, while each call would receive a fresh interceptor; a null client from
    // the module raises NullPointerException.
    OkHttpClient provided = module.createOkHttpClient(cacheProvider.get(), interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {  
    return new NetModule_ProvideOkHttpClientFactory(module, cacheProvider, interceptorProvider);
  }
}
