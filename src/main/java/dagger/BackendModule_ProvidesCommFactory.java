/*
 * Exposes Comm to Dagger through BackendModule.providesComm, which calls
 * Comm.getInstance(application) on each get(); Comm's own getInstance decides whether that returns
 * the same object.
 */
package dagger;

import dagger.internal.Factory;

import nl.elteren.loyalty4g.backend.Comm;

public final class BackendModule_ProvidesCommFactory implements Factory<Comm> {
  private final BackendModule module;

  public BackendModule_ProvidesCommFactory(BackendModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Comm get() {  
    // The Application passed to getInstance comes from the module, not from this factory.
    Comm provided = module.providesComm();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Comm> create(BackendModule module) {  
    return new BackendModule_ProvidesCommFactory(module);
  }
}
