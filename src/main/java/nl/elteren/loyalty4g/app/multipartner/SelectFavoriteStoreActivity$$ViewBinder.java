/*
 * Binds the three views of the favorite-store screen into the activity's fields after the base
 * binder has bound its own, and clears them again on unbind. Each required lookup throws, naming
 * the quoted field, when its id is absent from the inflated layout, so a layout change that drops
 * one of these ids fails at bind time rather than later.
 */
package nl.elteren.loyalty4g.app.multipartner;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectFavoriteStoreActivity$$ViewBinder<T extends SelectFavoriteStoreActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.selectStoreText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_store_text, "field 'selectStoreText'"), R.id.select_store_text, "field 'selectStoreText'");
    target.storesListView = (StickyListHeadersListView) finder.castView((View) finder.findRequiredView(source, R.id.stores_list_view, "field 'storesListView'"), R.id.stores_list_view, "field 'storesListView'");
    // No castView here because listEmptyView is declared as a plain View, so any view type with
    // this id is accepted.
    target.listEmptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'listEmptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the views be released once the activity unbinds; the base unbind
    // runs first.
    target.selectStoreText = null;
    target.storesListView = null;
    target.listEmptyView = null;
  }
}
