/*
 * Shows the user's rewards split into two lists, those redeemable now and those needing more
 * points, with a switcher that shows one list's refresh container at a time. onActivityCreated
 * builds both list headers, shows the cached reward list from mComm and then starts a refresh.
 * refreshRewards fetches a new list, and showRewards fills both headers and adapters from it. The
 * isRefreshing flag keeps swipe, resume and the first load down to one request at a time. Tapping
 * a reward opens a redeem or an unredeemable detail screen, the former with this fragment as
 * target so it refreshes afterwards.
 */
package nl.elteren.loyalty4g.app.redeempoints;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import customviews.FancySwitcher;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.redeem.GetRewardListRequest;
import nl.elteren.loyalty4g.backend.objects.social.CountRewardOpenedRequest;

public class RedeemPointsListFragment extends LoyaltyFragment {
    /**
     * Refresh container for the second list, while the first list uses the inherited
     * mSwipeRefreshLayout.
     */
    private SwipeRefreshLayout unredeemSwipeRefresh;
    /**
     * Second web view of each list header, reloaded with the points HTML on every showRewards.
     */
    private WebView redeemableHeaderWebView, unredeemableHeaderWebView;
    private ListView redeemableListView, unredeemableListView;
    /**
     * Created on the first showRewards and afterwards only given new item lists.
     */
    private RedeemAdapter redeemableAdapter, unredeemableAdapter;
    /**
     * True while a reward request is in flight. It is set and cleared only by refreshRewards and
     * its callbacks.
     */
    private boolean isRefreshing = false;

