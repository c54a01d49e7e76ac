/*
 * Sets the injectable fields of a CouponsAndVouchersAdapter. injectMembers rejects a null instance
 * with a NullPointerException and runs the injector for the RecyclerView.Adapter supertype. It
 * then assigns an ApplicationStrings and a ClientConfigurations, each taken from its own provider.
 * create builds an injector from the same three arguments.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class CouponsAndVouchersAdapter_MembersInjector
    implements MembersInjector<CouponsAndVouchersAdapter> {
  /**
   * Covers the fields declared on the adapter supertype and always runs before the two subclass
   * fields are assigned.
   */
  private final MembersInjector<RecyclerView.Adapter<CouponsAndVouchersViewHolder>>
      adapterMembersInjector;
  private final Provider<ApplicationStrings> applicationStringsProvider;
  private final Provider<ClientConfigurations> clientConfigurationsProvider;

  public CouponsAndVouchersAdapter_MembersInjector(
      MembersInjector<RecyclerView.Adapter<CouponsAndVouchersViewHolder>>
          adapterMembersInjector,
      Provider<ApplicationStrings> applicationStringsProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider) {
    // These asserts only check when JVM assertions are enabled; otherwise a null argument is
    // stored and fails later in injectMembers.
    assert adapterMembersInjector != null;
    this.adapterMembersInjector = adapterMembersInjector;
    assert applicationStringsProvider != null;
    this.applicationStringsProvider = applicationStringsProvider;
    assert clientConfigurationsProvider != null;
    this.clientConfigurationsProvider = clientConfigurationsProvider;
  }

  @Override
  public void injectMembers(CouponsAndVouchersAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    adapterMembersInjector.injectMembers(instance);
    // Each provider's get is called once per injected adapter.
    instance.applicationStrings = applicationStringsProvider.get();
    instance.clientConfigurations = clientConfigurationsProvider.get();
  }

  public static MembersInjector<CouponsAndVouchersAdapter> create(
      MembersInjector<RecyclerView.Adapter<CouponsAndVouchersViewHolder>>
          adapterMembersInjector,
      Provider<ApplicationStrings> applicationStringsProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider) {
    return new CouponsAndVouchersAdapter_MembersInjector(
        adapterMembersInjector, applicationStringsProvider, clientConfigurationsProvider);
  }
}
