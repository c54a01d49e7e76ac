/*
 * Supplies the LayoutInflater that BackendModule builds from the Application context. Each get()
 * asks the module again and refuses null with NullPointerException.
 */
package dagger;

import android.view.LayoutInflater;

import dagger.internal.Factory;

public final class BackendModule_ProvidesLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final BackendModule module;

  public BackendModule_ProvidesLayoutInflaterFactory(BackendModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public LayoutInflater get() {  
    LayoutInflater provided = module.providesLayoutInflater();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator; like the constructor, it keeps the module for every later get().
   */
  public static Factory<LayoutInflater> create(BackendModule module) {  
    return new BackendModule_ProvidesLayoutInflaterFactory(module);
  }
}
