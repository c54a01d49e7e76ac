/*
 * Sets the injectable fields of a GiftShopAdapter. injectMembers rejects a null instance with a
 * NullPointerException and runs the RecyclerView.Adapter supertype injector. It then assigns an
 * ApplicationStrings taken from the provider. The static create method returns a new injector
 * built from the same two arguments.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

public final class GiftShopAdapter_MembersInjector
    implements MembersInjector<GiftShopAdapter> {
  private final MembersInjector<RecyclerView.Adapter<GiftShopViewHolder>>
      adapterMembersInjector;
  private final Provider<ApplicationStrings> applicationStringsProvider;

  public GiftShopAdapter_MembersInjector(
      MembersInjector<RecyclerView.Adapter<GiftShopViewHolder>> adapterMembersInjector,
      Provider<ApplicationStrings> applicationStringsProvider) {
    // Assertions run only when enabled in the JVM; without them, null arguments are accepted here
    // and fail later in injectMembers.
    assert adapterMembersInjector != null;
    this.adapterMembersInjector = adapterMembersInjector;
    assert applicationStringsProvider != null;
    this.applicationStringsProvider = applicationStringsProvider;
  }

  @Override
  public void injectMembers(GiftShopAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype fields are injected first, then the subclass field, with a fresh get call for
    // each adapter.
    adapterMembersInjector.injectMembers(instance);
    instance.applicationStrings = applicationStringsProvider.get();
  }

  public static MembersInjector<GiftShopAdapter> create(
      MembersInjector<RecyclerView.Adapter<GiftShopViewHolder>> adapterMembersInjector,
      Provider<ApplicationStrings> applicationStringsProvider) {
    return new GiftShopAdapter_MembersInjector(adapterMembersInjector, applicationStringsProvider);
  }
}
