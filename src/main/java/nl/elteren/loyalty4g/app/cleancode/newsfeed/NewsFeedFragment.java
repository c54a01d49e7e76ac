/*
 * Shows the news feed in a swipe-to-refresh list and opens the detail screen for a tapped item. A
 * refresh runs once after the view is created and again on each swipe. Each accepted response
 * replaces the adapter with a new NewsFeedAdapter, and only the first one also plays a scroll
 * hint. Taps arrive through onClick from the adapter's holders, and the latest subscription is
 * cancelled when the view is destroyed.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;
import nl.elteren.loyalty4g.app.cleancode.parallax.ParallaxScrollListener;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.retrofit.LoyaltySubscriber;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeed;
import nl.elteren.loyalty4g.app.cleancode.utils.SceneTransitionUtils;
import nl.elteren.loyalty4g.app.cleancode.utils.VariableScrollSpeedLinearLayoutManager;
import nl.elteren.loyalty4g.app.cleancode.viewholders.RecyclerViewSwipeRefreshViewHolder;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewsFeedFragment extends LoyaltyFragment implements SwipeRefreshLayout.OnRefreshListener, IRecyclerViewHolderClickListener<RecyclerView.ViewHolder>
{
	RecyclerViewSwipeRefreshViewHolder refreshViewHolder;
	private NewsFeedAdapter adapter;
	private Subscription subscription;
	private boolean firstLoad = true;

	public static NewsFeedFragment newInstance(int page)
	{
		NewsFeedFragment newsFeedFragment = new NewsFeedFragment();
		Bundle args = new Bundle();
		// The page number is stored under the "position" argument key.
		args.putInt("position", page);
		newsFeedFragment.setArguments(args);
		return newsFeedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_news_feed);
		refreshViewHolder = new RecyclerViewSwipeRefreshViewHolder(this, mView);
		refreshViewHolder.recyclerView.setLayoutManager(new VariableScrollSpeedLinearLayoutManager(getContext(), 4));
		refreshViewHolder.recyclerView.addOnScrollListener(new ParallaxScrollListener(getContext()));
		// Posting defers the first refresh until the swipe layout has been attached and laid out.
		refreshViewHolder.swipeRefreshLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				onRefresh();
			}
		});
		return mView;
	}

	private void showFeed(NewsFeed newsFeed)
	{
		adapter = new NewsFeedAdapter(getContext(), newsFeed.items, newsFeed.banners, this);
		refreshViewHolder.recyclerView.setAdapter(adapter);
		// Later refreshes rebuild the adapter but skip the hint, since scrollHint clears
		// firstLoad.
		if (firstLoad) scrollHint(adapter);
	}

	/**
	 * Jumps a few items down and then smoothly scrolls back to the top, hinting that the list scrolls.
	 */
	private void scrollHint(NewsFeedAdapter newsFeedAdapter)
	{
		firstLoad = false;
		// Jumps to the last row or to row 5, whichever is lower. Three items give four rows and a
		// jump to 3, while twenty items jump to 5.
		refreshViewHolder.recyclerView.scrollToPosition(Math.min(newsFeedAdapter.getItemCount() - 1, 5));
		// After 250 ms, the list scrolls smoothly back to the banner at position 0.
		refreshViewHolder.recyclerView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				refreshViewHolder.recyclerView.smoothScrollToPosition(0);
			}
		}, 250);
	}

	@Override
	public void onRefresh()
	{
		refreshViewHolder.swipeRefreshLayout.setRefreshing(true);
		// The response is observed on the main thread because showFeed and onFinished touch views.
		// It passes through CheckAndHandleErrors first, and only what that filter accepts reaches
		// onNext.
		subscription = getLoyaltyInterface().getNewsFeed().observeOn(AndroidSchedulers.mainThread())
				.filter(new CheckAndHandleErrors(getContext()))
				.subscribe(new LoyaltySubscriber()
				{
					@Override
					public void onNext(Object o)
					{
						NewsFeed newsFeed = (NewsFeed) o;
						showFeed(newsFeed);
					}

					@Override
					public void onFinished(boolean success)
					{
						// The spinner is turned off whatever the success flag is.
						refreshViewHolder.swipeRefreshLayout.setRefreshing(false);
					}
				});

	}

	@Override
	public void onDestroyView()
	{
		// Only the most recent subscription is held, and it is null if no refresh has run yet.
		if (subscription != null)
		{
			subscription.unsubscribe();
		}
		super.onDestroyView();
	}

	/**
	 * A NewsFeedItem has been clicked
	 *
	 * @param viewHolder the clicked viewHolder
	 */
	@Override
	public void onClick(RecyclerView.ViewHolder viewHolder)
	{
		// A tap on a holder that is no longer bound to an item is ignored.
		if (viewHolder.getAdapterPosition() < 0)
		{
			return;
		}
		// getItem returns null for the banner at position 0, so a banner tap opens nothing.
		NewsFeed.Item item = adapter.getItem(viewHolder.getAdapterPosition());
		if (item != null)
		{
			// The cast holds because only positions above 0 yield an item, and those rows use
			// NewsFeedViewHolder.
			NewsFeedAdapter.NewsFeedViewHolder feedViewHolder = (NewsFeedAdapter.NewsFeedViewHolder) viewHolder;

			Intent detailActivity = new Intent(getContext(), NewsFeedDetailActivity.class);
			detailActivity.putExtra(NewsFeedDetailActivity.NEWS_FEED_ITEM, item);

			// The row's image and text are passed as the shared elements, together with the
			// activity's toolbar layout.
			SceneTransitionUtils.doSceneTransitionAnimation(getActivity(),
															detailActivity,
															feedViewHolder.transitingViews,
															((LoyaltyActivity) getActivity()).getToolbarLayout());
		}
	}

}
