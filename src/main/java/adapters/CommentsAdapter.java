/*
 * Shows a paged list of "wall" reviews for one id, fetched through Comm, plus one extra trailing
 * row. Each row's ViewFlipper has three children: 0 is the empty-state text, 1 is a review, and 2
 * is the loading view. Binding the last row while more items are available starts loadReviews. Its
 * callbacks replace reviews and count and then redraw the list, which may bind the last row again
 * and so fetch the next batch. count, reviews, moreItemsAvailable and loading are shared between
 * getView and those callbacks.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.social.GetReviewsRequest;
import nl.sterrenburg.app.R;

public class CommentsAdapter extends BaseAdapter {
    private final ImageLoader imageLoader;
    private final LayoutInflater inflater;
    private final GetReviewsRequest request;
    private final Comm comm;
    private int textColor;
    private int nameColor;
    private int emptyBackgroundColor;
    private int dateColor;
    private String emptyText;
    /**
     * Starts empty and is replaced as a whole by request.getItems() after each successful load.
     */
    private ArrayList<GetReviewsRequest.Review> reviews;
    /**
     * Starts true, so the first row bound is the loading row and triggers the first fetch.
     */
    private boolean moreItemsAvailable = true;
    /**
     * The number of rows reported: the reviews plus at most one extra row, for the empty text or
     * the loading view.
     */
    private int count = 0;
    private boolean loading = false;

    @SuppressWarnings({"SameParameterValue"})
    public CommentsAdapter(Context context, int id, int textColor, int nameColor, int emptyBackgroundColor, int dateColor, String emptyText, boolean showEmpty) {
        reviews = new ArrayList<>();

        imageLoader = Comm.getInstance(context).getImageLoader();
        inflater = LayoutInflater.from(context);
        // One request object is reused for every load, and moreItemsAvailable and getItems are
        // read back from it after each update.
        request = new GetReviewsRequest(id, 1, "wall");

        this.textColor = textColor;
        this.nameColor = nameColor;
        this.emptyBackgroundColor = emptyBackgroundColor;
        this.dateColor = dateColor;

        // When showEmpty is false, count stays 0, no row is ever bound, and getView never starts
        // the first load.
        if (showEmpty) {
            this.emptyText = emptyText;
            count = 1;
        }

        // This works without a context only because getInstance(context) above has already been
        // called.
        comm = Comm.getInstance(null);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The trailing extra row has no review behind it, so asking for that position goes past
        // the end of reviews.
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item, parent, false);

            holder = new ViewHolder();

            TextView emptyView = (TextView) convertView.findViewById(R.id.empty_view);
            emptyView.setBackgroundColor(emptyBackgroundColor);
            emptyView.setTextColor(textColor);
            // emptyText stays null unless showEmpty was true.
            emptyView.setText(emptyText);

            holder.viewSwitcher = (ViewFlipper) convertView.findViewById(R.id.view_switcher);
            holder.picture = (ImageView) convertView.findViewById(R.id.picture);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.name.setTextColor(textColor);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.text.setTextColor(textColor);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.date.setTextColor(dateColor);

            convertView.setMinimumHeight(10);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, 10 reviews with more available gives count 11: positions 0–9 show reviews
        // and position 10 shows loading and fetches. With nothing more available, count is 10 and
        // every row is a review. With no reviews and nothing more, the single row shows the empty
        // text.
        if (reviews.size() == 0 && !moreItemsAvailable) {
            holder.viewSwitcher.setDisplayedChild(0);
        } else if (position == count - 1 && moreItemsAvailable) {
            holder.viewSwitcher.setDisplayedChild(2);
            // Repeated binds of this row while a fetch is running do nothing, because of the
            // loading flag.
            loadReviews();
        } else {
            holder.viewSwitcher.setDisplayedChild(1);
            GetReviewsRequest.Review review = reviews.get(position);
            // A null or empty author picture falls back to the "avatar_image" media from the
            // client configuration.
            if (review.authorPic != null && review.authorPic.length() > 0) {
                Helpers.loadImage(review.authorPic, holder.picture, true);
            } else {
                holder.picture.setImageBitmap(comm.getClientConfigurations().getMedia("avatar_image"));
            }
            holder.name.setText(review.authorName);
            holder.text.setText(review.text);
            holder.date.setText(Helpers.formatDate(review.date));
        }

        return convertView;
    }

    /**
     * At most one request runs at a time. An error clears the flag, ends paging and shows the
     * error.
     */
    private void loadReviews() {
        if (!loading) {
            loading = true;

            comm.getData(request, new Comm.UpdateListener() {
                @Override
                public void onUpdated() {
                    loading = false;
                    moreItemsAvailable = request.moreItemsAvailable();
                    reviews = request.getItems();
                    // One extra row is added for the empty text or the loading view. Zero reviews
                    // with nothing more gives 1; 20 reviews with more available gives 21.
                    count = reviews.size();
                    if (count == 0 || moreItemsAvailable) {
                        count++;
                    }

                    notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    loading = false;
                    moreItemsAvailable = false;
                    // The reviews already loaded are kept, and an extra row is added only when
                    // there are none, so that the empty text shows.
                    count = reviews.size();
                    if (count == 0) {
                        count++;
                    }
                    notifyDataSetChanged();
                    // The inflater's context is the one passed to the constructor, so the toast
                    // uses that context.
                    Toast.makeText(inflater.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Caches the flipper and the review views of one row.
     */
    class ViewHolder {
        ViewFlipper viewSwitcher;
        ImageView picture;
        TextView name;
        TextView text;
        TextView date;
    }
}
