/*
 * Fills LoyaltyActivity's five injected fields from providers after a parent injector has handled
 * the AppCompatActivity part. The constructor only stores the providers, checking each with
 * assert; create is a static shortcut for it. Every injectMembers call asks each provider again
 * with get(), so whether two activities share an instance depends on how each provider is scoped.
 */
package nl.elteren.loyalty4g.app.loyaltybaseclasses;

import android.support.v7.app.AppCompatActivity;

import dagger.LoyaltyAPIModule;
import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class LoyaltyActivity_MembersInjector implements MembersInjector<LoyaltyActivity> {
  private final MembersInjector<AppCompatActivity> parentInjector;
  private final Provider<LoyaltyAPIModule.LoyaltyInterface> loyaltyInterfaceProvider;
  private final Provider<ApplicationConfiguration> applicationConfigurationProvider;
  private final Provider<ApplicationStrings> applicationStringsProvider;
  private final Provider<ClientConfigurations> clientConfigurationsProvider;
  private final Provider<ProfileInfo> profileInfoProvider;

  public LoyaltyActivity_MembersInjector(MembersInjector<AppCompatActivity> parentInjector,
      Provider<LoyaltyAPIModule.LoyaltyInterface> loyaltyInterfaceProvider,
      Provider<ApplicationConfiguration> applicationConfigurationProvider,
      Provider<ApplicationStrings> applicationStringsProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider,
      Provider<ProfileInfo> profileInfoProvider) {  
    // With assertions disabled, a null argument is stored anyway and only fails once injectMembers
    // calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;  
    assert loyaltyInterfaceProvider != null;
    this.loyaltyInterfaceProvider = loyaltyInterfaceProvider;  
    assert applicationConfigurationProvider != null;
    this.applicationConfigurationProvider = applicationConfigurationProvider;  
    assert applicationStringsProvider != null;
    this.applicationStringsProvider = applicationStringsProvider;  
    assert clientConfigurationsProvider != null;
    this.clientConfigurationsProvider = clientConfigurationsProvider;  
    assert profileInfoProvider != null;
    this.profileInfoProvider = profileInfoProvider;
  }

  @Override
  public void injectMembers(LoyaltyActivity instance) {  
    // A null activity fails here with a clear message rather than later inside the parent injector
    // or a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection comes first so base-class members are in place before the LoyaltyActivity
    // fields are set; after it, loyaltyInterface, applicationConfiguration, applicationStrings,
    // clientConfigurations and profileInfo are assigned in that order.
    parentInjector.injectMembers(instance);  
    instance.loyaltyInterface = loyaltyInterfaceProvider.get();  
    instance.applicationConfiguration = applicationConfigurationProvider.get();  
    instance.applicationStrings = applicationStringsProvider.get();  
    instance.clientConfigurations = clientConfigurationsProvider.get();  
    instance.profileInfo = profileInfoProvider.get();
  }

  public static MembersInjector<LoyaltyActivity> create(MembersInjector<AppCompatActivity> parentInjector,
      Provider<LoyaltyAPIModule.LoyaltyInterface> loyaltyInterfaceProvider,
      Provider<ApplicationConfiguration> applicationConfigurationProvider,
      Provider<ApplicationStrings> applicationStringsProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider,
      Provider<ProfileInfo> profileInfoProvider) {  
      return new LoyaltyActivity_MembersInjector(
          parentInjector, loyaltyInterfaceProvider, applicationConfigurationProvider, applicationStringsProvider, clientConfigurationsProvider, profileInfoProvider);
  }
}
