/*
 * Fills the view fields of one feed row holder from the row's layout and clears them again. bind
 * looks up each id with findRequiredView, which fails with the quoted field name when the view is
 * missing, then casts it to the field's declared type. unbind sets the same twenty fields back to
 * null. The holder constructor only binds when its view contains the root id, so the loading row
 * never reaches this code.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class DiscountsAndNewsMaterialFragment$DiscountsAndNewsAdapter$DiscountAndNewsViewHolder$$ViewBinder<T extends DiscountsAndNewsMaterialFragment.DiscountsAndNewsAdapter.DiscountAndNewsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a row layout lacking any of these ids fails here instead of
   * leaving a field null. The lookups can run in any order because each one writes a separate
   * field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.percentNumber, "field 'percentNumber'");
    target.percentNumber = finder.castView(view, R.id.percentNumber, "field 'percentNumber'");
    view = finder.findRequiredView(source, R.id.percentSign, "field 'percentSign'");
    target.percentSign = finder.castView(view, R.id.percentSign, "field 'percentSign'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // sharingBar is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.sharing_bar, "field 'sharingBar'");
    target.sharingBar = view;
    view = finder.findRequiredView(source, R.id.likeIcon, "field 'likeIcon'");
    target.likeIcon = finder.castView(view, R.id.likeIcon, "field 'likeIcon'");
    view = finder.findRequiredView(source, R.id.likeCount, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.likeCount, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.likeHitBox, "field 'likeHitBox'");
    target.likeHitBox = finder.castView(view, R.id.likeHitBox, "field 'likeHitBox'");
    view = finder.findRequiredView(source, R.id.shareIcon, "field 'shareIcon'");
    target.shareIcon = finder.castView(view, R.id.shareIcon, "field 'shareIcon'");
    view = finder.findRequiredView(source, R.id.shareCount, "field 'shareCount'");
    target.shareCount = finder.castView(view, R.id.shareCount, "field 'shareCount'");
    view = finder.findRequiredView(source, R.id.shareHitBox, "field 'shareHitBox'");
    target.shareHitBox = finder.castView(view, R.id.shareHitBox, "field 'shareHitBox'");
    view = finder.findRequiredView(source, R.id.commentIcon, "field 'commentIcon'");
    target.commentIcon = finder.castView(view, R.id.commentIcon, "field 'commentIcon'");
    view = finder.findRequiredView(source, R.id.commentCount, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.commentCount, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.commentHitBox, "field 'commentHitBox'");
    target.commentHitBox = finder.castView(view, R.id.commentHitBox, "field 'commentHitBox'");
    view = finder.findRequiredView(source, R.id.redeemIcon, "field 'claimIcon'");
    target.redeemIcon = finder.castView(view, R.id.redeemIcon, "field 'claimIcon'");
    view = finder.findRequiredView(source, R.id.claimHitBox, "field 'claimHitBox'");
    target.claimHitBox = finder.castView(view, R.id.claimHitBox, "field 'claimHitBox'");
    view = finder.findRequiredView(source, R.id.claimCount, "field 'claimCount'");
    target.claimCount = finder.castView(view, R.id.claimCount, "field 'claimCount'");
    // flagLayout is also a plain View; openItem passes it as a shared element when the item shows
    // a discount.
    view = finder.findRequiredView(source, R.id.flag_layout, "field 'flagLayout'");
    target.flagLayout = view;
  }

  /**
   * Nulling the fields lets go of the row's views, and bind has to run again before any of these
   * fields is read.
   */
  @Override
  public void unbind(T target) {
    target.root = null;
    target.percentNumber = null;
    target.percentSign = null;
    target.image = null;
    target.age = null;
    target.title = null;
    target.sharingBar = null;
    target.likeIcon = null;
    target.likeCount = null;
    target.likeHitBox = null;
    target.shareIcon = null;
    target.shareCount = null;
    target.shareHitBox = null;
    target.commentIcon = null;
    target.commentCount = null;
    target.commentHitBox = null;
    target.redeemIcon = null;
    target.claimHitBox = null;
    target.claimCount = null;
    target.flagLayout = null;
  }
}
