/*
 * Binds the fragment's list into its recyclerView field after the base binder has bound the
 * inherited views. bind requires the recycler_view view and casts it to the field's type, and
 * unbind runs the base unbind before clearing the field.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment$$ViewBinder;

public class DiscountsAndNewsMaterialFragment$$ViewBinder<T extends DiscountsAndNewsMaterialFragment> extends LoyaltyFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recList'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recList'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
