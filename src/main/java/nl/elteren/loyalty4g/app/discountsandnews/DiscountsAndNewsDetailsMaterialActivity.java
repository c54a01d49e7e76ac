/*
 * Shows one feed item in full: a header with a video or image, like, share and claim actions, an
 * optional discount card, title, description and internal-link button sits on top of a ListView of
 * comments, with a comment input bar below. onCreate reads the item from the intent's bundle,
 * binds the activity and header views, adds the YouTube fragment and the comment adapter, renders
 * at once with updateViews, then asks the backend for fresh details and renders again when they
 * arrive. updateViews maps the item's flags onto visibility, colours and listeners and is rerun
 * after each posted comment, while toggleLike and the claim handler change the item and icons in
 * place and post to the backend. The postponed enter transition starts once the video container is
 * shown or the header image has loaded.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import adapters.CommentsAdapter;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.collectpoints.CollectPointsListFragment;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.multipartner.PartnerActivity;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity;
import nl.elteren.loyalty4g.app.profile.BrandsActivity;
import nl.elteren.loyalty4g.app.profile.InterestsActivity;
import nl.elteren.loyalty4g.app.profile.PersonalDetailsActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClaimCouponRequest;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNewsDetails;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.CouponsAndVouchers;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetCouponWithType;
import nl.elteren.loyalty4g.backend.objects.social.LikeRequest;
import nl.elteren.loyalty4g.backend.objects.social.PostReviewRequest;

/**
 * Relies on LoyaltyActivity for mComm (backend reads and posts), mClientConf (configured colours
 * and media), mStrings (localized texts), mConfig (commentMinimumSize and mailTo) and
 * showRewardNotification.
 */
public class DiscountsAndNewsDetailsMaterialActivity extends LoyaltyActivity {
    /**
     * Key of the Bundle extra on the launching Intent; ITEM, COMMENTING_ENABLED and
     * IMAGE_DIMENSIONS are read from inside that Bundle, not from the Intent itself.
     */
    public static final String BUNDLE = "bundle";
    public static final String ITEM = "ITEM";
    public static final String COMMENTING_ENABLED = "commenting_enabled";
    /**
     * Holds a Point that is passed straight to the header image loader; if it is absent,
     * getParcelable yields null and that null is passed on.
     */
    public static final String IMAGE_DIMENSIONS = "DIMENSIONS";

    @Bind(R.id.commentListView)
    ListView commentList;
    @Bind(R.id.commentBar)
    RelativeLayout commentBar;
    @Bind(R.id.commentText)
    EditText commentText;
    @Bind(R.id.commentButton)
    ImageView commentButton;

    /**
     * Root view handed to showRewardNotification when a like or a comment earns a reward.
     */
    @Bind(R.id.activity_list_view_detail_material)
    View snackbarRoot;

    /**
     * Header layout inflated on its own and added as the list's header, so its views scroll
     * together with the comments.
     */
    private View headerView;
    private HeaderViewHolder headerHolder;
    private YouTubePlayerFragment youTubeFragment;
    /**
     * Starts as the copy from the intent and is replaced by the backend's version when the details
     * request succeeds; toggleLike and the claim handler also change it in place.
     */
    private DiscountsAndNews.DiscountAndNewsItem item;
    /**
     * Colour for actions the user has already performed, read from client config; greyColor is the
     * default label colour, and updateViews resets labels to it before recolouring.
     */
    private int likedColor;
    private int greyColor;
    private Point dimensions;

    /**
     * Both default to true here and are overwritten in onCreate; updateViews reads them to decide
     * whether the comment bar and the like, share and claim actions appear.
     */
    private boolean commentingEnabled;
    private boolean notMerchant;

