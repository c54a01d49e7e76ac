/*
 * Lists the loyalty tasks and sends each tap to the screen that fits the task's kind. When the
 * view is ready, the list is first filled from the tasks mComm already holds. On every resume and
 * swipe, refresh fetches a new LoyaltyTasks and rebuilds the adapter from it. A tap maps the
 * item's storageKey to an int through getStorageType. openItemWithStorageType then starts an
 * activity or adds a fragment, passing the tapped position on as the item id.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import adapters.CollectPointslistAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;

public class CollectPointsListFragment extends LoyaltyFragment {

    private ListView listView;
    /**
     * Set to true from the start of a fetch until either listener callback runs, so a swipe during
     * a fetch started on resume does not start a second request.
     */
    private boolean refreshing = false;

    /**
     * These values travel as the "storage_type" argument and are matched by the switch in
     * CollectPointsDetailFragment, so they must stay distinct.
     */
    public static final int DEFAULT = 0;
    public static final int POLL = 1;
    public static final int SUGGEST_TO_A_FRIEND = 2;
    public static final int PROFILE = 3;
    public static final int MANUAL_CHECKIN = 4;
    public static final int AUTOMATIC_REWARDING = 5;

    /**
     * Produced by the storage key "validatereceipt".
     */
    public static final int SELF_REWARD = 6;

    public static CollectPointsListFragment newInstance() {
        return new CollectPointsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached tasks are shown at once. onResume follows with refresh, so the list is drawn
        // twice: once from the cache and once from the fetched data.
        mHeaderText.setText(mStrings.getString("COLLECT_POINTS_HEADER"));
        listView = (ListView) mView.findViewById(R.id.list_view);

        populateList(mComm.getLoyaltyTasks());

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void refresh() {
        if (!refreshing) {
            refreshing = true;
            // A fresh object is filled by getLoyaltyTasks before onUpdated runs, and populateList
            // then builds the adapter from it. On error, the current list is left as it is.
            final LoyaltyTasks tasks = new LoyaltyTasks();
            mComm.getLoyaltyTasks(tasks, new Comm.UpdateListener() {
                @Override
                public void onUpdated() {
                    populateList(tasks);
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                }

                @Override
                public void onError(String msg) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void populateList(final LoyaltyTasks tasks) {
        // getActivity() returns null once the fragment is detached. A fetch that finishes after
        // that point skips building the adapter.
        if (getActivity() != null) {
            final CollectPointslistAdapter adapter = new CollectPointslistAdapter(getActivity(), tasks.getAllItems(),
                    mClientConf.getMediaAsDrawable(getResources(), "collect_points_cell_image"),
                    mClientConf.getColor("collect_points_text_color"),
                    mClientConf.getMedia("forward_arrow"),
                    mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"),
                    LoyaltyTasks.hideNotificationsFor());
            listView.setAdapter(adapter);

            // The listener is replaced on each populate so that it captures the adapter that is
            // currently shown.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The destination screens look up this position in
                    // mComm.getLoyaltyTasks().getAllItems(). It therefore points at the same task
                    // only while that list is in the adapter's order.
                    LoyaltyTasks.Item item = adapter.getItem(position);
                    int storageType = getStorageType(item.storageKey);

                    openItemWithStorageType(getActivity(), storageType, position);
                }
            });
        }
    }

    /**
     * The activity must be a LoyaltyActivity for the SELF_REWARD and default branches, which cast
     * it in order to add a fragment. For example, PROFILE (3) falls to the default branch and
     * opens a detail fragment with storage type 3.
     */
    public static void openItemWithStorageType(final Activity activity, final int storageType, int position) {
        switch (storageType) {
            case POLL: {
                final Intent intent = new Intent(activity, PollListActivity.class);
                intent.putExtra(PollListActivity.ITEM_ID, position);
                activity.startActivity(intent);
                break;
            }
            case SUGGEST_TO_A_FRIEND: {
                final Intent intent = new Intent(activity, SuggestToFriendActivity.class);
                // The suggest-to-a-friend screen receives its index under
                // PollListActivity.ITEM_ID, not under a key of its own.
                intent.putExtra(PollListActivity.ITEM_ID, position);
                activity.startActivity(intent);
                break;
            }
            case SELF_REWARD: {
                SelfRewardFragment selfRewardFragment = SelfRewardFragment.newInstance(position, storageType);
                ((LoyaltyActivity) activity).addFragment(selfRewardFragment);
                break;
            }
            // This branch handles DEFAULT, PROFILE, MANUAL_CHECKIN and AUTOMATIC_REWARDING.
            // CollectPointsDetailFragment then decides which button to show for each.
            default: {
                CollectPointsDetailFragment detailFragment = CollectPointsDetailFragment.newInstance(position, storageType);
                ((LoyaltyActivity) activity).addFragment(detailFragment);
                break;
            }
        }
    }

    /**
     * The match is exact and case-sensitive, and any unknown key gives DEFAULT. A null key throws
     * NullPointerException at the first equals call.
     */
    public static int getStorageType(String key) {
        if (key.equals("poll")) {
            return POLL;
        } else if (key.equals("suggesttofriend")) {
            return SUGGEST_TO_A_FRIEND;
        } else if (key.equals("profile")) {
            return PROFILE;
        } else if (key.equals("manualcheckin")) {
            return MANUAL_CHECKIN;
        } else if (key.equals("automaticrewarding")) {
            return AUTOMATIC_REWARDING;
        } else if (key.equals("validatereceipt")) {
            return SELF_REWARD;
        } else {
            return DEFAULT;
        }
    }
}
