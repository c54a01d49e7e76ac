/*
 * Binds the five views of one customer row to the public fields of a CustomerViewHolder and clears
 * them again on unbind. Each lookup is by resource id within the row view passed as source, and a
 * missing id makes findRequiredView fail with the quoted field name. The holder's constructor
 * calls this binding, so the fields are set as soon as the holder exists.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class CustomersFragment$CustomerViewHolder$$ViewBinder<T extends nl.elteren.loyalty4g.app.cleancode.merchant.CustomersFragment.CustomerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_item_avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.customer_item_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.customer_item_last_seen, "field 'lastSeen'");
    target.lastSeen = (TextView) finder.castView(view, R.id.customer_item_last_seen, "field 'lastSeen'");
    view = finder.findRequiredView(source, R.id.customer_item_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.customer_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.customer_item_interests, "field 'interests'");
    target.interests = (TextView) finder.castView(view, R.id.customer_item_interests, "field 'interests'");
    view = finder.findRequiredView(source, R.id.customer_item_background, "field 'background'");
    // The background field is typed as a plain View, so the found view is assigned without a cast.
    target.background = view;
  }

  @Override
  public void unbind(T target) {
    // unbind nulls exactly the five fields that bind set.
    target.avatar = null;
    target.lastSeen = null;
    target.name = null;
    target.interests = null;
    target.background = null;
  }
}
