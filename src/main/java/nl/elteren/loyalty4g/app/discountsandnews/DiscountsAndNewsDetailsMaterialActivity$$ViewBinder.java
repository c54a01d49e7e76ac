/*
 * Fills the activity's comment list, comment bar, comment input, send icon and snackbar root from
 * the inflated layout, after the parent binder has filled the fields declared in LoyaltyActivity;
 * unbind nulls the same five fields after the parent has cleared its own. Each lookup uses
 * findRequiredView, so a layout without one of these ids stops binding with an error naming the
 * description string.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class DiscountsAndNewsDetailsMaterialActivity$$ViewBinder<T extends DiscountsAndNewsDetailsMaterialActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.commentListView, "field 'mCommentView'");
    target.commentList = (ListView) finder.castView(view, R.id.commentListView, "field 'mCommentView'");
    view = finder.findRequiredView(source, R.id.commentBar, "field 'mCommentBar'");
    target.commentBar = (RelativeLayout) finder.castView(view, R.id.commentBar, "field 'mCommentBar'");
    view = finder.findRequiredView(source, R.id.commentText, "field 'mCommentText'");
    target.commentText = (EditText) finder.castView(view, R.id.commentText, "field 'mCommentText'");
    view = finder.findRequiredView(source, R.id.commentButton, "field 'mCommentButton'");
    target.commentButton = (ImageView) finder.castView(view, R.id.commentButton, "field 'mCommentButton'");
    // snackbarRoot is typed as a plain View, so it needs no cast; the activity later passes it to
    // showRewardNotification.
    target.snackbarRoot = finder.findRequiredView(source, R.id.activity_list_view_detail_material, "field 'snackbarRoot'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.commentList = null;
    target.commentBar = null;
    target.commentText = null;
    target.commentButton = null;
    target.snackbarRoot = null;
  }
}
