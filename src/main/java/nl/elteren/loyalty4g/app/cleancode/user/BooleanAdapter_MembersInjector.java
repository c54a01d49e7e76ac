/*
 * Fills a BooleanAdapter's injected fields. injectMembers first lets the injector for the
 * RecyclerView.Adapter supertype fill its fields, then sets layoutInflater from the provider. A
 * null instance is rejected with a NullPointerException, while the constructor's null checks only
 * run when Java assertions are enabled.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BooleanAdapter_MembersInjector implements MembersInjector<BooleanAdapter> {
  private final MembersInjector<RecyclerView.Adapter<BooleanViewHolder>>
      parentMembersInjector;
  private final Provider<LayoutInflater> layoutInflaterProvider;

  public BooleanAdapter_MembersInjector(
      MembersInjector<RecyclerView.Adapter<BooleanViewHolder>>
          parentMembersInjector,
      Provider<LayoutInflater> layoutInflaterProvider) {
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert layoutInflaterProvider != null;
    this.layoutInflaterProvider = layoutInflaterProvider;
  }

  @Override
  public void injectMembers(BooleanAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    // get() is called on each injection, so whether adapters share one inflater depends on the
    // provider's scope.
    instance.layoutInflater = layoutInflaterProvider.get();
  }

  public static MembersInjector<BooleanAdapter> create(
      MembersInjector<RecyclerView.Adapter<BooleanViewHolder>>
          parentMembersInjector,
      Provider<LayoutInflater> layoutInflaterProvider) {
    return
        new BooleanAdapter_MembersInjector(parentMembersInjector, layoutInflaterProvider);
  }
}
