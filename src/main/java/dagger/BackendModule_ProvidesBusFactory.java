/*
 * Feeds BackendModule.provideBus to Dagger. This factory caches nothing and each get() builds a
 * new Bus, so a single shared bus depends on the @Singleton scope placed on the binding.
 */
package dagger;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

public final class BackendModule_ProvidesBusFactory implements Factory<Bus> {
  private final BackendModule module;

  public BackendModule_ProvidesBusFactory(BackendModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Bus get() {  
    Bus provided = module.provideBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Bus> create(BackendModule module) {  
    return new BackendModule_ProvidesBusFactory(module);
  }
}
