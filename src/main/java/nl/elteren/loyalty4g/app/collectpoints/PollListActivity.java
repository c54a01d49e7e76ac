/*
 * Shows the polls of one poll task and opens either the answering screen or the result screen. The
 * task index comes from the ITEM_ID extra; without it, the index is looked up by the "poll" key.
 * showPolls builds a PollAdapter from the task's pollInfo. It runs in onCreate and again after
 * each refresh, which is triggered on resume and by a swipe. A no_polls placeholder takes the
 * list's place when onCreate finds no polls.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import adapters.PollAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;

public class PollListActivity extends LoyaltyActivity {

    public static final String ITEM_ID = "item_id";

    /**
     * Filled in by PollListActivity$$ViewBinder. It is public so the binder can assign it.
     */
    @Bind(R.id.root_layout)
    public View rootLayout;
    private ListView listView;
    /**
     * Kept so that refresh can look up the same task again.
     */
    private int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Check if we have specified an item_id via an extra.
         * If not, find the item index using the local storage key.
         */
        itemId = getIntent().getIntExtra(ITEM_ID, -1);
        if (itemId == -1) {
            // Used when the activity is started without the extra.
            itemId = mComm.getLoyaltyTasks().getItemIndex("poll");
        }

        final LoyaltyTasks.Item item = mComm.getLoyaltyTasks().getAllItems().get(itemId);

        setContentView(R.layout.activity_poll_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView textView = (TextView) findViewById(R.id.text);
        final TextView detailText = (TextView) findViewById(R.id.description);
        listView = (ListView) findViewById(R.id.list_view);
        final TextView noPolls = (TextView) findViewById(R.id.no_polls);

        // Set background.
        Helpers.setBackground(rootLayout, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));

        getSupportActionBar().setTitle(item.title);
        textView.setText(item.description);
        textView.setTextColor(mClientConf.getColor("collect_points_text_color"));
        detailText.setText(item.detailText);
        detailText.setTextColor(mClientConf.getColor("collect_points_text_color"));

        showPolls(item.pollInfo);

        // showPolls sets an adapter only when pollInfo is non-null. Both a missing pollInfo and
        // zero polls lead here, hiding the list and showing the placeholder text.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            listView.setVisibility(View.GONE);
            noPolls.setText(mStrings.getString("NO_POLLS"));
            noPolls.setTextColor(mClientConf.getColor("collect_points_text_color"));
            noPolls.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // PollAdapter's items are polls, so this cast matches what showPolls supplied.
                LoyaltyTasks.Item.PollInfo.Poll poll = (LoyaltyTasks.Item.PollInfo.Poll) (listView.getAdapter().getItem(i));
                // An answered poll opens its results, with no reward extra. Any other poll opens
                // the answering screen.
                if (poll.answered) {
                    Intent intent = new Intent(PollListActivity.this, PollResultActivity.class);
                    intent.putExtra(PollResultActivity.POLL_ID, poll.id);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(PollListActivity.this, PollActivity.class);
                    intent.putExtra(PollActivity.POLL_ID, poll.id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * There is no in-flight flag here, so each swipe or resume starts its own request.
     */
    private void refresh() {
        final LoyaltyTasks tasks = new LoyaltyTasks();
        mComm.getLoyaltyTasks(tasks, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                // The task is read from mComm.getLoyaltyTasks() by itemId, not from the tasks
                // object passed to the request.
                LoyaltyTasks.Item item = mComm.getLoyaltyTasks().getAllItems().get(itemId);
                showPolls(item.pollInfo);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        // refresh runs on the first resume as well, so the list from onCreate is rebuilt shortly
        // after it is shown.
        refresh();
        super.onResume();
    }

    /**
     * A null pollInfo leaves the current adapter in place. A non-empty poll list makes the list
     * visible and hides the placeholder, while an empty one replaces the adapter without showing
     * the placeholder again.
     */
    private void showPolls(LoyaltyTasks.Item.PollInfo pollInfo) {
        if (pollInfo != null) {
            PollAdapter adapter = new PollAdapter(this, pollInfo.getAllPolls(),
                    mClientConf.getMediaAsDrawable(getResources(), "collect_points_cell_image"),
                    mClientConf.getColor("collect_points_text_color"),
                    mClientConf.getMedia("forward_arrow"),
                    mClientConf.getMedia("check_mark"));
            listView.setAdapter(adapter);
            if (adapter.getCount() > 0) {
                listView.setVisibility(View.VISIBLE);
                findViewById(R.id.no_polls).setVisibility(View.GONE);
            }
        }
    }

}
