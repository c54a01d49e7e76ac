/*
 * Adapts NetModule.createInterceptor to the Factory interface; it is left unscoped, so each get
 * returns a new interceptor.
 */
package dagger;

import dagger.internal.Factory;

import okhttp3.Interceptor;

public final class NetModule_ProvideInterceptorFactory implements Factory<Interceptor> {
  private final NetModule module;

  public NetModule_ProvideInterceptorFactory(NetModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {  
    // In practice only called when the scoped OkHttpClient is first built, so a single interceptor
    // ends up inside the client.
    Interceptor provided = module.createInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Interceptor> create(NetModule module) {  
    return new NetModule_ProvideInterceptorFactory(module);
  }
}
