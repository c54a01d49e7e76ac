/*
 * Shows one poll's question and lets the user pick an answer. The poll id comes from the POLL_ID
 * extra. GetPollRequest loads the question and answers asynchronously, and only then is the answer
 * list given an adapter. A tap posts an AnswerPollRequest for that poll id and answer id, and on
 * success opens PollResultActivity.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import adapters.AnswerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.polls.AnswerPollRequest;
import nl.elteren.loyalty4g.backend.objects.polls.GetPollRequest;

public class PollActivity extends LoyaltyActivity {

    /**
     * Extra key read in onCreate. PollListActivity sets it for polls that have not been answered
     * yet.
     */
    public static final String POLL_ID = "poll_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_list);

        // getExtras() must be non-null here. If the key is missing, getInt gives 0.
        final int pollId = getIntent().getExtras().getInt(POLL_ID);
        final GetPollRequest pollRequest = new GetPollRequest(pollId);

        final TextView textView = (TextView) findViewById(R.id.text);
        textView.setGravity(Gravity.LEFT);
        final ListView listView = (ListView) findViewById(R.id.list_view);

        getSupportActionBar().setTitle(mStrings.getString("POLL_TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Java assertions are off unless enabled, so this line does not stop a null listView from
        // reaching the next call.
        assert listView != null;
        // The listener is attached before any adapter exists. Taps can only happen once onUpdated
        // has set the AnswerAdapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped answer's id is sent together with the poll id from the intent.
                LoyaltyTasks.Item.PollInfo.Poll.Answer answer = ((AnswerAdapter) adapterView.getAdapter()).getItem(i);
                final AnswerPollRequest answerRequest = new AnswerPollRequest(pollId, answer.id);
                mComm.postData(answerRequest, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        // The result screen opens after every answer. Reward data, when the
                        // answer response carries it, is forwarded so the result screen can show it.
                        Intent intent = new Intent(PollActivity.this, PollResultActivity.class);
                        intent.putExtra(PollResultActivity.POLL_ID, pollId);
                        RewardData rewardData = answerRequest.getRewardData();
                        if (rewardData != null) {
                            intent.putExtra(PollResultActivity.REWARD_DATA, rewardData);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure, the server message is shown as a toast and the user stays on
                        // the question to try again.
                        Toast.makeText(PollActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // This screen has no refresh path, so the swipe gesture is turned off.
        mSwipeRefreshLayout.setEnabled(false);

        // If loading fails, the question stays empty and the list has no adapter, so there is
        // nothing to tap.
        mComm.getData(pollRequest, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                final int collectPointsTextColor = mClientConf.getColor("collect_points_text_color");
                textView.setText(pollRequest.question);
                textView.setTextColor(collectPointsTextColor);
                AnswerAdapter adapter = new AnswerAdapter(PollActivity.this, pollRequest.answerList,
                        mClientConf.getMediaAsDrawable(getResources(), "collect_points_cell_image"),
                        collectPointsTextColor,
                        mClientConf.getMedia("forward_arrow"));
                listView.setAdapter(adapter);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