    public static RedeemPointsListFragment newInstance() {
        return new RedeemPointsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.redeem_list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up the switcher between both lists
        FancySwitcher fancySwitcher = (FancySwitcher) mView.findViewById(R.id.switcher);
        mView.findViewById(R.id.switcher_background).setBackgroundColor(mClientConf.getColor("redeem_list_color"));
        fancySwitcher.setText(0, mStrings.getString("REDEEM_TOP_BUTTON_1"));
        fancySwitcher.setText(1, mStrings.getString("REDEEM_TOP_BUTTON_2"));
         // Set the unselected/selected text color for the buttons on redeemable/unredeemable rewards screen
        fancySwitcher.setUnselectedTextColor( mClientConf.getColor("redeem_points_unselected_text_color"));
        fancySwitcher.setSelectedTextColor( mClientConf.getColor("redeem_points_selected_text_color"));
        fancySwitcher.setSwitchColor(mClientConf.getColor("standard_blue"));

        // Set up a swipe refresher for this listview
        unredeemSwipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefresh_unredeem);
        Resources res = getResources();
        int topScreenColor = mClientConf.getColor("top_bar_color");
        int completeColor = res.getColor(android.R.color.holo_green_dark);
        // The spinner cycles between the client's top bar color and dark green.
        unredeemSwipeRefresh.setColorSchemeColors(topScreenColor, completeColor, topScreenColor, completeColor);
        // Switch listview //
        fancySwitcher.setSelectionChangedListener(new FancySwitcher.SelectionChangeListener() {
            @Override
            public void onChanged(int i) {
                // Set redeemable/unredeemable swipe refresh visibility
                mSwipeRefreshLayout.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                unredeemSwipeRefresh.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Find the listviews
        redeemableListView = (ListView) mView.findViewById(R.id.redeemable_list_view);
        unredeemableListView = (ListView) mView.findViewById(R.id.unredeemable_list_view);
        // Create headers for the list views
        View header = getActivity().getLayoutInflater().inflate(R.layout.redeem_list_header,
                redeemableListView, false);
        WebView welcomeWeb = (WebView) header.findViewById(R.id.webview1);
        welcomeWeb.setBackgroundColor(Color.TRANSPARENT);
        String welcomeHtml = mStrings.getString("2_HEADER_WELCOME_HTML_NO_NAME");
        // The welcome HTML is loaded once here, and only webview2 changes later with the points.
        welcomeWeb.loadData(welcomeHtml, "text/html", null);
        redeemableHeaderWebView = (WebView) header.findViewById(R.id.webview2);
        redeemableHeaderWebView.setBackgroundColor(Color.TRANSPARENT);
        TextView headerMessage = (TextView) header.findViewById(R.id.header_message);
        headerMessage.setText(mStrings.getString("REDEEM_NOW_HEADER_MESSAGE"));
        headerMessage.setTextColor(mClientConf.getColor("redeem_list_text_color"));
        // Once a header is added, list position 0 is the header and the adapter's rows start at 1.
        // The click handlers depend on this through the wrapping adapter.
        redeemableListView.addHeaderView(header);
        // Other tab / collect more points tab
        header = getActivity().getLayoutInflater().inflate(R.layout.redeem_list_header,
                unredeemableListView, false);
        welcomeWeb = (WebView) header.findViewById(R.id.webview1);
        welcomeWeb.setBackgroundColor(Color.TRANSPARENT);
        welcomeWeb.loadData(welcomeHtml, "text/html", null);
        unredeemableHeaderWebView = (WebView) header.findViewById(R.id.webview2);
        unredeemableHeaderWebView.setBackgroundColor(Color.TRANSPARENT);
        headerMessage = (TextView) header.findViewById(R.id.header_message);
        headerMessage.setText(mStrings.getString("COLLECT_MORE_HEADER_MESSAGE"));
        headerMessage.setTextColor(mClientConf.getColor("redeem_list_text_color"));
        unredeemableListView.addHeaderView(header);
        // Show the rewards
        showRewards(mComm.getRewardList());
        refreshRewards();
        // Create the refresh listener
        SwipeRefreshLayout.OnRefreshListener refreshListener
                = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRewards();
            }
        };
        // Both containers share one listener, so a pull on either starts the same single refresh.
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        unredeemSwipeRefresh.setOnRefreshListener(refreshListener);
        // Set the click listeners for the reward items
        redeemableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header row reports id -1 from the wrapping adapter, while RedeemAdapter rows
                // report 0. The null check also skips the empty-message row: with no rewards,
                // tapping position 1 gives id 0 but a null item.
                if (l != -1) { // Skip the header view
                    GetRewardListRequest.Item item
                            = (GetRewardListRequest.Item) adapterView.getAdapter().getItem(i);
                    if (item != null) {
                        // Update server count
                        new CountRewardOpenedRequest(item.id).post();
                        // Show the item detail screen
                        RedeemItemFragment rif = RedeemItemFragment.newInstance(item.toJSON());
                        // As target, this fragment is resumed by RedeemItemFragment.onStop, which
                        // triggers a refresh.
                        rif.setTargetFragment(RedeemPointsListFragment.this, 0);
                        ((LoyaltyActivity) getActivity()).addFragment(rif);
                    }
                }
            }
        });
        unredeemableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (l != -1) { // Skip the header view
                    GetRewardListRequest.Item item
                            = (GetRewardListRequest.Item) adapterView.getAdapter().getItem(i);
                    if (item != null) {
                        // Show the item detail screen
                        UnredeemableItemFragment uif = UnredeemableItemFragment.newInstance(item.toJSON());
                        ((LoyaltyActivity) getActivity()).addFragment(uif);
                    }
                }
            }
        });
    }

    /**
     * Starts a reward fetch unless one is already running, and both spinners show until success or
     * error. Only success calls showRewards, so after an error the lists keep their previous
     * contents.
     */
    private void refreshRewards() {
        if(!isRefreshing) {
            mSwipeRefreshLayout.setRefreshing(true);
            unredeemSwipeRefresh.setRefreshing(true);
            isRefreshing = true;
            final GetRewardListRequest request = new GetRewardListRequest();
            // The same request object is handed to showRewards once onUpdated reports success.
            mComm.getRewardList(request, new Comm.UpdateListener() {
                @Override
                public void onUpdated() {
                    showRewards(request);
                    mSwipeRefreshLayout.setRefreshing(false);
                    unredeemSwipeRefresh.setRefreshing(false);
                    isRefreshing = false;
                }
                @Override
                public void onError(String message) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    unredeemSwipeRefresh.setRefreshing(false);
                    isRefreshing = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including when a detail screen resumes it as
        // target.
        refreshRewards();
    }

    private void showRewards(GetRewardListRequest request) {
        // The callback may arrive after the fragment has left its activity, in which case nothing
        // is updated.
        if (getActivity() != null) {
            // Set header texts
            int points;
            // && binds tighter than ||, so store points are used when team points are on and the
            // user is a shop owner or a shop reseller. Everyone else sees personal points.
            if (Constants.USES_TEAMPOINTS &&
                    mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_OWNER) ||
                    Constants.USES_TEAMPOINTS &&
                            mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_RESELLER)) {
                points = mComm.getProfileInfo().mStorePoints;
            } else {
                points = mComm.getProfileInfo().mPoints;
            }
            // Each %@ in the template becomes the decimal points count, so 250 yields 250 in its
            // place.
            String pointsHTML = mStrings.getString("3_HEADER_POINTS_HTML")
                    .replace("%@", Integer.toString(points));
            // Both headers are blanked, then given the same points HTML.
            redeemableHeaderWebView.loadUrl("about:blank");
            unredeemableHeaderWebView.loadUrl("about:blank");
            redeemableHeaderWebView.loadData(pointsHTML, "text/html", null);
            unredeemableHeaderWebView.loadData(pointsHTML, "text/html", null);
            // Create or set adapters
            if (redeemableAdapter == null) {
                // Which rewards go in each list is decided by the request, from the points balance
                // chosen above.
                redeemableAdapter = new RedeemAdapter(getActivity(), request.redeemableItems(points),
                        mStrings.getString("NO_REWARDS_DESCRIPTION"), true);
                redeemableListView.setAdapter(redeemableAdapter);
            } else {
                redeemableAdapter.setItems(request.redeemableItems(points));
            }
            if (unredeemableAdapter == null) {
                unredeemableAdapter = new RedeemAdapter(getActivity(), request.unRedeemableItems(points),
                        mStrings.getString("NO_REWARDS_SAVEMORE_DESCRIPTION"), false);
                unredeemableListView.setAdapter(unredeemableAdapter);
            } else {
                unredeemableAdapter.setItems(request.unRedeemableItems(points));
            }
        }
    }

    /**
     * Adapter for one reward list that shows a single empty-message row when it has no items.
     */
    class RedeemAdapter extends BaseAdapter {
        private ArrayList<GetRewardListRequest.Item> items;
        private final LayoutInflater inflater;
        private String emptyMessage;
        private final boolean isRedeemable;

        @Override
        public Object getItem(int i) {
            return itemAt(i);
        }

        class ViewHolder {
            public TextView header;
            public TextView redeemText;
            public TextView pointsIndicator;
            public ImageView image;
            public WebView points;

            private ViewHolder() {}
        }

        RedeemAdapter(Context context, ArrayList<GetRewardListRequest.Item> items, String emptyMessage, boolean redeemable) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.emptyMessage = emptyMessage;
            this.isRedeemable = redeemable;
        }

        /**
         * Keeps the given list reference itself and redraws the list.
         */
        public void setItems(ArrayList<GetRewardListRequest.Item> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Never returns 0: 3 items give 3, and none gives 1 for the empty-message row.
         */
        @Override
        public int getCount() {
            // One row for the empty message when there are no items
            return items.size() > 0 ? items.size() : 1;
        }

        /**
         * Returns null for the empty-message row so click handlers can ignore it. Otherwise pos
         * must lie within items.
         */
        public GetRewardListRequest.Item itemAt(int pos) {
            return items.size() == 0 ? null : items.get(pos);
        }

        @Override
        public long getItemId(int i) {
            // Every reward row gets id 0, which only has to differ from the header's -1 so the
            // click handlers can tell them apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // If no items, return the empty view
            if (items.size() == 0) {
                // The empty row is always freshly inflated and has no tag, so when it is recycled,
                // getView inflates a proper item row below.
                view = inflater.inflate(R.layout.redeem_list_empty, viewGroup, false);
                TextView t = (TextView) view.findViewById(R.id.empty_view);
                t.setText(emptyMessage);
                t.setTextColor(mClientConf.getColor("redeem_list_text_color"));
                return view;
            }
            final ViewHolder vh;
            // A recycled row is reused only if it holds a ViewHolder tag. First-time setup also
            // applies the colors and arrow that are the same for every item.
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.redeem_list_item, viewGroup, false);
                vh = new ViewHolder();
                vh.header = (TextView) view.findViewById(R.id.header);
                vh.header.setTextColor(mClientConf.getColor("redeem_list_item_header_text_color"));
                vh.header.setBackgroundColor(mClientConf.getColor("redeem_list_color"));
                vh.image = (ImageView) view.findViewById(R.id.image);
                vh.points = (WebView) view.findViewById(R.id.points);
                vh.redeemText = (TextView) view.findViewById(R.id.redeemText);
                vh.pointsIndicator = (TextView) view.findViewById(R.id.pointsIndicator);
                ImageView forward = (ImageView) view.findViewById(R.id.arrow);
                forward.setImageBitmap(mClientConf.getMedia("forward_arrow"));
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // Set values
            GetRewardListRequest.Item item = items.get(i);
            vh.header.setText(item.title);
            vh.pointsIndicator.setText(Integer.toString(item.loyaltyPoints) + mStrings.getString("REWARD_SCREEN_POINTS_INDICATOR_TEXT"));
            vh.pointsIndicator.setBackgroundColor(mClientConf.getColor("redeem_list_color"));
            vh.pointsIndicator.setTextColor(mClientConf.getColor("redeem_list_item_points_indicator_text_color"));

            // Same templates and argument order as the detail screen, so the list and the detail
            // show the reward text alike.
            if(!item.price_reduction) {
                String rewardHtml = String.format(mStrings.getString("ANDROID_REWARD_POINTS_WITHOUT_PRICE"),
                        item.loyaltyPoints, item.tagline);
                vh.redeemText.setText(Html.fromHtml(rewardHtml));
            }
            else {
                String rewardHtml = String.format(mStrings.getString("ANDROID_REWARD_POINTS_WITH_PRICE"),
                        item.loyaltyPoints, item.tagline, item.oldPrice, item.newPrice);
                vh.redeemText.setText(Html.fromHtml(rewardHtml));
            }

            // Load image
            vh.image.setImageResource(R.drawable.placeholder);
            // The placeholder set just before drops any picture a recycled row held for an earlier
            // reward.
            Helpers.loadImage(item.loyaltyRewardMedia, vh.image);
            return view;
        }
    }
}
