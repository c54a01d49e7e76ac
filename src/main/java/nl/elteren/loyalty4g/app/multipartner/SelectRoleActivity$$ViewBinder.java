/*
 * Binds the four text views of the role-selection screen into the activity's fields after the base
 * binder has done its own, and nulls them again on unbind once the base unbind has run. Each
 * lookup is required and throws, naming the quoted field, when the layout lacks the id.
 */
package nl.elteren.loyalty4g.app.multipartner;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class SelectRoleActivity$$ViewBinder<T extends SelectRoleActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.selectRoleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_role_text, "field 'selectRoleText'"), R.id.select_role_text, "field 'selectRoleText'");
    target.consumerText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.consumer_text, "field 'consumerText'"), R.id.consumer_text, "field 'consumerText'");
    target.resellerText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reseller_text, "field 'resellerText'"), R.id.reseller_text, "field 'resellerText'");
    // The field descriptionText is bound to the id role_description, so the field name and the id
    // name differ here.
    target.descriptionText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.role_description, "field 'descriptionText'"), R.id.role_description, "field 'descriptionText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.selectRoleText = null;
    target.consumerText = null;
    target.resellerText = null;
    target.descriptionText = null;
  }
}
