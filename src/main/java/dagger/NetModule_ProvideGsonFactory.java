/*
 * Adapts NetModule.createGson to the Factory interface; the component wraps it in ScopedProvider,
 * so the Gson it creates is reused.
 */
package dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class NetModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetModule module;

  public NetModule_ProvideGsonFactory(NetModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    // Each call builds a new default Gson; the null check turns a null module result into an
    // immediate failure.
    Gson provided = module.createGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(NetModule module) {  
    return new NetModule_ProvideGsonFactory(module);
  }
}
