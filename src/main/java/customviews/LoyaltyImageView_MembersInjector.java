/*
 * Fills LoyaltyImageView's single @Inject field for Dagger's MembersInjector contract. create
 * takes the ImageView superclass injector and a ClientConfigurations provider. injectMembers
 * rejects null, runs the superclass injector, then assigns configurations.
 */
package customviews;

import android.widget.ImageView;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public final class LoyaltyImageView_MembersInjector
    implements MembersInjector<LoyaltyImageView> {
  private final MembersInjector<ImageView> superMembersInjector;
  private final Provider<ClientConfigurations> configurationsProvider;

  public LoyaltyImageView_MembersInjector(
      MembersInjector<ImageView> superMembersInjector,
      Provider<ClientConfigurations> configurationsProvider) {
    // Checked only under enabled assertions; otherwise a null argument is stored silently.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert configurationsProvider != null;
    this.configurationsProvider = configurationsProvider;
  }

  @Override
  public void injectMembers(LoyaltyImageView instance) {
    // A null target is refused up front with a clear NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // ImageView-level injection comes before this class's own field.
    superMembersInjector.injectMembers(instance);
    instance.configurations = configurationsProvider.get();
  }

  public static MembersInjector<LoyaltyImageView> create(
      MembersInjector<ImageView> superMembersInjector,
      Provider<ClientConfigurations> configurationsProvider) {
    return new LoyaltyImageView_MembersInjector(
        superMembersInjector, configurationsProvider);
  }
}
