/*
 * Fills the injected fields of ScanAndSafeDeskStandActivity through Dagger's MembersInjector
 * contract. The constructor keeps one parent injector and four providers. injectMembers first lets
 * the parent injector fill the inherited AppCompatActivity members. It then pulls one value from
 * each provider into the activity's preferences, clientConfigurations, applicationConfiguration
 * and profileInfo fields. The static create method only forwards its arguments to the constructor.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class ScanAndSafeDeskStandActivity_MembersInjector
    implements MembersInjector<ScanAndSafeDeskStandActivity> {
  private final MembersInjector<AppCompatActivity> parentInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<ClientConfigurations> clientConfigurationsProvider;
  private final Provider<ApplicationConfiguration> applicationConfigurationProvider;
  private final Provider<ProfileInfo> profileInfoProvider;

  public ScanAndSafeDeskStandActivity_MembersInjector(
      MembersInjector<AppCompatActivity> parentInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider,
      Provider<ApplicationConfiguration> applicationConfigurationProvider,
      Provider<ProfileInfo> profileInfoProvider) {
    // The null checks are Java assert statements, so they only fire when the runtime has
    // assertions enabled. Otherwise a null provider is stored and fails later, when get() is
    // called on it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert clientConfigurationsProvider != null;
    this.clientConfigurationsProvider = clientConfigurationsProvider;
    assert applicationConfigurationProvider != null;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    assert profileInfoProvider != null;
    this.profileInfoProvider = profileInfoProvider;
  }

  @Override
  public void injectMembers(ScanAndSafeDeskStandActivity instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get() is called on every injection, so whether two activities share one object depends on
    // the provider's scoping, not on this class.
    instance.preferences = sharedPreferencesProvider.get();
    instance.clientConfigurations = clientConfigurationsProvider.get();
    instance.applicationConfiguration = applicationConfigurationProvider.get();
    instance.profileInfo = profileInfoProvider.get();
  }

  public static MembersInjector<ScanAndSafeDeskStandActivity> create(
      MembersInjector<AppCompatActivity> parentInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ClientConfigurations> clientConfigurationsProvider,
      Provider<ApplicationConfiguration> applicationConfigurationProvider,
      Provider<ProfileInfo> profileInfoProvider) {
    return new ScanAndSafeDeskStandActivity_MembersInjector(
        parentInjector,
        sharedPreferencesProvider,
        clientConfigurationsProvider,
        applicationConfigurationProvider,
        profileInfoProvider);
  }
}
