/*
 * Provides ProfileInfo by getting Comm through the Provider and reading its profile info, one
 * lookup per get().
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class BackendModule_ProvidesProfileInfoFactory implements Factory<ProfileInfo> {
  private final BackendModule module;
  /**
   * Holds a Provider rather than Comm itself, so Comm is obtained only when a ProfileInfo is
   * actually requested.
   */
  private final Provider<Comm> provider;

  public BackendModule_ProvidesProfileInfoFactory(BackendModule module, Provider<Comm> provider) {  
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public ProfileInfo get() {  
    // If Comm returns no profile, injection stops here with a NullPointerException instead of
    // leaving a null field.
    ProfileInfo provided = module.providesProfileInfo(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProfileInfo> create(BackendModule module, Provider<Comm> provider) {  
    return new BackendModule_ProvidesProfileInfoFactory(module, provider);
  }
}
