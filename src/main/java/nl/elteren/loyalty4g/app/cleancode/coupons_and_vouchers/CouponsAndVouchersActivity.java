/*
 * Shows the user's coupons as a horizontal carousel that scrolls the nearest card to the center
 * when scrolling stops. Coupons come from loyaltyInterface, are stored in requestCache under one
 * key and shown through showCoupons, which creates the adapter once and later only replaces its
 * items. CenterLockListener reports the centered position. A tap on that card shrinks it and opens
 * CouponDetailsActivity, while a tap elsewhere scrolls the tapped card to the center. A non-OK
 * result from the details screen removes the centered card and refreshes.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;


import java.util.List;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;
import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;
import nl.elteren.loyalty4g.app.cleancode.retrofit.AllCouponsRequest;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.retrofit.LoyaltySubscriber;
import nl.elteren.loyalty4g.app.cleancode.utils.SceneTransitionUtils;
import nl.elteren.loyalty4g.app.cleancode.viewholders.RecyclerViewSwipeRefreshViewHolder;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CouponsAndVouchersActivity extends LoyaltyActivity
        implements SwipeRefreshLayout.OnRefreshListener, IRecyclerViewHolderClickListener<CouponsAndVouchersViewHolder> {

    @Inject RequestCacheRepository requestCache;
    RecyclerViewSwipeRefreshViewHolder refreshViewHolder;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<AllCouponsRequest.UserCoupon> coupons;
    private CouponsAndVouchersViewHolder selectedViewHolder;
    private CouponsAndVouchersAdapter adapter;
    private CenterLockListener centerLockListener;
    private Subscription subscription;
    /**
     * Adapter position of the card at the center, updated by CenterLockListener when scrolling
     * stops; clicks and removals act on it.
     */
    private int centeredPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before the posted setup that reads requestCache.
        LoyaltyApplication.getComponent().inject(this);

        setContentView(R.layout.activity_recycler_view_with_swipe_refresh);

        getSupportActionBar().setTitle(getString("COUPON_WALLET_TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshViewHolder = new RecyclerViewSwipeRefreshViewHolder(this);
        refreshViewHolder.emptyMessage.setText(getString("NO_COUPONS_DESCRIPTION"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Posting delays setup until the list has been laid out. CenterLockListener takes half the
        // list width at construction, and a zero width disables its centering.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                centerLockListener = new CenterLockListener(recyclerView, new CenterLockListener.OnItemCenteredListener() {
                    @Override
                    public void onItemCentered(int position) {
                        centeredPosition = position;
                    }

                    @Override
                    public void onNoItemCentered() {

                    }
                }, true);
                recyclerView.addOnScrollListener(centerLockListener);

                // The cached response, if any, is shown at once while the request started above is
                // still running; the fresh result then replaces it.
                AllCouponsRequest allCouponsRequest = requestCache.get("request_coupons_and_vouchers", AllCouponsRequest.class);
                if (allCouponsRequest != null) {
                    showCoupons(allCouponsRequest.getAllCoupons());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Restores the card shrunk by the last tap to full size when returning from the details
        // screen.
        if (selectedViewHolder != null) {
            selectedViewHolder.itemView.animate().scaleX(1f).scaleY(1f).start();
            selectedViewHolder = null;
        }
        super.onResume();
    }

    @Override
    public void onClick(final CouponsAndVouchersViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A negative position means the holder is no longer tied to an adapter item, so the tap is
        // ignored.
        if (position < 0) {
            return;
        }
        // Example: with card 2 centered, tapping card 3 only scrolls it to the center; tapping it
        // again opens the details.
        if (position != centeredPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            selectedViewHolder = viewHolder;
            final Intent intent = new Intent(this, CouponDetailsActivity.class);
            intent.putExtra("coupon", coupons.get(position));
            intent.putExtra("dimensions", new Point(viewHolder.imageView.getWidth(), viewHolder.imageView.getHeight()));
            // The card shrinks to 85% in 100 ms, and the scene transition starts when that ends.
            // The listener is then removed so the scale-back in onResume does not start another
            // transition.
            viewHolder.itemView.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            SceneTransitionUtils.doSceneTransitionAnimation(CouponsAndVouchersActivity.this, intent, viewHolder.transitingViews, toolbarLayout);
                            viewHolder.itemView.animate().setListener(null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK drops the centered card locally, restyles the card now
        // at that position and its neighbours, then reloads the coupons.
        if (resultCode != RESULT_OK) {
            adapter.removeItem(centeredPosition);
            centerLockListener.doAlphaAndScale(recyclerView, centeredPosition);
            centerLockListener.doAlphaAndScale(recyclerView, centeredPosition + 1);
            centerLockListener.doAlphaAndScale(recyclerView, centeredPosition - 1);
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until onFinished switches it off.
        refreshViewHolder.swipeRefreshLayout.setRefreshing(true);

        // The subscription is kept so onDestroy can stop delivery; responses reach onNext on the
        // main thread, and only when CheckAndHandleErrors lets them through.
        subscription = loyaltyInterface.getAllCoupons()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new CheckAndHandleErrors(this))
                .subscribe(new LoyaltySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        storeAndShow((AllCouponsRequest) o);
                    }

                    public void storeAndShow(AllCouponsRequest allCouponsRequest) {
                        requestCache.put("request_coupons_and_vouchers", allCouponsRequest);
                        showCoupons(allCouponsRequest.getAllCoupons());
                    }

                    @Override
                    public void onFinished(boolean success) {
                        refreshViewHolder.swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a late response from touching the views of a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showCoupons(List<AllCouponsRequest.UserCoupon> coupons) {
        // A null or empty list shows the empty message; a null list also leaves the current items
        // and adapter untouched.
        refreshViewHolder.showEmptyView(coupons == null || coupons.size() == 0);
        if (coupons != null) {
            this.coupons = coupons;
            // The first list creates the adapter and resets the center to 0. Later lists replace
            // the items and scroll back to the remembered center; for example, if card 3 was
            // centered, card 3 comes back into view after a refresh.
            if (adapter == null) {
                adapter = new CouponsAndVouchersAdapter(this, coupons, this);
                centeredPosition = 0;
                this.recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(coupons);
                recyclerView.smoothScrollToPosition(centeredPosition);
            }
        }
    }
}
