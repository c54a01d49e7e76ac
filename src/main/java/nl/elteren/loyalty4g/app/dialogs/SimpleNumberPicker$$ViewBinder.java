/*
 * Binds the four views of SimpleNumberPicker's layout to its fields, and unbind clears them.
 * ButterKnife's findRequiredView fails when an id is missing. castView converts each view to the
 * field's declared type.
 */
package nl.elteren.loyalty4g.app.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class SimpleNumberPicker$$ViewBinder<T extends SimpleNumberPicker> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.messageView = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.inputField = finder.castView(view, R.id.input, "field 'input'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancelButton = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submitButton = finder.castView(view, R.id.submit, "field 'submit'");
  }

  /**
   * Nulls every bound field so the fragment holds no view references after its view is gone.
   */
  @Override public void unbind(T target) {
    target.messageView = null;
    target.inputField = null;
    target.cancelButton = null;
    target.submitButton = null;
  }
}
