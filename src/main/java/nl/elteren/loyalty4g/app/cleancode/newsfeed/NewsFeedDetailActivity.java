/*
 * Shows one news feed item passed in through the launching intent. The screen has a header pager
 * with the item's main image followed by its gallery images, a list of detail rows, and a
 * transition image and title. The item must be read from the intent after the views are bound and
 * before the header pager and adapter are built, since both use it. On a first launch on Lollipop
 * or later, the header stays hidden until the shared element enter transition ends.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import general.Helpers;

import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeed;
import nl.elteren.loyalty4g.app.cleancode.utils.ImageLoadingUtils;
import nl.elteren.loyalty4g.app.cleancode.utils.RequestUtils;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class NewsFeedDetailActivity extends LoyaltyActivity
{
	/**
	 * Intent extra key under which the caller stores the Serializable item.
	 */
	public static final String NEWS_FEED_ITEM = "extra_news_feed_item";
	NewsFeed.Item item;
	@Bind(R.id.recycler_view)
	RecyclerView recyclerView;
	NewsFeedDetailAdapter adapter;
	@Bind(R.id.transition_image)
	ImageView transitionImage;
	@Bind(R.id.transition_text)
	TextView transitionText;
	@Bind(R.id.banner_header)
	View bannerHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_feed_details);
		ButterKnife.bind(this);
		// The launching intent must carry the item under NEWS_FEED_ITEM, because the header, the
		// adapter and the transition views below all read it.
		item = (NewsFeed.Item) getIntent().getSerializableExtra(NEWS_FEED_ITEM);
		// The holder is not kept, since it is only needed to bind and fill the pager once.
		new HeaderViewHolder(bannerHeader).populatePager();
		getSupportActionBar().setTitle(getString("ITEM_DETAIL_LABEL"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new NewsFeedDetailAdapter(item);
		recyclerView.setAdapter(adapter);

		ImageLoadingUtils.postponeTransitionWhileLoadingImage(this, item.getImage(), transitionImage);
		transitionText.setText(item.title);
		// On a first launch on Lollipop and above the header starts invisible. It is then faded
		// in by the listener below once the shared enter transition ends.
		if (Helpers.isLollipop() && savedInstanceState == null)
		{
			bannerHeader.setAlpha(0);
			listenForSharedTransition();
		}
	}

	/**
	 * Animate the banner header component in after the shared transition finishes
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void listenForSharedTransition()
	{
		if (Helpers.isLollipop())
		{
			getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener()
			{
				@Override
				public void onTransitionStart(Transition transition)
				{
					// Keeps the header hidden for the whole transition.
					bannerHeader.setAlpha(0);
				}

				@Override
				public void onTransitionEnd(Transition transition)
				{
					// Fades the header from invisible to fully opaque over 200 ms.
					bannerHeader.animate().alpha(1).setDuration(200);
				}

				@Override
				public void onTransitionCancel(Transition transition)
				{

				}

				@Override
				public void onTransitionPause(Transition transition)
				{

				}

				@Override
				public void onTransitionResume(Transition transition)
				{

				}
			});
		}
	}

	class HeaderViewHolder
	{
		@Bind(R.id.banner_view_pager)
		ViewPager viewPager;
		@Bind(R.id.ink_pager_indicator)
		InkPageIndicator pageIndicator;

		public HeaderViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}

		public void populatePager()
		{
			// The gallery images are copied into a new list so the main image can be inserted at
			// index 0. A gallery of two images gives three pages, with the main image first.
			final List<String> images = new ArrayList(RequestUtils.getAllImages(item.wallContentGallery));
			images.add(0, item.getImage());
			viewPager.setAdapter(new PagerAdapter()
			{
				@Override
				public int getCount()
				{
					return images.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object o)
				{
					// Each page's key is the ImageView returned by instantiateItem.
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
					// dontAnimate shows the image without a fade, and DiskCacheStrategy.ALL caches
					// both the downloaded source and the resized result on disk.
					Glide.with(container.getContext()).load(images.get(position)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
					container.addView(view);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					return view;
				}
			});
			pageIndicator.setViewPager(viewPager);
		}
	}
}
