/*
 * Produces ApplicationConfiguration by first getting Comm from the injected Provider, then passing
 * it to the module, which returns Comm's current configuration. Nothing is cached, so a second
 * get() repeats both steps.
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;

public final class BackendModule_ProvidesApplicationConfigurationFactory implements Factory<ApplicationConfiguration> {
  private final BackendModule module;
  private final Provider<Comm> provider;

  public BackendModule_ProvidesApplicationConfigurationFactory(BackendModule module, Provider<Comm> provider) {  
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public ApplicationConfiguration get() {  
    // provider.get() runs before the module call on every get(). If Comm returns a null
    // configuration, injection fails with the NullPointerException below instead of injecting
    // null.
    ApplicationConfiguration provided = module.providesApplicationConfiguration(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApplicationConfiguration> create(BackendModule module, Provider<Comm> provider) {  
    return new BackendModule_ProvidesApplicationConfigurationFactory(module, provider);
  }
}
