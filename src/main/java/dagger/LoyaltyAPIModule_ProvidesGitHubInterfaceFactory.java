/*
 * Adapts LoyaltyAPIModule.providesGitHubInterface to the Factory interface: each get pulls a
 * Retrofit from its provider and asks the module for a new interface proxy. It is unscoped, so
 * repeated calls create new proxies.
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoyaltyAPIModule_ProvidesGitHubInterfaceFactory implements Factory<LoyaltyAPIModule.LoyaltyInterface> {
  private final LoyaltyAPIModule module;
  private final Provider<Retrofit> retrofitProvider;

  public LoyaltyAPIModule_ProvidesGitHubInterfaceFactory(LoyaltyAPIModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Pulls Retrofit first, then rejects a null result so a broken module method fails here rather
   * than at the injected field.
   */
  @Override
  public LoyaltyAPIModule.LoyaltyInterface get() {  
    LoyaltyAPIModule.LoyaltyInterface provided = module.providesGitHubInterface(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoyaltyAPIModule.LoyaltyInterface> create(LoyaltyAPIModule module, Provider<Retrofit> retrofitProvider) {  
    return new LoyaltyAPIModule_ProvidesGitHubInterfaceFactory(module, retrofitProvider);
  }
}