    /**
     * Holder for the header layout's views; it is bound against headerView rather than the
     * activity, because those ids live in the separately inflated header layout.
     */
    public class HeaderViewHolder {
        @Bind(R.id.youtubefragmentContainer) FrameLayout youtubeContainer;
        @Bind(R.id.image) ImageView imageView;
        @Bind(R.id.age) TextView ageText;
        @Bind(R.id.likeHitBox) LinearLayout likeHitBox;
        @Bind(R.id.likeIcon) ImageView likeIcon;
        @Bind(R.id.likeText) TextView likeText;
        @Bind(R.id.shareHitBox) LinearLayout shareHitBox;
        @Bind(R.id.shareIcon) ImageView shareIcon;
        @Bind(R.id.shareText) TextView shareText;
        @Bind(R.id.claimHitBox) LinearLayout claimHitBox;
        @Bind(R.id.redeemIcon) ImageView claimIcon;
        @Bind(R.id.claimText) TextView claimText;
        @Bind(R.id.discountCardView) CardView discountCardView;
        @Bind(R.id.discountTitle) TextView discountTitle;
        @Bind(R.id.validUntil) TextView validUntil;
        @Bind(R.id.flag_layout) View flagLayout;
        @Bind(R.id.percentNumber) TextView percentNumber;
        @Bind(R.id.percentSign) TextView percentSign;
        @Bind(R.id.title) TextView titleText;
        @Bind(R.id.description) TextView descriptionText;
        @Bind(R.id.internalLinkCardView) CardView internalLinkCardView;
        @Bind(R.id.internalLinkButton) Button internalLinkButton;

        public HeaderViewHolder() {

        }
    }

    public DiscountsAndNewsDetailsMaterialActivity() {
        commentingEnabled = true;
        notMerchant = true;
    }

