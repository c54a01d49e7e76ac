/*
 * Shows the list of internal news, with pull-to-refresh and a loading row at the end that fetches
 * more items. onActivityCreated takes the shared InternalNews object from mComm, builds the
 * adapter around its items, opens a detail fragment on a tap, and starts the first load. loadNews
 * asks mComm.getData to fill that object and uses the loading flag so only one request runs at a
 * time. On success, refreshAdapter passes the items to the adapter and decides whether the loading
 * row stays. The adapter calls loadNews every time it draws the loading row, so scrolling to the
 * end asks for the next batch.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import general.Helpers;

import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.merchant.InternalNews;

public class InternalNewsFragment extends LoyaltyFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This only builds the shared list layout. The list view itself is looked up in
        // onActivityCreated.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_list_view);
    }

    ListView listView;
    private InternalNews news;
    private InternalNewsAdapter adapter;

    /**
     * True while a getData request is running. Both callbacks and refreshAdapter set it back to
     * false.
     */
    private boolean loading = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) mView.findViewById(R.id.list_view);

        int lhDiv = getResources().getDimensionPixelSize(R.dimen.default_list_divider_height);
        listView.setDividerHeight(lhDiv);

        // The adapter and the refresh listener both work on this one object. Clearing it on
        // refresh empties the data that the next load fills again.
        news = mComm.getInternalNews();
        toolbarLayout.setVisibility(View.GONE);

        adapter = new InternalNewsAdapter(getActivity(), news.getItems(), mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.sales_tab_selected_color));

        listView.setAdapter(adapter);

        BitmapDrawable bg = mClientConf.getMediaAsDrawable(getResources(), "generic_background_image");

        Helpers.setBackground(listView, bg);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InternalNews.InternalNewsItem item = (InternalNews.InternalNewsItem) adapterView.getItemAtPosition(i);
                // Only the start date, title and description go to the detail screen; the tagline
                // shown in the row is not passed.
                InternalNewsDetailFragment newFrag = InternalNewsDetailFragment.getInstance(item.startDate, item.title, item.description);
                ((LoyaltyActivity) getActivity()).addFragment(newFrag);
            }
        });

        // refreshAdapter runs first so any items news already holds are shown at once, and it
        // clears the flag so loadNews is not skipped.
        refreshAdapter();
        loadNews();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                     @Override
                                                     public void onRefresh() {
                                                         // The items are cleared before loading, so the fetch
                                                         // starts again from an empty list.
                                                         news.clear();
                                                         loadNews();
                                                     }
                                                 }
        );

    }

    private void loadNews() {
        // Also keeps repeated draws of the loading row from starting more requests while one is
        // still running.
        if (loading) return;


        loading = true;
        mSwipeRefreshLayout.setRefreshing(true);
        mComm.getData(news, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                // refreshAdapter already stops the spinner and clears the flag, so the next two
                // lines repeat what it did.
                refreshAdapter();
                mSwipeRefreshLayout.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onError(String s) {
                // On error the items and the loading row stay as they were. The next time the
                // loading row is drawn, loadNews is called again and the fetch is retried.
                mSwipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * Gives the list's adapter the current items, so the list keeps its scroll position. The
     * loading row is shown only while news.newItemsFetched() is true.
     */
    private void refreshAdapter() {
        // Also called from onActivityCreated outside any request, so it must leave the spinner and
        // the flag reset.
        mSwipeRefreshLayout.setRefreshing(false);
        loading = false;
        adapter.setShowLoadingItem(news.newItemsFetched());
        adapter.setItems(news.getItems());
    }


    /**
     * Rows are the news items plus an optional loading row at index items.size(). Rows are split
     * into two view types so a recycled news row is never handed to the loading row, and the
     * loading row is never handed to a news row.
     */
    class InternalNewsAdapter extends BaseAdapter {

        private final int blueColor;
        private final int whiteColor;

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        private List<InternalNews.InternalNewsItem> items;
        private final LayoutInflater inflater;
        /**
         * This starts as true, so before the first refresh a loading row is shown, and drawing it
         * triggers loadNews.
         */
        private boolean showLoadingItem = true;

        public void setItems(List<InternalNews.InternalNewsItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public InternalNewsAdapter(Context context, List<InternalNews.InternalNewsItem> list, int selectedColor) {
            this.items = list;
            inflater = LayoutInflater.from(context);
            blueColor = mClientConf.getColor("standard_blue");
            whiteColor = getResources().getColor(android.R.color.white);
        }

        @Override
        public int getCount() {
            // For example, 5 items with the loading row shown gives a count of 6, and position 5
            // is the loading row.
            return items.size() + ((showLoadingItem) ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last item is type 1. When the loading row is hidden
            // the count is items.size(), so that position is never asked for.
            return (position == items.size()) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public InternalNews.InternalNewsItem getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(final int position, View oldView, ViewGroup parent) {
            final ViewHolder holder;

            if (getItemViewType(position) == 1) {
                if (oldView == null) {
                    oldView = inflater.inflate(R.layout.wait_item, parent, false);
                }
                loadNews();
            } else {

                // Colours are set only when a row is first inflated. The ViewHolder stores itself
                // as the view's tag, so recycled rows keep those colours and get their holder back
                // from the tag.
                if (oldView == null) {
                    oldView = inflater.inflate(R.layout.internal_news_list_item, parent, false);

                    oldView.setBackgroundColor(whiteColor);

                    holder = new ViewHolder(oldView);

                    holder.ageView.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_detail_date_label_text_color));

                    holder.titleView.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_detail_header_label_text_color));
                    holder.taglineView.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_list_description_label_text_color));
                    holder.headerLayout.setBackgroundColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_list_background_color));

                } else {
                    holder = (ViewHolder) oldView.getTag();
                }

                // Text is set on every call, because a recycled row still shows the previous
                // item's values.
                InternalNews.InternalNewsItem item = getItemAt(position);

                holder.ageView.setText(Comm.getRelativeTime(item.startDate));
                holder.titleView.setText(item.title);
                holder.taglineView.setText(item.tagline);

                Bitmap arrowImg = mClientConf.getMedia(ClientConfigurations.ConfigNames.Merchant.internal_arrow_image);
                holder.arrowView.setImageBitmap(arrowImg);


                return oldView;
            }
            return oldView;
        }

        public void setShowLoadingItem(boolean show) {
            showLoadingItem = show;
        }

        /**
         * Caches the child view lookups for one news row. Its constructor stores it as the row's
         * tag, which getView reads back for recycled rows.
         */
        class ViewHolder {
            public TextView ageView;
            public TextView titleView;
            public TextView taglineView;
            public LinearLayout headerLayout;
            public ImageView arrowView;

            public ViewHolder(View view) {
                ageView = (TextView) view.findViewById(R.id.age);
                titleView = (TextView) view.findViewById(R.id.title);
                taglineView = (TextView) view.findViewById(R.id.tagline);
                headerLayout = (LinearLayout) view.findViewById(R.id.internal_header);
                arrowView = (ImageView) view.findViewById(R.id.arrow);

                view.setTag(this);
            }
        }
    }

}
