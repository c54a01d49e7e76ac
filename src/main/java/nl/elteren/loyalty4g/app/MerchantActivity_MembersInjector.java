/*
 * Fills MerchantActivity's injected fields. injectMembers first runs the LoyaltyActivity injector
 * for the inherited fields, then sets profileInfo from its provider. The constructor and the
 * static create factory only keep the two dependencies. Passing a null instance throws
 * NullPointerException.
 */
package nl.elteren.loyalty4g.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public final class MerchantActivity_MembersInjector implements MembersInjector<MerchantActivity> {
  private final MembersInjector<LoyaltyActivity> parentMembersInjector;
  private final Provider<ProfileInfo> profileInfoProvider;

  public MerchantActivity_MembersInjector(
      MembersInjector<LoyaltyActivity> parentMembersInjector,
      Provider<ProfileInfo> profileInfoProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert profileInfoProvider != null;
    this.profileInfoProvider = profileInfoProvider;
  }

  @Override
  public void injectMembers(MerchantActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before this class's own field.
    parentMembersInjector.injectMembers(instance);
    instance.profileInfo = profileInfoProvider.get();
  }

  public static MembersInjector<MerchantActivity> create(
      MembersInjector<LoyaltyActivity> parentMembersInjector,
      Provider<ProfileInfo> profileInfoProvider) {
    return new MerchantActivity_MembersInjector(parentMembersInjector, profileInfoProvider);
  }
}
