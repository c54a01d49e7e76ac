/*
 * Backs the detail screen's list with a header row at position 0 showing the item's title and
 * description, followed by one position per entry in reviews. Holders are only created and bound
 * for view type 0, the header.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeed;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeedReviews;

public class NewsFeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final ArrayList<NewsFeedReviews.UserReview> reviews = new ArrayList<>();
	private final NewsFeed.Item item;

	public NewsFeedDetailAdapter(NewsFeed.Item item)
	{
		this.item = item;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return viewType == 0 ? new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_feed_details_item, parent, false)) : null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (getItemViewType(position) == 0)
		{
			((HeaderViewHolder) holder).bindItem();
		}
	}

	@Override
	public int getItemCount()
	{
		// One more than the number of reviews, for the header. With reviews empty, as it starts,
		// the count is 1.
		return reviews.size() + 1;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder
	{
		@Bind(R.id.title)
		TextView title;
		@Bind(R.id.detail_text)
		TextView detailText;

		public HeaderViewHolder(View view)
		{
			super(view);
			ButterKnife.bind(this, view);
		}

		public void bindItem()
		{
			// Reads straight from the item passed to the adapter's constructor.
			title.setText(item.title);
			detailText.setText(item.description);
		}
	}
}
