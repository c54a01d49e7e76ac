/*
 * Sets the strings field of a CheckAndHandleErrors from a Dagger provider; create is a static
 * factory for the same injector.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

public final class CheckAndHandleErrors_MembersInjector
    implements MembersInjector<CheckAndHandleErrors> {
  private final Provider<ApplicationStrings> stringsProvider;

  public CheckAndHandleErrors_MembersInjector(Provider<ApplicationStrings> stringsProvider) {
    assert stringsProvider != null;
    this.stringsProvider = stringsProvider;
  }

  @Override
  public void injectMembers(CheckAndHandleErrors instance) {
    // Rejects a null target explicitly, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on each call, so the scope of the provider decides whether instances are
    // shared.
    instance.strings = stringsProvider.get();
  }

  public static MembersInjector<CheckAndHandleErrors> create(
      Provider<ApplicationStrings> stringsProvider) {
    return new CheckAndHandleErrors_MembersInjector(stringsProvider);
  }
}
