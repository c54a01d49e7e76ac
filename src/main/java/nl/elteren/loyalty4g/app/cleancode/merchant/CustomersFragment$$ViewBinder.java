/*
 * Binds the views of the customers screen's layout to the fields of a CustomersFragment and
 * forwards edits in the filter field to its onFilter method. bind first lets the parent binder
 * handle the base-class views, then looks up each view by resource id in source. unbind clears the
 * two list fields again so the fragment can tell that its views are gone.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment$$ViewBinder;

public class CustomersFragment$$ViewBinder<T extends nl.elteren.loyalty4g.app.cleancode.merchant.CustomersFragment> extends LoyaltyFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so that base-class fields are bound before this subclass's
    // fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, and
    // castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.customer_list_swipe_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.customer_list_swipe_to_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.customer_list_recycler_view, "field 'customerList'");
    target.customerList = (RecyclerView) finder.castView(view, R.id.customer_list_recycler_view, "field 'customerList'");
    // The filter view is not kept in a field; it only gets a listener that hands every text change
    // to target.onFilter.
    view = finder.findRequiredView(source, R.id.customer_list_filter, "method 'onFilter'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence text,
          int start,
          int before,
          int count
      ) {
        // This runs on every edit, and onFilter itself skips text that matches the filter already
        // applied.
        target.onFilter(text);
      }

      @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling these fields is what the fragment's request callbacks test for; the filter listener
    // stays attached to its view.
    super.unbind(target);

    target.swipeRefreshLayout = null;
    target.customerList = null;
  }
}
