/*
 * Binds the icon and value views of one profile row to a ProfileItemViewHolder, failing if either
 * id is missing from the row, and clears both fields on unbind; unlike the fragment binder it has
 * no base binder to call.
 */
package nl.elteren.loyalty4g.app.cleancode.Profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class ProfileFragment$ProfileItemViewHolder$$ViewBinder<T extends nl.elteren.loyalty4g.app.cleancode.Profile.ProfileFragment.ProfileItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

    View view;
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
