/*
 * Displays the rewards list with pull-to-refresh and a header that shows the user's point balance.
 * onCreate builds the list and adapter with the current profileInfo points and posts a first
 * refresh. onRefresh requests the rewards on the main thread, drops responses rejected by
 * CheckAndHandleErrors, and passes the items and current points to the adapter. Tapping a row
 * fades its info layout out and opens GiftShopItemActivity. onResume fades that layout back in and
 * rewrites the header after a profile update. The latest request subscription is kept so onDestroy
 * can unsubscribe it.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.retrofit.GetRewardRequest;
import nl.elteren.loyalty4g.app.cleancode.retrofit.LoyaltySubscriber;
import nl.elteren.loyalty4g.app.cleancode.utils.SceneTransitionUtils;
import nl.elteren.loyalty4g.app.cleancode.viewholders.RecyclerViewSwipeRefreshViewHolder;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GiftShopActivity extends LoyaltyActivity implements SwipeRefreshLayout.OnRefreshListener,
        IRecyclerViewHolderClickListener<GiftShopViewHolder> {

    RecyclerViewSwipeRefreshViewHolder swipeRefreshHolder;

    private TextView headerPointsView;
    private GiftShopAdapter adapter;
    private ViewPropertyAnimator pendingAnimator;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoyaltyApplication.getComponent().inject(this);
        setContentView(R.layout.activity_recycler_view_with_swipe_refresh);

        getSupportActionBar().setTitle(getString("REWARD_LIST_TITLE_LABEL"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshHolder = new RecyclerViewSwipeRefreshViewHolder(this);
        swipeRefreshHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with the points known now and no items; its item count is 0 until the
        // first refresh calls update.
        adapter = new GiftShopAdapter(profileInfo.mPoints, this);
        swipeRefreshHolder.recyclerView.setAdapter(adapter);

        // post runs onRefresh later on the UI thread, after onCreate has returned and the header
        // below has been set.
        swipeRefreshHolder.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

        View header = LayoutInflater.from(this).inflate(R.layout.quick_return_giftshop,
                swipeRefreshHolder.quickReturnView, false);
        headerPointsView = ButterKnife.findById(header, R.id.message);

        swipeRefreshHolder.setQuickReturnView(header);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // pendingAnimator is only set when a row was tapped. On return, that row's info layout
        // fades from 0 back to full opacity over 150 ms. Clearing the field makes sure the fade-in
        // happens once per tap.
        if (pendingAnimator != null) {
            pendingAnimator.alpha(1).setDuration(150).start();
            pendingAnimator = null;
        }

        profileInfo.update(new Comm.UpdateListener() {

            @Override
            public void onUpdated() {
                // The prefix and its trailing space keep the default color; the span covers only
                // the formatted balance. For example, a 7-character prefix gives prefix.length()
                // of 8, so the accent color runs from index 8 to the end.
                String prefix = getString("REWARD_LIST_HEADER_POINTS_PREFIX") + ' ';
                Spannable styled = new SpannableString(prefix + String.format(
                        getString("BALANCE_HEADER_POINTS"),
                        profileInfo.mPoints));
                styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GiftShopActivity.this,
                        R.color.accent_color)), prefix.length(), styled.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                headerPointsView.setText(styled);
            }

            @Override
            public void onError(String errorStr) {

            }
        });
    }

    @Override
    public void onClick(GiftShopViewHolder viewHolder) {
        // A tap on a holder that is no longer bound to an item is ignored.
        if (viewHolder.getAdapterPosition() < 0) {
            return;
        }

        // The position is read again after the check, and the item at that position in the
        // adapter's current list is passed under the key item.
        Intent intent = new Intent(this, GiftShopItemActivity.class)
                .putExtra("item", adapter.getItem(viewHolder.getAdapterPosition()));

        // Keeping the animator lets onResume reverse this fade when the user comes back from the
        // detail screen.
        pendingAnimator = viewHolder.infoLayout.animate();
        pendingAnimator.alpha(0).start();

        // The row's transitingViews and toolbarLayout are handed to the transition helper together
        // with the intent.
        SceneTransitionUtils.doSceneTransitionAnimation(this, intent, viewHolder.transitingViews, toolbarLayout);
    }


    @Override
    public void onRefresh() {
        // The header is faded out while loading and faded back in by onFinished.
        swipeRefreshHolder.quickReturnView.animate().alpha(0);
        swipeRefreshHolder.swipeRefreshLayout.setRefreshing(true);

        // Responses are handled on the main thread, so the adapter can be changed directly.
        // Responses that CheckAndHandleErrors filters out never reach onNext. Each refresh
        // overwrites the stored subscription, so only the latest one is unsubscribed in onDestroy.
        subscription = loyaltyInterface.getRewards().observeOn(AndroidSchedulers.mainThread()).filter(new CheckAndHandleErrors(this))
                .subscribe(new LoyaltySubscriber() {

            @Override
            public void onNext(Object loyaltyRequest) {
                updateItems((GetRewardRequest) loyaltyRequest);
            }

            public void updateItems(GetRewardRequest request) {
                // Uses profileInfo's points at the time the response arrives, so any update made
                // in onResume affects which items are dimmed.
                adapter.update(profileInfo.mPoints, request.items);
            }

            @Override
            public void onFinished(boolean isSuccessful) {
                // isSuccessful is not read, so the header and spinner are reset the same way for
                // either value.
                swipeRefreshHolder.quickReturnView.animate().alpha(1);
                swipeRefreshHolder.swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The field is still null if the activity is destroyed before the posted first refresh has
        // run.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
