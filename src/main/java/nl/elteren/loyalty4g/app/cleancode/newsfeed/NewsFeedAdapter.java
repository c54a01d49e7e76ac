/*
 * Feeds a RecyclerView whose first row is a swipeable banner pager and whose later rows show one
 * news item each, with row n above 0 showing items.get(n - 1). Item rows are measured after their
 * first layout by posted Handler runnables, which record the full height in the shared
 * parallaxItemHeight field and then shorten the row. Binding an item waits, by reposting itself,
 * until that height is known. Taps on either holder type are forwarded to the click listener
 * passed in.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;
import nl.elteren.loyalty4g.app.cleancode.parallax.ParallaxScrollListener;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeed;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final ArrayList<NewsFeed.Item> items;
	private final ArrayList<NewsFeed.Banner> banners;
	private final Context context;
	private final LayoutInflater inflater;
	private final IRecyclerViewHolderClickListener<RecyclerView.ViewHolder> clickListener;
	/**
	 * Width in pixels of the default display, read once in the constructor and used to size banner
	 * pages and item image requests.
	 */
	private final int screenWidth;

	NewsFeedAdapter(Context context, ArrayList<NewsFeed.Item> items, ArrayList<NewsFeed.Banner> banners, IRecyclerViewHolderClickListener<RecyclerView.ViewHolder> clickListener)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.banners = banners;
		this.clickListener = clickListener;

		final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		final Point screenPoint = new Point();
		display.getSize(screenPoint);
		screenWidth = screenPoint.x;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? 0 : 1;
	}

	/**
	 * Full height of an item row before it is shortened. It stays 0 until the first posted
	 * measurement runs and is shared by all item holders.
	 */
	private int parallaxItemHeight = 0;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder viewHolder;
		if (viewType == 0)
		{
			viewHolder = new BannerViewHolder(inflater.inflate(R.layout.news_feed_banner, parent, false), clickListener);
		}
		else
		{
			final View view = inflater.inflate(R.layout.parallax_news_feed_item, parent, false);
			// Posting defers the work until after the current layout pass, when getHeight returns
			// the row's real height instead of 0.
			new Handler().post(new Runnable() {
				@Override
				public void run()
				{
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					parallaxItemHeight = view.getHeight();
					// The row is shortened by ParallaxScrollListener.MAX_OFFSET, while
					// parallaxItemHeight keeps the unshortened value. The image requested in
					// onBindViewHolder is therefore taller than the visible row by that offset.
					layoutParams.height = view.getHeight() - ParallaxScrollListener.MAX_OFFSET;
					view.setLayoutParams(layoutParams);
				}
			});

			viewHolder = new NewsFeedViewHolder(view, clickListener);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		int type = getItemViewType(position);
		if (type == 0)
		{
			((BannerViewHolder) holder).bindBanner();
		}
		else
		{
			final NewsFeedViewHolder viewHolder = (NewsFeedViewHolder) holder;
			// Until some row has been measured, the image size is unknown, so binding is retried
			// on a later turn of the message loop. The holder's current adapter position is used
			// because the row may have moved or been removed in the meantime.
			if (parallaxItemHeight == 0)
			{
				new Handler().post(new Runnable() {
					@Override
					public void run()
					{
						final int currentPosition = viewHolder.getAdapterPosition();
						if (currentPosition != RecyclerView.NO_POSITION)
						{
							onBindViewHolder(viewHolder, currentPosition);
						}
					}
				});
			}
			else
			{
				final ImageView parallaxImage = viewHolder.getParallaxImage();
				// Shift by one because row 0 is the banner: position 3 reads items.get(2).
				final NewsFeed.Item item = items.get(position - 1);
				final Matrix matrix = new Matrix(parallaxImage.getMatrix());
				// A reset matrix is the identity, so any transform left on a recycled image view
				// is cleared before the new image loads.
				matrix.reset();
				parallaxImage.setImageMatrix(matrix);
				// Decodes at the screen width and the full unshortened height. A 1080 pixel screen
				// with a 600 pixel measured row requests 1080 by 600.
				Glide.with(context).load(item.getImage()).override(screenWidth, parallaxItemHeight).fitCenter().into(parallaxImage);

				viewHolder.text.setText(item.title);
			}
		}
	}

	@Override
	public int getItemCount()
	{
		// One extra row for the banner, so an empty items list still gives a count of 1.
		return items.size() + 1;
	}

	public NewsFeed.Item getItem(int position)
	{
		// Returns null for the banner row, which lets callers tell banner taps from item taps.
		return position == 0 ? null : items.get(position - 1);
	}

	class BannerViewHolder extends RecyclerView.ViewHolder
	{
		@Bind(R.id.banner_view_pager)
		ViewPager viewPager;
		@Bind(R.id.ink_pager_indicator)
		InkPageIndicator inkPageIndicator;

		public BannerViewHolder(View view, final IRecyclerViewHolderClickListener<RecyclerView.ViewHolder> clickListener)
		{
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					clickListener.onClick(BannerViewHolder.this);
				}
			});
		}

		void bindBanner()
		{
			// With no banners, the whole banner row is hidden instead of showing an empty pager.
			if (banners.size() == 0)
			{
				itemView.setVisibility(View.GONE);
			}
			else
			{
				ViewGroup view = (ViewGroup) viewPager.getParent();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = screenWidth;
				// The pager's parent is sized to the screen width and 1.33 times that as height: a
				// 1080 pixel screen gives 1436.4, truncated to 1436.
				layoutParams.height = (int) (screenWidth * (double) 1.33f);
				view.setLayoutParams(layoutParams);

				viewPager.setAdapter(new PagerAdapter()
				{
					@Override
					public int getCount()
					{
						return banners.size();
					}

					@Override
					public boolean isViewFromObject(View view, Object o)
					{
						// instantiateItem returns the ImageView itself as the page key, so an
						// identity check is enough.
						return view == o;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object object)
					{
						container.removeView((View) object);
					}

					@Override
					public Object instantiateItem(ViewGroup container, int position)
					{
						final ImageView view = new ImageView(container.getContext());
						// Each page is a fresh ImageView loaded from its banner's image, and
						// destroyItem removes it from the container again.
						Glide.with(container.getContext()).load(banners.get(position).getImage()).into(view);
						container.addView(view);
						view.setScaleType(ImageView.ScaleType.CENTER_CROP);
						return view;
					}
				});
				// Links the indicator to the pager whose adapter was just set.
				inkPageIndicator.setViewPager(viewPager);
			}
		}
	}

	class NewsFeedViewHolder extends RecyclerView.ViewHolder implements ParallaxScrollListener.ParallaxInterface
	{
		@Bind(R.id.image)
		ImageView image;
		/**
		 * The image and text views used as shared elements when the row is tapped.
		 */
		@Bind({R.id.image, R.id.text})
		List<View> transitingViews;
		@Bind(R.id.text)
		TextView text;

		public NewsFeedViewHolder(View view, final IRecyclerViewHolderClickListener<RecyclerView.ViewHolder> clickListener)
		{
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					clickListener.onClick(NewsFeedViewHolder.this);
				}
			});
		}

		@Override
		public ImageView getParallaxImage()
		{
			return image;
		}
	}
}
