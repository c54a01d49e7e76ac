/*
 * Binds the icon and value views of one ProfileItem row, looking them up inside source, which is
 * the row view the item was bound to, and nulls them on unbind.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class CustomerDetailActivity$ProfileItem$$ViewBinder<T extends CustomerDetailActivity.ProfileItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // No parent binder is called here, since ProfileItem extends no class with bindings.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.value = null;
  }
}
