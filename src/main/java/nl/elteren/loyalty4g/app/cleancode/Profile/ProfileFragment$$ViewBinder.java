/*
 * Attaches the profile screen's views to a ProfileFragment by resource id and releases them again.
 * bind first lets the LoyaltyFragment binder attach the inherited views, then looks up each of the
 * eleven profile views in the source and stores it in the matching field. unbind calls the base
 * unbind and then clears those same fields, so it pairs with an earlier bind.
 */
package nl.elteren.loyalty4g.app.cleancode.Profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment$$ViewBinder;

public class ProfileFragment$$ViewBinder<T extends nl.elteren.loyalty4g.app.cleancode.Profile.ProfileFragment> extends LoyaltyFragment$$ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids makes binding fail with the
   * quoted field description. The six row containers stay plain Views, while the last five are
   * cast to the field's widget type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.personal_details, "field 'personalDetails'");
    target.personalDetails = view;
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = view;
    view = finder.findRequiredView(source, R.id.interests, "field 'interests'");
    target.interests = view;
    view = finder.findRequiredView(source, R.id.brands, "field 'brands'");
    target.brands = view;
    view = finder.findRequiredView(source, R.id.favorite_store, "field 'favoriteStore'");
    target.favoriteStore = view;
    view = finder.findRequiredView(source, R.id.set_pincode, "field 'pincode'");
    target.pincode = view;
    view = finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
    target.memberName = finder.castView(view, R.id.member_name, "field 'memberName'");
    view = finder.findRequiredView(source, R.id.contact_picture, "field 'contactPicture'");
    target.contactPicture = finder.castView(view, R.id.contact_picture, "field 'contactPicture'");
    view = finder.findRequiredView(source, R.id.busy_circle, "field 'busyCircle'");
    target.busyCircle = finder.castView(view, R.id.busy_circle, "field 'busyCircle'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.status_text, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.user_status, "field 'userStatus'");
    target.userStatus = finder.castView(view, R.id.user_status, "field 'userStatus'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that no longer belong to it.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.personalDetails = null;
    target.account = null;
    target.interests = null;
    target.brands = null;
    target.favoriteStore = null;
    target.pincode = null;
    target.memberName = null;
    target.contactPicture = null;
    target.busyCircle = null;
    target.statusText = null;
    target.userStatus = null;
  }
}
