/*
 * Popup that lists the discount and news items currently held by Comm, each row showing an image,
 * title and description. Choosing a row hands that item to the host activity through
 * TrendingListener and closes the popup; the close icon only dismisses. onAttach rejects any host
 * that does not implement TrendingListener, so listener is set before a row can be tapped.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;

public class TrendingPopupDialog extends DialogFragment {
	/**
	 * Assigned in onAttach and used when a row is chosen.
	 */
	TrendingListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.activity_trending_popup, null);
		Comm comm = Comm.getInstance(getActivity());
		DiscountsAndNews discountsAndNews = comm.getDiscountsAndNews();
		// The adapter works on the list that getItems returns when the dialog is created.
		final DiscountAndNewsAdapter adapter = new DiscountAndNewsAdapter(discountsAndNews.getItems());
		((TextView)root.findViewById(R.id.title)).setText(comm.getApplicationStrings().getString("TRENDING_TITLE"));
		ImageView close = (ImageView) root.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ListView listview = (ListView) root.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list has no header rows, so the click position is directly an index into the
				// adapter's items.
				listener.onTrendingItemChosen(adapter.getDiscountItem(position));
				dismiss();
			}
		});
		builder.setView(root);
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TrendingListener) {
			listener = (TrendingListener) activity;
		} else {
			throw new IllegalArgumentException("must implement TrendingListener!");
		}
	}

	public interface TrendingListener {
		public void onTrendingItemChosen(DiscountsAndNews.DiscountAndNewsItem item);
	}

	/**
	 * Backs the list with the given items; each row's id is its item's id, and getItem and
	 * getDiscountItem return the same element.
	 */
	class DiscountAndNewsAdapter extends BaseAdapter {
		List<DiscountsAndNews.DiscountAndNewsItem> items;
		ImageLoader imageLoader;
		
		public DiscountAndNewsAdapter(List<DiscountsAndNews.DiscountAndNewsItem> items) {
			this.items = items;
			// A single ImageLoader is fetched once and shared by every row; getActivity must be
			// non-null here, so the adapter is built only while the fragment is attached.
			this.imageLoader = Comm.getInstance(getActivity()).getImageLoader();
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getDiscountItem(position);
		}
		
		public DiscountsAndNews.DiscountAndNewsItem getDiscountItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when there is none to recycle, and its holder is
			// stored in the tag so later calls skip findViewById. The image URL, title and
			// description are set on every call, so a recycled row never keeps data from the
			// previous item.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.trending_item, parent, false);
				holder = new ViewHolder();
				holder.image = (NetworkImageView) convertView.findViewById(R.id.image);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.description = (TextView) convertView.findViewById(R.id.description);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DiscountsAndNews.DiscountAndNewsItem item = items.get(position);
			holder.image.setImageUrl(item.wallContentMedia, imageLoader);
			holder.title.setText(item.title);
			holder.description.setText(item.description);
			return convertView;
		}

		/**
		 * Caches one row's child views so each bind can reach them without searching the view
		 * tree.
		 */
		class ViewHolder {
			NetworkImageView image;
			TextView title;
			TextView description;

			private ViewHolder() {
			}
		}
	}
}
