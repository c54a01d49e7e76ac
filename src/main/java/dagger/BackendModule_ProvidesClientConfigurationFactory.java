/*
 * Supplies ClientConfigurations, the source of values such as Ticker's icons and text color. It
 * gets Comm from the Provider and asks the module to read Comm's client configurations.
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class BackendModule_ProvidesClientConfigurationFactory implements Factory<ClientConfigurations> {
  private final BackendModule module;
  /**
   * Resolved inside get() rather than in the constructor, so creating this factory does not obtain
   * Comm.
   */
  private final Provider<Comm> provider;

  public BackendModule_ProvidesClientConfigurationFactory(BackendModule module, Provider<Comm> provider) {  
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public ClientConfigurations get() {  
    ClientConfigurations provided = module.providesClientConfiguration(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientConfigurations> create(BackendModule module, Provider<Comm> provider) {  
    return new BackendModule_ProvidesClientConfigurationFactory(module, provider);
  }
}
