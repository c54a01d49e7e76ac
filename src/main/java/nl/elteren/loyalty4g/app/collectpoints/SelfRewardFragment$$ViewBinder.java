/*
 * Binds and releases the eight views that SelfRewardFragment uses, on top of the views the
 * LoyaltyFragment binder handles. bind looks up each view by id in the source and stores it in the
 * fragment's matching field. unbind sets those same fields back to null, so the fragment holds no
 * views once its layout is gone.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment$$ViewBinder;

public class SelfRewardFragment$$ViewBinder<T extends SelfRewardFragment> extends LoyaltyFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base class's views are set before this fragment's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field if the id is not in the layout,
    // and castView does the same if the view has the wrong type; the quoted text only feeds those
    // messages.
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.descriptionText = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.detail_text, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.detail_text, "field 'detailText'");
    view = finder.findRequiredView(source, R.id.labelTankstation, "field 'tankstation'");
    target.tankstationLabel = finder.castView(view, R.id.labelTankstation, "field 'tankstation'");
    view = finder.findRequiredView(source, R.id.labelTicketnumber, "field 'ticketnumber'");
    target.ticketnumberLabel = finder.castView(view, R.id.labelTicketnumber, "field 'ticketnumber'");
    view = finder.findRequiredView(source, R.id.labelVolume, "field 'volume'");
    target.volumeLabel = finder.castView(view, R.id.labelVolume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.storeSpinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.textTicketnumber, "field 'tTicketnumber'");
    target.ticketnumberField = finder.castView(view, R.id.textTicketnumber, "field 'tTicketnumber'");
    view = finder.findRequiredView(source, R.id.textVolume, "field 'tVolume'");
    target.volumeField = finder.castView(view, R.id.textVolume, "field 'tVolume'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field set in bind is cleared here; a field added to one method has to be added to the
    // other as well.
    target.descriptionText = null;
    target.detailText = null;
    target.tankstationLabel = null;
    target.ticketnumberLabel = null;
    target.volumeLabel = null;
    target.storeSpinner = null;
    target.ticketnumberField = null;
    target.volumeField = null;
  }
}
