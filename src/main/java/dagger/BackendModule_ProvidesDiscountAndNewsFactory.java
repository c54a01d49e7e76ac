/*
 * Provides DiscountsAndNews by getting Comm and reading its discounts and news. Each get() repeats
 * that read, so an object injected later can see newer data than one injected earlier if Comm's
 * value has changed.
 */
package dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;

public final class BackendModule_ProvidesDiscountAndNewsFactory implements Factory<DiscountsAndNews> {
  private final BackendModule module;
  private final Provider<Comm> provider;

  public BackendModule_ProvidesDiscountAndNewsFactory(BackendModule module, Provider<Comm> provider) {  
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public DiscountsAndNews get() {  
    // Order of evaluation: Comm first, then the module getter, then the null check; a null from
    // Comm's getter stops injection.
    DiscountsAndNews provided = module.providesDiscountAndNews(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DiscountsAndNews> create(BackendModule module, Provider<Comm> provider) {  
    return new BackendModule_ProvidesDiscountAndNewsFactory(module, provider);
  }
}
