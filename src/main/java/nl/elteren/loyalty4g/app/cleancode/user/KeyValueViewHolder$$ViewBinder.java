/*
 * Finds a row's label and value views by id and stores them in the holder, failing through
 * findRequiredView if either is absent. unbind drops both references.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class KeyValueViewHolder$$ViewBinder<T extends KeyValueViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.nameView = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.valueView = finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.nameView = null;
    target.valueView = null;
  }
}
