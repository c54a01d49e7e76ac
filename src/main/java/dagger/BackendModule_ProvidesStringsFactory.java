/*
 * Supplies ApplicationStrings, read from Comm on each get() after the Provider supplies Comm, to
 * whatever the component injects.
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

public final class BackendModule_ProvidesStringsFactory implements Factory<ApplicationStrings> {
  private final BackendModule module;
  /**
   * Both constructor arguments are checked only by assert, which does nothing unless assertions
   * are enabled.
   */
  private final Provider<Comm> provider;

  public BackendModule_ProvidesStringsFactory(BackendModule module, Provider<Comm> provider) {  
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public ApplicationStrings get() {  
    // A null strings object from Comm becomes a NullPointerException here, at injection time,
    // rather than at its first use.
    ApplicationStrings provided = module.providesStrings(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApplicationStrings> create(BackendModule module, Provider<Comm> provider) {  
    return new BackendModule_ProvidesStringsFactory(module, provider);
  }
}
