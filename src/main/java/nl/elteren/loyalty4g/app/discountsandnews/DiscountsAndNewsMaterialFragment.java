/*
 * Shows a paged feed of discount and news items in a RecyclerView and lets the user like, share,
 * claim and open them. onActivityCreated takes the configuration and the DiscountsAndNews model
 * from mComm, wires pull-to-refresh to getNewItems and calls setupScreen, which builds or
 * refreshes the adapter on the main thread. While the adapter's autoUpdateOnLastItem is set, it
 * adds a trailing loading row, and binding that row calls getNewItems(false) for the next page.
 * The fetching flag allows one request at a time, and onPause cancels the request by its tag.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import general.Helpers;

import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.app.MerchantActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClaimCouponRequest;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.CouponsAndVouchers;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetCouponWithType;
import nl.elteren.loyalty4g.backend.objects.social.CountContentOpenedRequest;
import nl.elteren.loyalty4g.backend.objects.social.LikeRequest;

public class DiscountsAndNewsMaterialFragment extends LoyaltyFragment implements Animation.AnimationListener {
    /**
     * Boolean intent extra of the host activity. When true, onActivityCreated starts a fetch from
     * the first page 250 ms after setup.
     */
    public static final String REFRESH = "refresh";

    /**
     * Set by the generated view binder when onCreateView binds the fragment's view.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created by the first setupScreen call and reused after that, including when onCreateView
     * runs again and reattaches it.
     */
    private DiscountsAndNewsAdapter adapter;
    /**
     * Text color for counts of actions the current user has performed, read from the client
     * configuration key feed_user_performed_action_color.
     */
    private int performedActionColor;
    /**
     * Default counter color; each bind resets the counters to it before any highlight is applied.
     */
    private int greyColor;
    /**
     * Feed model held by mComm. getNewItems clears and refills it, and setupScreen hands its item
     * list to the adapter.
     */
    private DiscountsAndNews discountsAndNews;
    /**
     * True while a feed request is in flight. getNewItems sets it, and both request callbacks and
     * onPause reset it.
     */
    private boolean fetching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_recycler_view_with_swipe_refresh, false);

        // This call is what sets recyclerView, so it has to run before the list is configured
        // below.
        ButterKnife.bind(this, mView);
        mView.findViewById(R.id.root_layout).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_grey));
        // mClientConf is read here, before onActivityCreated reassigns it from mComm, so this
        // relies on it already holding a value.
        performedActionColor = mClientConf.getColor("feed_user_performed_action_color");
        greyColor = getResources().getColor(R.color.light_grey);

        // Inside MerchantActivity the toolbar is hidden. Because openItem checks the toolbar's
        // visibility, this also keeps it out of the transition.
        if (getActivity() instanceof MerchantActivity) {
            toolbarLayout.setVisibility(View.GONE);
        }

        // The list's size does not depend on its contents. Change animations are switched off so
        // that notifyItemChanged after a like redraws the row in place instead of cross-fading.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager llm = new LinearLayoutManager(mView.getContext());
        recyclerView.setLayoutManager(llm);

        // On the first creation adapter is still null, so the list stays empty until setupScreen
        // creates and attaches one.
        recyclerView.setAdapter(adapter);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both come from mComm's held state, so setupScreen can show earlier results before any
        // network fetch.
        mClientConf = mComm.getClientConfigurations();
        discountsAndNews = mComm.getDiscountsAndNews();

        // A pull-to-refresh always reloads from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getNewItems();
                }
            }
        );

        // Shows whatever the model already holds; on the first run this also creates the adapter.
        setupScreen();

        // new Handler() binds to the calling thread's looper, here the main thread, so getNewItems
        // runs there 250 ms later.
        if (getActivity().getIntent().getBooleanExtra(REFRESH, false)) {
            (new Handler()).postDelayed(
                    new Runnable() {
                        public void run() {
                            getNewItems();
                        }
                    }, 250
            );
        }
    }

    /**
     * Public entry used by pull-to-refresh and by the delayed refresh; it always restarts from the
     * first page.
     */
    public void getNewItems() {
        getNewItems(true);
    }

    /**
     * Fetches the feed from its first page (fromStart) or the page after the last item held.
     */
    private void getNewItems(boolean fromStart) {
        // Without a network only the spinner is stopped. No request is made, and fetching is left
        // as it was.
        if (!Helpers.isNetworkAvailable(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Only one fetch is in flight at a time. Both callbacks reset the flag, and so does
            // onPause's cancel, so a later pull-to-refresh can start again.
            if (!fetching) {
                if (fromStart) {
                    // Emptying the model is what makes this fetch start from the first page;
                    // without it the request continues after the last item held.
                    discountsAndNews.clear();
                }
                discountsAndNews.setCast(false);
                fetching = true;
                // The spinner also shows for page loads started by the loading row, not only for
                // pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(true);
                // onPause cancels the request by the tag passed last. onUpdated goes through
                // setupScreen, which copes with a callback that arrives off the main thread.
                mComm.getDiscountsAndNews(
                        discountsAndNews,
                    new Comm.UpdateListener() {
                        @Override
                        public void onUpdated() {
                            setupScreen();
                            mSwipeRefreshLayout.setRefreshing(false);
                            fetching = false;
                        }

                        @Override
                        public void onError(String error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            fetching = false;
                        }
                    },
                    "discount_and_news"
                );
            }
        }
    }

    public void setupScreen() {
        // The work only runs on the main thread. When called from another thread, the method posts
        // itself to recyclerView's queue and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            recyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        setupScreen();
                    }
                }
            );
        } else {
            ArrayList<DiscountsAndNews.DiscountAndNewsItem> items = discountsAndNews.getItems();
            // The first call creates the adapter. showActions is false for merchant profiles,
            // which hides the sharing bar and the claim action in every row.
            if (adapter == null) {
                adapter = new DiscountsAndNewsAdapter(getActivity(), items, !mComm.getProfileInfo().isMerchant());
                recyclerView.setAdapter(adapter);
            } else {
                // The loading row, and with it automatic paging, stays only when the last fetch
                // brought new items. This is set before setItems so the notify that follows
                // already uses the new count; for example, 20 items with nothing new drop
                // getItemCount from 21 to 20.
                adapter.setAutoUpdateOnLastItem(discountsAndNews.newItemsFetched());
                adapter.setItems(items);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The tag matches the one getNewItems passes with its feed request.
        mComm.cancelPendingRequests("discount_and_news");
        // A cancelled request calls neither callback, so what they reset is reset here.
        mSwipeRefreshLayout.setRefreshing(false);
        fetching = false;
    }

    /**
     * Adapter over the feed items plus, while autoUpdateOnLastItem is true, one trailing loading
     * row at position items.size(). As an inner class it reads the fragment's colors, strings,
     * mComm and mClientConf directly.
     */
    public class DiscountsAndNewsAdapter extends RecyclerView.Adapter<DiscountsAndNewsAdapter.DiscountAndNewsViewHolder> {
        /**
         * Starts true, so a new adapter shows the loading row, and the first bind of that row asks
         * for the next page.
         */
        private boolean autoUpdateOnLastItem = true;
        /**
         * Label template whose %@ marker is replaced by an item's formatted end date.
         */
        private final String validUntilLabel;
        private final LayoutInflater inflater;
        /**
         * False hides the sharing bar and the claim action in every row.
         */
        private final boolean showActions;
        /**
         * Replaced as a whole by setItems. The like and claim handlers change the items inside the
         * list but never the list itself.
         */
        private ArrayList<DiscountsAndNews.DiscountAndNewsItem> items;

        public DiscountsAndNewsAdapter(
                Context context,
                ArrayList<DiscountsAndNews.DiscountAndNewsItem> items,
                boolean showActions
        ) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.showActions = showActions;
            this.validUntilLabel = mStrings.getString("COUPON_VALID_UNTIL_DATE_LABEL");
        }

        @Override
        public DiscountAndNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;

            final DiscountAndNewsViewHolder viewHolder;

            // Type 1 is the loading row. Its wait_item layout lacks the root view, so the holder
            // binds no fields, and onBindViewHolder returns before touching any.
            if (viewType == 1) {
                v = inflater.inflate(R.layout.wait_item, parent, false);
                viewHolder = new DiscountAndNewsViewHolder(v);
            } else {
                // create a new view
                v = inflater.inflate(R.layout.discount_and_news_item_material, parent, false);
                viewHolder = new DiscountAndNewsViewHolder(v);
            }

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // For example, 10 items with paging on give 11 rows, and position 10 is the loading
            // row; with paging off there are 10.
            return (autoUpdateOnLastItem ? (items.size() + 1) : items.size());
        }

        @Override
        public int getItemViewType(int position) {
            int VIEW_TYPE_ITEM = 0;
            int VIEW_TYPE_FOOTER = 1;

            // Only the position just past the last item is the footer, and that position exists
            // only when getItemCount added it.
            return position == items.size()
                ? VIEW_TYPE_FOOTER
                : VIEW_TYPE_ITEM;
        }

        public DiscountsAndNews.DiscountAndNewsItem getItemAt(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int position) {
            // The loading row reports NO_ID, which is how openItem tells it apart from an item
            // row.
            return (position >= items.size()) ? RecyclerView.NO_ID : items.get(position).id;
        }

        private void openItem(int pos, DiscountAndNewsViewHolder viewHolder) {
            // Prevent for opening new items from wait item view
            if (pos != RecyclerView.NO_POSITION && DiscountsAndNewsMaterialFragment.this.adapter.getItemId(pos) != RecyclerView.NO_ID) {
                final Intent intent =
                    new Intent(
                        DiscountsAndNewsMaterialFragment.this.getActivity(),
                        DiscountsAndNewsDetailsMaterialActivity.class
                    );

                Bundle bundle = new Bundle();

                // The item goes into the bundle serialized, and DIMENSIONS carries the row image's
                // current width and height.
                DiscountsAndNews.DiscountAndNewsItem item = DiscountsAndNewsMaterialFragment.this.adapter.getItemAt(pos);
                bundle.putSerializable("ITEM", item);
                bundle.putParcelable("DIMENSIONS", new Point(viewHolder.image.getWidth(), viewHolder.image.getHeight()));
                bundle.putBoolean("commenting_enabled", true);

                // The bundle travels as a single extra named "bundle". Each open also posts a
                // content-opened count for the item, whether or not a transition follows.
                intent.putExtra("bundle", bundle);

                (new CountContentOpenedRequest(item.id)).post();

                // Items with a video id open without any shared elements.
                if (item.wallContentVideoId != null && item.wallContentVideoId.length() > 0) {
                    DiscountsAndNewsMaterialFragment.this.startActivity(intent);
                } else {
                    // Prepare transition animation stuff
                    final List<Pair<View, String>> viewPairsToAnimate = new ArrayList<Pair<View, String>>();

                    // Before Lollipop the pair list stays empty, so the options are built from no
                    // shared elements.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        // The flag is shared only under the condition that makes it visible in
                        // onBindViewHolder: a discount above zero.
                        if (item.hasDiscountInfo && item.loyaltyCoupon.discount > 0) {
                            viewPairsToAnimate.add(
                                    Pair.create(viewHolder.flagLayout, viewHolder.flagLayout.getTransitionName())
                            );
                        }

                        viewPairsToAnimate.add(Pair.create(viewHolder.image, viewHolder.image.getTransitionName()));

                        // The toolbar is shared only while it is visible, so it is left out inside
                        // MerchantActivity.
                        if (DiscountsAndNewsMaterialFragment.this.toolbarLayout.getVisibility() == View.VISIBLE) {
                            viewPairsToAnimate.add(
                                    Pair.create(
                                            DiscountsAndNewsMaterialFragment.this.toolbarLayout,
                                            DiscountsAndNewsMaterialFragment.this.toolbarLayout.getTransitionName()
                                    )
                            );
                        }
                        View statusBar = DiscountsAndNewsMaterialFragment.this.getActivity().
                                findViewById(android.R.id.statusBarBackground);
                        View navigationBar = DiscountsAndNewsMaterialFragment.this.getActivity().
                                findViewById(android.R.id.navigationBarBackground);

                        // findViewById returns null when the window has no such background view,
                        // so each system bar is added under the platform's transition name only
                        // when it is present.
                        if (statusBar != null) {
                            viewPairsToAnimate.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
                        }
                        if (navigationBar != null) {
                            viewPairsToAnimate.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
                        }
                    }
                    final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            DiscountsAndNewsMaterialFragment.this.getActivity(),
                            viewPairsToAnimate.toArray(new Pair[viewPairsToAnimate.size()])
                    );
                    ActivityCompat.startActivity(DiscountsAndNewsMaterialFragment.this.getActivity(), intent, options.toBundle());
                }
            }
        }

        /**
         * Every row is rebound, including the loading row, whose bind calls getNewItems(false).
         * The fetching flag stops that from starting a second request while one is running.
         */
        public void setItems(ArrayList<DiscountsAndNews.DiscountAndNewsItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Only stores the flag. It takes effect with the next notify, which setupScreen triggers
         * through setItems.
         */
        public void setAutoUpdateOnLastItem(boolean autoUpdateOnLastItem) {
            this.autoUpdateOnLastItem = autoUpdateOnLastItem;
        }

        @Override
        public void onBindViewHolder(final DiscountAndNewsViewHolder holder, final int position) {
            // The footer row has no item: showing it asks for the page after the last item held.
            if (getItemViewType(position) == 1) {
                getNewItems(false);
                return;
            }
            // The item is taken from the holder's current adapter position rather than from the
            // position argument.
            final DiscountsAndNews.DiscountAndNewsItem item = items.get(holder.getAdapterPosition());

            // The click reads the adapter position when it happens, so it follows the row if the
            // row has moved since binding.
            holder.root.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openItem(holder.getAdapterPosition(), holder);
                        }
                    }
            );

            // Rows are recycled, so colors, icons and visibilities are reset on each bind before
            // the item's own state is applied; otherwise a row would keep values from the item it
            // showed before.
            holder.age.setText(item.age);
            holder.age.setTextColor(getResources().getColor(R.color.light_grey));

            holder.title.setText(item.title);
            holder.title.setTextColor(getResources().getColor(R.color.black));

            // Set flag
            if (item.hasDiscountInfo) {
                // Discount rows show the flag only when the discount is above zero; the percent
                // text is filled in either way.
                holder.flagLayout.setVisibility(item.loyaltyCoupon.discount > 0 ? View.VISIBLE : View.GONE);

                holder.percentNumber.setText(String.valueOf(item.loyaltyCoupon.discount));
                holder.percentNumber.setTextColor(getResources().getColor(R.color.white));

                holder.percentSign.setText("%");
                holder.percentSign.setTextColor(getResources().getColor(R.color.white));

                // Replaces the age text set above. For example, age "2d" with a label "until %@"
                // becomes "2d · until " followed by the formatted end date.
                holder.age.setText(item.age + " · " +
                                validUntilLabel.replace("%@", Helpers.formatDate(item.endDate)));
            } else {
                holder.flagLayout.setVisibility(View.GONE);
            }

            // Set image
            if (item.wallContentMedia != null) {
                Helpers.loadImage(item.wallContentMedia, holder.image);
            } else {
                // Clears any image left from an earlier item in this recycled holder.
                holder.image.setImageResource(android.R.color.transparent);
            }

            // Set the like number count, the comments count and the shared n. count
            holder.likeCount.setText(Integer.toString(item.likeCount));
            holder.likeCount.setTextColor(greyColor);

            holder.commentCount.setText(Integer.toString(item.commentCount));
            holder.commentCount.setTextColor(greyColor);

            // Add share and tweet counts together to send the total.
            int shareCounts = item.shareCount + item.tweetCount + item.emailCount;
            // For example, 3 shares, 2 tweets and 1 email show as 6.
            holder.shareCount.setText(Integer.toString(shareCounts));
            holder.shareCount.setTextColor(greyColor);

            holder.claimCount.setText(Integer.toString(item.claimCount));
            holder.claimCount.setTextColor(greyColor);

            holder.likeIcon.setVisibility(item.allowLiking ? View.VISIBLE : View.GONE);
            holder.likeCount.setVisibility(item.allowLiking ? View.VISIBLE : View.GONE);
            // The comment icon is reset to its default here and is replaced below when the user
            // has commented.
            holder.commentIcon.setImageDrawable(
                ContextCompat.getDrawable(DiscountsAndNewsMaterialFragment.this.getContext(),
                R.drawable.ic_comment));
            holder.commentIcon.setVisibility(item.allowCommenting ? View.VISIBLE : View.GONE);
            holder.commentCount.setVisibility(item.allowCommenting ? View.VISIBLE : View.GONE);
            holder.shareIcon.setVisibility(item.allowSharing ? View.VISIBLE : View.GONE);
            holder.shareCount.setVisibility(item.allowSharing ? View.VISIBLE : View.GONE);
            holder.claimCount.setVisibility(item.displayCoupon ? View.VISIBLE : View.GONE);

            // The bar appears only when actions are enabled for this profile and the item allows
            // at least one of them.
            if (this.showActions && (item.allowCommenting || item.allowLiking || item.allowSharing || item.displayCoupon)) {
                holder.sharingBar.setVisibility(View.VISIBLE);
            } else {
                holder.sharingBar.setVisibility(View.GONE);
            }

            // A liked item gets the configured bitmap and a highlighted count. Otherwise it gets
            // the default icon, and the count keeps the grey set above.
            if (item.userLikes) {
                holder.likeIcon.setImageBitmap(mClientConf.getMedia("android_feed_liked_icon"));
                holder.likeCount.setTextColor(performedActionColor);
            } else {
                holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(DiscountsAndNewsMaterialFragment.this.getContext(), R.drawable.ic_like));
            }

            if (item.userCommented) {
                holder.commentIcon.setImageBitmap(mClientConf.getMedia("android_feed_commented_icon"));
                holder.commentCount.setTextColor(performedActionColor);
            } else {
                holder.commentIcon.setImageDrawable(
                    ContextCompat.getDrawable(DiscountsAndNewsMaterialFragment.this.getContext(),
                    R.drawable.ic_comment));
            }

            // A share or a tweet by the user marks the share icon; an email does not.
            if (item.userShared || item.userTweeted) {
                holder.shareIcon.setImageBitmap(mClientConf.getMedia("android_feed_shared_icon"));
                holder.shareCount.setTextColor(performedActionColor);
            } else {
                holder.shareIcon.setImageDrawable(ContextCompat.getDrawable(DiscountsAndNewsMaterialFragment.this.getContext(), R.drawable.ic_share));
            }

            // The claim icon and its click listener are set only when the item shows a coupon and
            // actions are enabled.
            if (item.displayCoupon && this.showActions) {
                if (item.userClaimed) {
                    holder.redeemIcon.setImageBitmap(mClientConf.getMedia("android_feed_claimed_icon"));
                    holder.claimCount.setTextColor(performedActionColor);
                } else {
                    holder.redeemIcon.setImageDrawable(ContextCompat.getDrawable(DiscountsAndNewsMaterialFragment.this.getContext(), R.drawable.ic_claim));
                }
                holder.redeemIcon.setVisibility(View.VISIBLE);
                holder.claimHitBox.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A wait dialog stays up until the claim request answers, and both
                            // callbacks dismiss it.
                            final ProgressDialog dialog = Helpers.showWaitDialog(
                                DiscountsAndNewsMaterialFragment.this.getActivity(),
                                null,
                                mStrings.getString("CLAIMING")
                            );

                            final ClaimCouponRequest claimCouponRequest = new ClaimCouponRequest(item.loyaltyCoupon.id);
                            DiscountsAndNewsMaterialFragment.this.mComm.postData(
                                    claimCouponRequest,
                                    new Comm.UpdateListener() {
                                        @Override
                                        public void onUpdated() {
                                            dialog.dismiss();
                                            if (claimCouponRequest.errorCode == 48) { // Already claimed
                                                Toast.makeText(DiscountsAndNewsMaterialFragment.this.getActivity(),
                                                DiscountsAndNewsMaterialFragment.this.mStrings.getString("CLAIMED_ERROR"),
                                                        Toast.LENGTH_LONG).show();
                                            } else {
                                                Helpers.simpleNotification(
                                                    DiscountsAndNewsMaterialFragment.this.getActivity(),
                                                    null,
                                                    DiscountsAndNewsMaterialFragment.this.mStrings.getString("CLAIMED_OK_DESCRIPTION")
                                                );
                                                // On success the item is updated locally and the
                                                // whole list is rebound. The row then shows the
                                                // claimed icon and the count plus one without
                                                // refetching the feed.
                                                item.userClaimed = true;
                                                item.claimCount++;
                                                DiscountsAndNewsAdapter.this.notifyDataSetChanged();

                                                // Get new coupons and vouchers
                                                DiscountsAndNewsMaterialFragment.this.mComm.getCouponsAndVouchers(
                                                        new CouponsAndVouchers(),
                                                        null
                                                );

                                                // Also fetch the claimed coupon by its storage key
                                                final GetCouponWithType getCouponWithType =
                                                    new GetCouponWithType(item.loyaltyCoupon.storageKey);
                                                // Like the coupons-and-vouchers refresh above, this
                                                // fetch by storage key passes a null listener, so
                                                // nothing here handles its result.
                                                DiscountsAndNewsMaterialFragment.this.mComm.getData(getCouponWithType, null);
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                            dialog.dismiss();
                                            // The error string from mComm is shown unchanged.
                                            Toast.makeText(DiscountsAndNewsMaterialFragment.this.getActivity(),
                                                    error, Toast.LENGTH_LONG).show();
                                        }
                                    }
                            );
                        }
                    }
                );
            } else {
                // Without a claim action the redeem icon is hidden; claimCount's visibility was
                // already set from displayCoupon.
                holder.redeemIcon.setVisibility(View.GONE);
                holder.claimCount.setTextColor(performedActionColor);
            }

            // Returning true consumes every touch, so the hit box keeps receiving the gesture
            // through ACTION_UP. Pressing down shrinks the icon to 75% over 500 ms.
            holder.likeHitBox.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                holder.likeIcon.animate().setDuration(500).scaleX(0.75f).scaleY(0.75f).start();
                                break;
                            }
                            // This case has no break, so after toggling the like it runs the
                            // cancel case too, and the icon is restored just as it is on a
                            // cancelled touch.
                            case MotionEvent.ACTION_UP: {
                                toggleLike(item, holder);
                                // Uses the position captured at bind time, not the current adapter
                                // position.
                                DiscountsAndNewsAdapter.this.notifyItemChanged(position);
                            }
                            case MotionEvent.ACTION_CANCEL: {
                                // The icon snaps to 75% so the grow animation always starts from
                                // the shrunk size. It then grows to full size over 500 ms and
                                // rebinds the row when the animation ends or is cancelled.
                                holder.likeIcon.setScaleX(0.75F);
                                holder.likeIcon.setScaleY(0.75F);
                                holder.likeIcon.animate().setDuration(500).scaleX(1.0f).scaleY(1.0f).setListener(
                                    new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            DiscountsAndNewsAdapter.this.notifyItemChanged(position);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            DiscountsAndNewsAdapter.this.notifyItemChanged(position);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }
                                ).start();
                                break;
                            }
                        }
                        return true;
                    }
                }
            );

            holder.shareHitBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing is handed to Helpers together with the item and the user's
                        // profile info.
                        Helpers.doSocialShare(
                            DiscountsAndNewsMaterialFragment.this.getActivity(),
                            DiscountsAndNewsMaterialFragment.this.mStrings,
                            DiscountsAndNewsMaterialFragment.this.mComm.getProfileInfo(),
                            item
                        );
                    }
                }
            );
        }

        /**
         * Flips the like locally before the request is sent, updating the holder at once. For
         * example, 4 likes not liked becomes 5 liked, and a second toggle goes back to 4. A failed
         * request leaves the local change as it is.
         */
        private void toggleLike(final DiscountsAndNews.DiscountAndNewsItem item, DiscountAndNewsViewHolder holder) {
            item.userLikes = !item.userLikes;
            if (item.userLikes) {
                item.likeCount++;
                holder.likeCount.setTextColor(performedActionColor);
                holder.likeIcon.setImageBitmap(mClientConf.getMedia("android_feed_liked_icon"));
            } else {
                item.likeCount--;
                holder.likeCount.setTextColor(greyColor);
                holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(DiscountsAndNewsMaterialFragment.this.getContext(), R.drawable.ic_like));
            }

            // Post the like/unlike request.
            final LikeRequest likeRequest = new LikeRequest(String.valueOf(item.id), item.userLikes);
            // The request carries the item id as a string and the new like state. A reward in the
            // reply is shown as a notification over the list, and errors are ignored.
            DiscountsAndNewsMaterialFragment.this.mComm.postData(
                    likeRequest,
                    new Comm.UpdateListener() {
                        @Override
                        public void onUpdated() {
                            RewardData rewardData = likeRequest.getRewardData();
                            if (rewardData != null) {
                                DiscountsAndNewsMaterialFragment.this.showRewardNotification(rewardData, recyclerView);
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    }
            );
        }


        /**
         * Provide a reference to the views for each data item
         * Complex data items may need more than one view per item, and
         * you provide access to all the views for a data item in a view holder
         */
        public class DiscountAndNewsViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.root)
            FrameLayout root;
            @Bind(R.id.percentNumber)
            TextView percentNumber;
            @Bind(R.id.percentSign)
            TextView percentSign;
            @Bind(R.id.image)
            ImageView image;
            @Bind(R.id.age)
            TextView age;
            @Bind(R.id.title)
            TextView title;
            @Bind(R.id.sharing_bar)
            View sharingBar;
            @Bind(R.id.likeIcon)
            ImageView likeIcon;
            @Bind(R.id.likeCount)
            TextView likeCount;
            @Bind(R.id.likeHitBox)
            LinearLayout likeHitBox;
            @Bind(R.id.shareIcon)
            ImageView shareIcon;
            @Bind(R.id.shareCount)
            TextView shareCount;
            @Bind(R.id.shareHitBox)
            LinearLayout shareHitBox;
            @Bind(R.id.commentIcon)
            ImageView commentIcon;
            @Bind(R.id.commentCount)
            TextView commentCount;
            @Bind(R.id.commentHitBox)
            LinearLayout commentHitBox;
            @Bind(R.id.redeemIcon)
            ImageView redeemIcon;
            @Bind(R.id.claimHitBox)
            LinearLayout claimHitBox;
            @Bind(R.id.claimCount)
            TextView claimCount;
            /**
             * openItem shares this view as an element of the transition when the item shows a
             * discount.
             */
            @Bind(R.id.flag_layout)
            public View flagLayout;

            /**
             * Binds the annotated fields from the row view through the generated ViewBinder for
             * this holder. The loading row has none of these views and binds nothing.
             */
            public DiscountAndNewsViewHolder(View v) {
                super(v);
                if (v.findViewById(R.id.root) != null) {
                    ButterKnife.bind(this, v);
                }
            }
        }
    }
}
