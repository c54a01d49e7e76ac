/*
 * Copies the twenty-two views of the details header layout into a HeaderViewHolder: the video
 * container and image, the like, share and claim action groups, the discount card, the title and
 * description, and the internal-link card and button. bind takes the inflated header view as its
 * source and, unlike the activity's binder, has no parent binder to call; unbind nulls every field
 * that bind set. The activity calls bind once in onCreate, and its updateViews then reads these
 * fields, so binding must finish before any rendering.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class DiscountsAndNewsDetailsMaterialActivity$HeaderViewHolder$$ViewBinder<T extends DiscountsAndNewsDetailsMaterialActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the header view inflated by the activity, not the activity window, so these ids are
   * resolved only inside the header layout. Lookups run in order and each throws on a missing id,
   * so a failure leaves the fields before it set and those after it unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The activity looks this container up again by the same id after binding, so both assignments
    // end on the same FrameLayout, which later receives the YouTube player fragment.
    view = finder.findRequiredView(source, R.id.youtubefragmentContainer, "field 'mYoutubeFragmentContainer'");
    target.youtubeContainer = (FrameLayout) finder.castView(view, R.id.youtubefragmentContainer, "field 'mYoutubeFragmentContainer'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.imageView = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.age, "field 'mAge'");
    target.ageText = (TextView) finder.castView(view, R.id.age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.likeHitBox, "field 'mLikeHitBox'");
    target.likeHitBox = (LinearLayout) finder.castView(view, R.id.likeHitBox, "field 'mLikeHitBox'");
    view = finder.findRequiredView(source, R.id.likeIcon, "field 'mLikeIcon'");
    target.likeIcon = (ImageView) finder.castView(view, R.id.likeIcon, "field 'mLikeIcon'");
    view = finder.findRequiredView(source, R.id.likeText, "field 'mLikeText'");
    target.likeText = (TextView) finder.castView(view, R.id.likeText, "field 'mLikeText'");
    view = finder.findRequiredView(source, R.id.shareHitBox, "field 'mShareHitBox'");
    target.shareHitBox = (LinearLayout) finder.castView(view, R.id.shareHitBox, "field 'mShareHitBox'");
    view = finder.findRequiredView(source, R.id.shareIcon, "field 'mShareIcon'");
    target.shareIcon = (ImageView) finder.castView(view, R.id.shareIcon, "field 'mShareIcon'");
    view = finder.findRequiredView(source, R.id.shareText, "field 'mShareText'");
    target.shareText = (TextView) finder.castView(view, R.id.shareText, "field 'mShareText'");
    view = finder.findRequiredView(source, R.id.claimHitBox, "field 'mClaimHitBox'");
    target.claimHitBox = (LinearLayout) finder.castView(view, R.id.claimHitBox, "field 'mClaimHitBox'");
    // claimIcon is resolved from R.id.redeemIcon rather than a claim-named id, so renaming ids in
    // the layout must keep that pairing.
    view = finder.findRequiredView(source, R.id.redeemIcon, "field 'mClaimIcon'");
    target.claimIcon = (ImageView) finder.castView(view, R.id.redeemIcon, "field 'mClaimIcon'");
    view = finder.findRequiredView(source, R.id.claimText, "field 'mClaimText'");
    target.claimText = (TextView) finder.castView(view, R.id.claimText, "field 'mClaimText'");
    view = finder.findRequiredView(source, R.id.discountCardView, "field 'mDiscountCardView'");
    target.discountCardView = (CardView) finder.castView(view, R.id.discountCardView, "field 'mDiscountCardView'");
    view = finder.findRequiredView(source, R.id.discountTitle, "field 'mDiscountTitle'");
    target.discountTitle = (TextView) finder.castView(view, R.id.discountTitle, "field 'mDiscountTitle'");
    view = finder.findRequiredView(source, R.id.validUntil, "field 'mValidUntil'");
    target.validUntil = (TextView) finder.castView(view, R.id.validUntil, "field 'mValidUntil'");
    // flagLayout is kept as a plain View, so unlike its neighbours it takes no cast; the activity
    // only toggles its visibility.
    target.flagLayout = finder.findRequiredView(source, R.id.flag_layout, "field 'mFlagLayout'");
    view = finder.findRequiredView(source, R.id.percentNumber, "field 'mPercentNumber'");
    target.percentNumber = (TextView) finder.castView(view, R.id.percentNumber, "field 'mPercentNumber'");
    view = finder.findRequiredView(source, R.id.percentSign, "field 'mPercentSign'");
    target.percentSign = (TextView) finder.castView(view, R.id.percentSign, "field 'mPercentSign'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.titleText = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.descriptionText = (TextView) finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.internalLinkCardView, "field 'mInternalLinkCardView'");
    target.internalLinkCardView = (CardView) finder.castView(view, R.id.internalLinkCardView, "field 'mInternalLinkCardView'");
    view = finder.findRequiredView(source, R.id.internalLinkButton, "field 'mInternalLinkButton'");
    target.internalLinkButton = (Button) finder.castView(view, R.id.internalLinkButton, "field 'mInternalLinkButton'");
  }

  /**
   * Clears each reference set in bind so the holder stops referring to the header views; the views
   * themselves are not touched, including listeners the activity set on them.
   */
  @Override public void unbind(T target) {
    target.youtubeContainer = null;
    target.imageView = null;
    target.ageText = null;
    target.likeHitBox = null;
    target.likeIcon = null;
    target.likeText = null;
    target.shareHitBox = null;
    target.shareIcon = null;
    target.shareText = null;
    target.claimHitBox = null;
    target.claimIcon = null;
    target.claimText = null;
    target.discountCardView = null;
    target.discountTitle = null;
    target.validUntil = null;
    target.flagLayout = null;
    target.percentNumber = null;
    target.percentSign = null;
    target.titleText = null;
    target.descriptionText = null;
    target.internalLinkCardView = null;
    target.internalLinkButton = null;
  }
}