    /**
     * Order matters here: setContentView comes before binding, binding comes before any view
     * access, and the item must be read from the bundle before the adapter, the details request
     * and updateViews use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helpers.addFadeTransition(getWindow());
        setContentView(R.layout.discount_and_news_details_material);

        // Inflated with attachToRoot false; the view is attached only later, through
        // addHeaderView.
        headerView = this.getLayoutInflater().inflate(R.layout.discount_and_news_details_header_material, commentList, false);
        headerHolder = new HeaderViewHolder();

        // The enter transition starts once the header image has loaded
        supportPostponeEnterTransition();

        // Bind views (using ButterKnife library)
        ButterKnife.bind(this);
        ButterKnife.bind(headerHolder, headerView);

        likedColor = mClientConf.getColor("feed_user_performed_action_color");
        greyColor = getResources().getColor(R.color.light_grey);

        // getBundleExtra returns null when the caller sent no bundle, and the next line would then
        // throw a NullPointerException, as would a missing ITEM once item is dereferenced.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);
        item = (DiscountsAndNews.DiscountAndNewsItem) bundle.getSerializable(ITEM);
        // Commenting needs both the caller's flag and the item's allowCommenting, and getBoolean
        // defaults to false, so a caller that omits the key disables commenting. Example: a flag
        // of true with allowCommenting false gives false.
        commentingEnabled = bundle.getBoolean(COMMENTING_ENABLED) && item.allowCommenting;
        // Merchant profiles get no like, share, claim or comment controls; updateViews checks
        // notMerchant for each of them.
        notMerchant = !mComm.getProfileInfo().isMerchant();

        getSupportActionBar().setTitle("Nieuwsfeed");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dimensions = bundle.getParcelable(IMAGE_DIMENSIONS);

        // Get YouTubePlayer
        youTubeFragment = new YouTubePlayerFragment();
        headerHolder.youtubeContainer = (FrameLayout) headerView.findViewById(R.id.youtubefragmentContainer);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.youtubefragmentContainer, youTubeFragment);
        // commit only schedules the transaction, so the fragment is attached later; it is
        // initialized separately, from updateViews.
        transaction.commit();


        // The adapter receives the item id, four colours, the empty-list text and
        // commentingEnabled, so commentingEnabled has to be settled before this point.
        final CommentsAdapter adapter = new CommentsAdapter(this, item.id,
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.light_grey),
                mStrings.getString("NO_COMMENTS"),
                commentingEnabled
        );
        // The header is added before setAdapter, an order that older ListView versions require.
        commentList.addHeaderView(headerView);
        commentList.setAdapter(adapter);

        // Fetches the full details in the background; on success the item is replaced and the
        // header redrawn, while errors are ignored and the intent's copy stays on screen.
        final DiscountsAndNewsDetails details = new DiscountsAndNewsDetails(item.id);
        mComm.getData(details, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                item = details.getItem();
                updateViews();
            }

            @Override
            public void onError(String error) {
                // Ignore
            }
        });
        // Renders the intent's copy at once so the screen is filled while the request runs;
        // updateViews then runs again when the details arrive.
        updateViews();
    }

    /**
     * Applies the current item to the header and the comment bar. It runs several times, so labels
     * and colours are reset at the start of each run before being recoloured, and each
     * setOn...Listener call replaces the listener from the previous run; it returns early once the
     * activity is finishing, because the details callback may arrive late.
     */
    private void updateViews() {
        if (isFinishing()) {
            return;
        }

        // Display youtube if there is a video id, if not, display poster
        if (!(item.wallContentVideoId == null || item.wallContentVideoId.length() <= 0)) {
            // A non-null, non-empty video id shows the player container and hides the image; there
            // is no image to wait for, so the postponed transition starts right here.
            headerHolder.imageView.setVisibility(View.GONE);
            headerHolder.youtubeContainer.setVisibility(View.VISIBLE);
            supportStartPostponedEnterTransition();
            youTubeFragment.initialize(
                    getString(R.string.google_maps_key),
                    new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(
                                YouTubePlayer.Provider provider,
                                YouTubePlayer youTubePlayer,
                                boolean b
                        ) {
                            // cueVideo loads the video's thumbnail without playing it, and
                            // setFullscreenControlFlags(0) clears all fullscreen control flags.
                            youTubePlayer.cueVideo(item.wallContentVideoId);
                            youTubePlayer.setFullscreenControlFlags(0);
                        }

                        @Override
                        public void onInitializationFailure(
                                YouTubePlayer.Provider provider,
                                YouTubeInitializationResult youTubeInitializationResult
                        ) {
                        }
                    }
            );
        } else {
            headerHolder.imageView.setVisibility(View.VISIBLE);
            headerHolder.youtubeContainer.setVisibility(View.GONE);

            Helpers.loadImage(item.wallContentMedia, headerHolder.imageView, false, dimensions, false, new Helpers.ImageLoadedListener() {
                @Override
                public void onImageLoaded() {
                    // Posting defers the transition start until the image view's message queue
                    // runs it, after the loader's callback has returned.
                    headerHolder.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            supportStartPostponedEnterTransition();
                        }
                    });
                }
            });
        }

        // Show age text, like, share and claim labels
        headerHolder.ageText.setText(item.age);
        // Labels are reset to grey on every run so that a liked or shared colour from an earlier
        // run does not stay after the state has changed.
        headerHolder.ageText.setTextColor(greyColor);
        headerHolder.likeText.setText("Leuk");
        headerHolder.likeText.setTextColor(greyColor);
        headerHolder.shareText.setText("Bericht delen");
        headerHolder.shareText.setTextColor(greyColor);
        headerHolder.claimText.setText("Knip coupon");
        headerHolder.claimText.setTextColor(greyColor);

        // allowLiking and allowSharing control only icon and label visibility; the merchant check
        // further down can hide them again.
        headerHolder.likeIcon.setVisibility(item.allowLiking ? View.VISIBLE : View.GONE);
        headerHolder.likeText.setVisibility(item.allowLiking ? View.VISIBLE : View.GONE);
        headerHolder.shareIcon.setVisibility(item.allowSharing ? View.VISIBLE : View.GONE);
        headerHolder.shareText.setVisibility(item.allowSharing ? View.VISIBLE : View.GONE);

        if (item.userLikes) {
            headerHolder.likeIcon.setImageBitmap(mClientConf.getMedia("android_feed_liked_icon"));
            headerHolder.likeText.setTextColor(likedColor);
        } else {
            headerHolder.likeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_like));
        }

        // Sharing, tweeting and emailing each count as shared; any one of the three switches to
        // the shared icon and colour.
        if (item.userShared | item.userTweeted | item.userEmailed) {
            headerHolder.shareIcon.setImageBitmap(mClientConf.getMedia("android_feed_shared_icon"));
            headerHolder.shareText.setTextColor(likedColor);
        } else {
            headerHolder.shareIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share));
        }


        // The claim action shows only for items that display a coupon, and only to non-merchants;
        // the handler relies on item.loyaltyCoupon being set in that case.
        if (item.displayCoupon && notMerchant) {
            if (item.userClaimed) {
                headerHolder.claimIcon.setImageBitmap(mClientConf.getMedia("android_feed_claimed_icon"));
                headerHolder.claimText.setTextColor(likedColor);
            } else {
                headerHolder.claimIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_claim));
            }
            headerHolder.claimIcon.setVisibility(View.VISIBLE);
            headerHolder.claimText.setVisibility(View.VISIBLE);
            headerHolder.claimHitBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog claimDialog = Helpers.showWaitDialog(DiscountsAndNewsDetailsMaterialActivity.this, null, mStrings.getString("CLAIMING"));
                    final ClaimCouponRequest claimRequest = new ClaimCouponRequest(item.loyaltyCoupon.id);
                    mComm.postData(claimRequest, new Comm.UpdateListener() {
                        @Override
                        public void onUpdated() {
                            claimDialog.dismiss();
                            // Error code 48 gets the CLAIMED_ERROR toast and leaves the item
                            // unclaimed; any other value takes the success branch.
                            if (claimRequest.errorCode == 48) {
                                Toast.makeText(DiscountsAndNewsDetailsMaterialActivity.this, mStrings.getString("CLAIMED_ERROR"), Toast.LENGTH_LONG).show();
                            } else {
                                Helpers.simpleNotification(DiscountsAndNewsDetailsMaterialActivity.this, null, mStrings.getString("CLAIMED_OK_DESCRIPTION"));
                                // Only the icon changes here; the label keeps its grey until
                                // updateViews next runs and sees userClaimed.
                                headerHolder.claimIcon.setImageBitmap(mClientConf.getMedia("android_feed_claimed_icon"));
                                item.userClaimed = true;
                                // Both refreshes are sent with null listeners, so nothing here
                                // waits for them or reports their failure.
                                mComm.getCouponsAndVouchers(new CouponsAndVouchers(), null);
                                GetCouponWithType getCouponWithType = new GetCouponWithType(item.loyaltyCoupon.storageKey);
                                mComm.getData(getCouponWithType, null);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A failed request only closes the dialog; the item stays unclaimed
                            // and the claim can be tried again.
                            claimDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            headerHolder.claimIcon.setVisibility(View.GONE);
            headerHolder.claimText.setVisibility(View.GONE);
        }

        headerHolder.likeHitBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing shrinks the icon to 75% over 500 ms; the like is toggled only
                        // on release.
                        headerHolder.likeIcon.animate().setDuration(500).scaleX(.75f).scaleY(.75f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        toggleLike();
                        // falls through to restore the icon size
                    case MotionEvent.ACTION_CANCEL:
                        // Snapping to 75% first makes the restore always start from the shrunk
                        // size, even if the press animation was cut short.
                        headerHolder.likeIcon.setScaleX(.75f);
                        headerHolder.likeIcon.setScaleY(.75f);
                        headerHolder.likeIcon.animate().setDuration(500).scaleX(1f).scaleY(1f).start();
                        break;
                }
                // Consuming every event, ACTION_DOWN included, is what makes the hit box receive
                // the later UP or CANCEL of the same gesture.
                return true;
            }
        });

        headerHolder.shareHitBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helpers.doSocialShare(DiscountsAndNewsDetailsMaterialActivity.this, mStrings, mComm.getProfileInfo(), item);
            }
        });

        // Runs after the allowLiking, allowSharing and coupon checks, so for merchants it
        // overrides whatever those checks set.
        if (! notMerchant) {
            headerHolder.likeIcon.setVisibility(View.GONE);
            headerHolder.likeText.setVisibility(View.GONE);
            headerHolder.shareIcon.setVisibility(View.GONE);
            headerHolder.shareText.setVisibility(View.GONE);
            headerHolder.claimIcon.setVisibility(View.GONE);
            headerHolder.claimText.setVisibility(View.GONE);
        }

        // Handle coupon
        if (item.hasDiscountInfo) {
            // The discount card reads item.loyaltyCoupon, so an item with hasDiscountInfo must
            // carry a coupon.
            headerHolder.discountCardView.setVisibility(View.VISIBLE);
            headerHolder.discountTitle.setText("Exclusieve aanbieding");
            headerHolder.discountTitle.setTextColor(getResources().getColor(R.color.black));

            // The localized label carries a %@ placeholder, which is replaced by the formatted end
            // date.
            headerHolder.validUntil.setText(mStrings.getString("COUPON_VALID_UNTIL_DATE_LABEL").replace("%@", Helpers.formatDate(item.endDate)));
            headerHolder.validUntil.setTextColor(greyColor);

            headerHolder.percentNumber.setText(String.valueOf(item.loyaltyCoupon.discount));
            headerHolder.percentNumber.setTextColor(getResources().getColor(R.color.white));

            headerHolder.percentSign.setText("%");
            headerHolder.percentSign.setTextColor(getResources().getColor(R.color.white));

            // The percentage flag shows only for a positive discount: 25 shows "25" and "%", while
            // 0 hides the flag but keeps the card.
            headerHolder.flagLayout.setVisibility(item.loyaltyCoupon.discount > 0 ? View.VISIBLE : View.GONE);
        } else {
            headerHolder.discountCardView.setVisibility(View.GONE);
            headerHolder.flagLayout.setVisibility(View.GONE);
        }

        // Other texts
        headerHolder.titleText.setText(item.title);
        headerHolder.titleText.setTextColor(getResources().getColor(R.color.black));
        headerHolder.descriptionText.setText(item.description);
        headerHolder.descriptionText.setTextColor(getResources().getColor(R.color.black));
        // Must follow setText, since Linkify scans the text already in the view and turns web
        // addresses, email addresses and phone numbers into clickable links.
        Linkify.addLinks(headerHolder.descriptionText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

        // Handle comments
        commentText.setBackgroundColor(getResources().getColor(android.R.color.white));
        commentText.setTextColor(mClientConf.getColor("comments_input_text_color"));
        commentText.setHintTextColor(mClientConf.getColor("comments_input_placeholder_text_color"));

        commentButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_commentsend));

        if (commentingEnabled && notMerchant) {
            // The focus listener fades the send button in over 2 s when the input gains focus, and
            // out again when it loses focus.
            commentBar.setBackgroundColor(getResources().getColor(R.color.white));
            commentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Animation fadeIn = new AlphaAnimation(0, 1);
                        fadeIn.setInterpolator(new DecelerateInterpolator());
                        fadeIn.setDuration(2000);
                        // The button is made visible before the fade-in; otherwise the animation
                        // would run on a hidden view.
                        commentButton.setVisibility(View.VISIBLE);
                        commentButton.startAnimation(fadeIn);
                    } else {
                        Animation fadeOut = new AlphaAnimation(1, 0);
                        fadeOut.setInterpolator(new DecelerateInterpolator());
                        fadeOut.setDuration(2000);
                        commentButton.startAnimation(fadeOut);
                        // The listener is attached after startAnimation but still sees the end,
                        // since the animation advances on later frames; only then is the button
                        // set to GONE.
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                commentButton.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                }
            });
        } else {
            // Without commenting rights the whole bar, send button included, is hidden.
            commentBar.setVisibility(View.GONE);
        }

        commentText.setHint(mStrings.getString("COMMENT_BAR_HINT"));
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so each path below, rejection included,
                // has to dismiss it.
                final ProgressDialog waitDialog = Helpers.showWaitDialog(
                        DiscountsAndNewsDetailsMaterialActivity.this,
                        "",
                        mStrings.getString("SENDING_COMMENT")
                );
                String text = commentText.getText().toString();

                // Detect empty comments
                int validCharacterCount = 0;
                // Counts non-whitespace characters against mConfig.commentMinimumSize: with a
                // minimum of 3, the text "  hi  " counts 2 and is rejected, and empty text counts
                // 0.
                for (char ch : text.toCharArray()) {
                    if (!Character.isWhitespace(ch)) {
                        validCharacterCount++;
                    }
                }

                if (validCharacterCount >= mConfig.commentMinimumSize) {
                    // The text is sent as typed, with its surrounding whitespace; the count above
                    // only decides whether it is sent at all.
                    final PostReviewRequest reviewRequest = new PostReviewRequest(item.id, 1, "", text, "");
                    mComm.postData(reviewRequest, new Comm.UpdateListener() {

                        @Override
                        public void onUpdated() {
                            RewardData reward = reviewRequest.getRewardData();

                            if (reward != null) {
                                showRewardNotification(reward, snackbarRoot);
                            }

                            // Dismiss keyboard after sending a message
                            InputMethodManager imm = (InputMethodManager) DiscountsAndNewsDetailsMaterialActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                            // Clearing focus triggers the focus listener's fade-out of the send
                            // button, and updateViews then reapplies the header and the comment
                            // bar.
                            commentText.clearFocus();
                            commentText.setText("");
                            updateViews();
                            waitDialog.dismiss();
                        }

                        @Override
                        public void onError(String message) {
                            // On failure the typed text is kept, so the user can send it again.
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    Helpers.simpleNotification(DiscountsAndNewsDetailsMaterialActivity.this,
                        mStrings.getString("EMPTY_COMMENT_ERROR_TITLE"),
                        mStrings.getString("EMPTY_COMMENT_ERROR_MESSAGE")
                    );
                    waitDialog.dismiss();
                }
            }
        });

        // Handle internal link button
        if (item.withInternalLink) {
            // Button colours come from client config and the label from the item; a tap goes
            // through openInternalLink.
            headerHolder.internalLinkButton.setTextColor(mClientConf.getColor("internal_link_button_text_color"));
            headerHolder.internalLinkButton.setBackgroundColor(mClientConf.getColor("internal_link_button_background_color"));
            headerHolder.internalLinkButton.setText(item.internalLinkTitle);
            headerHolder.internalLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInternalLink();
                }
            });
        } else {
            // Both the card and the button are hidden, so no empty card is left in the header.
            headerHolder.internalLinkCardView.setVisibility(View.GONE);
            headerHolder.internalLinkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the like state and its icon before the request is sent, so the change shows at once;
     * errors are ignored, so a failed request leaves the flipped state on screen. Example:
     * userLikes false becomes true, and a LikeRequest with the item id as text and true is posted.
     */
    private void toggleLike() {
        item.userLikes = !item.userLikes;
        if (item.userLikes) {
            headerHolder.likeIcon.setImageBitmap(mClientConf.getMedia("android_feed_liked_icon"));
            headerHolder.likeText.setTextColor(likedColor);
        } else {
            headerHolder.likeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_like));
            headerHolder.likeText.setTextColor(greyColor);
        }
        final LikeRequest likeRequest = new LikeRequest(String.valueOf(item.id), item.userLikes);
        mComm.postData(likeRequest, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                // A reward is optional; when the backend sends one, it is shown on snackbarRoot.
                RewardData reward = likeRequest.getRewardData();

                if (reward != null) {
                    showRewardNotification(reward, snackbarRoot);
                }
            }

            @Override
            public void onError(String error) {
                // Ignore
            }
        });
    }

    /**
     * Maps item.internalLink to a destination; unknown values do nothing, and a null link throws
     * because equals is called on it.
     */
    private void openInternalLink() {
        if (item.internalLink.equals("purchase") ||
            item.internalLink.equals("profile")  ||
            item.internalLink.equals("commentcontent")  ||
            item.internalLink.equals("suggesttofriend")  ||
            item.internalLink.equals("poll")     ||
            item.internalLink.equals("tweetcontent")   ||
            item.internalLink.equals("sharecontent")    ||
            item.internalLink.equals("likecontent")     ||
            item.internalLink.equals("manualcheckin")) {
            // For task-type links, each loyalty task whose storageKey equals the link is opened
            // with its list index; with no match nothing opens, and several matches open several
            // times. Example: a poll task at index 3 opens as openItemWithStorageType(this,
            // getStorageType("poll"), 3).
            ArrayList<LoyaltyTasks.Item> items = mComm.getLoyaltyTasks().getAllItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).storageKey.equals(item.internalLink)) {
                    CollectPointsListFragment.openItemWithStorageType(this, CollectPointsListFragment.getStorageType(item.internalLink), i);
                }
            }
        } else if (item.internalLink.equals("profile_screen")) {
            Intent i = new Intent(this, PersonalDetailsActivity.class);
            startActivity(i);
        } else if (item.internalLink.equals("account_screen")) {
            Intent i = new Intent(this, AccountDetailsActivity.class);
            startActivity(i);
        } else if (item.internalLink.equals("preferences_screen")) {
            Intent i = new Intent(this, InterestsActivity.class);
            startActivity(i);
        } else if (item.internalLink.equals("brands_screen")) {
            Intent i = new Intent(this, BrandsActivity.class);
            startActivity(i);
        } else if (item.internalLink.equals("stores_screen")) {
            Intent i = new Intent(this, PartnerActivity.class);
            startActivity(i);
        } else if (item.internalLink.equals("redeem_screen")) {
            Intent i = new Intent(this, GiftShopActivity.class);
            startActivity(i);
        } else if (item.internalLink.equals("chat_screen")) {
            // Opens a mail chooser addressed to mConfig.mailTo, with the configured default
            // subject.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mConfig.mailTo, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, mStrings.getString("EXPERT_DEFAULT_SUBJECT_TEXT"));
            startActivity(Intent.createChooser(intent, "Verzend mail met :"));
        } else if (item.internalLink.equals("coupon_screen")) {
            Intent i = new Intent(this, CouponsAndVouchersActivity.class);
            startActivity(i);
        }
    }
}
