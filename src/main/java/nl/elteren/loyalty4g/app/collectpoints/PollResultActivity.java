/*
 * Shows the results of a poll as a pie chart with a legend. The POLL_ID extra drives a
 * GetPollRequest, whose counts per answer are turned into whole-number percentages in answerList
 * order. A RewardData extra, when present, is shown as a notification as soon as the screen opens,
 * without waiting for the results.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import adapters.PieLegendAdapter;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import customviews.FancyPieChart;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.polls.GetPollRequest;

public class PollResultActivity extends LoyaltyActivity {

    public static final String POLL_ID = "poll_id";
    /**
     * A serializable extra that PollActivity adds only when the answer response carried a reward.
     */
    public static final String REWARD_DATA = "reward_data";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_result);

        final int poll_id = getIntent().getExtras().getInt(POLL_ID);
        final GetPollRequest pollRequest = new GetPollRequest(poll_id);

        final TextView textview = (TextView) findViewById(R.id.question);
        final FancyPieChart pieChart = (FancyPieChart) findViewById(R.id.pie);
        final GridView legend = (GridView) findViewById(R.id.legend);

        pieChart.setTextColor(mClientConf.getColor("poll_chart_label_color"));

        getSupportActionBar().setTitle(mStrings.getString("POLL_OUTCOME_TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This is null when the screen is opened from the poll list for an already answered poll.
        final RewardData rewardData = (RewardData) getIntent().getSerializableExtra(REWARD_DATA);
        if (rewardData != null) {
            showRewardNotification(rewardData, rootLayout);
        }

        mComm.getData(pollRequest, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                final int collectPointsTextColor = mClientConf.getColor("collect_points_text_color");
                textview.setText(pollRequest.question);
                textview.setTextColor(collectPointsTextColor);

                // Calculate the total response count.
                int total = 0;
                // The total counts every entry in responseMap, including ids that do not appear in
                // answerList.
                for (int count : pollRequest.responseMap.values()) {
                    total += count;
                }

                // Calculate the percentages & build legend.
                int[] values = new int[pollRequest.answerList.size()];
                int index = 0;
                ArrayList<String> legendItems = new ArrayList<>();
                for (LoyaltyTasks.Item.PollInfo.Poll.Answer answer : pollRequest.answerList) {
                    if (pollRequest.responseMap.containsKey(answer.id)) {
                        int count = pollRequest.responseMap.get(answer.id);
                        // The value is rounded to the nearest whole percent. For example, counts
                        // of 1 and 2 give a total of 3, so the answers get 33.3+0.5 → 33 and
                        // 66.7+0.5 → 67. Three answers with one vote each give 33 each, which sums
                        // to 99, not 100.
                        float percentage = count * 100.0f / total;
                        values[index++] = (int) (percentage + 0.5);
                    } else {
                        // An answer with no entry in responseMap counts as 0%.
                        values[index++] = 0;
                    }
                    legendItems.add(answer.text);
                }

                pieChart.setValues("", "%", values);
                // The legend takes its colours from the chart after setValues, pairing colour i
                // with legend item i.
                legend.setAdapter(new PieLegendAdapter(PollResultActivity.this, collectPointsTextColor, legendItems, pieChart.getColors()));
            }

            // If loading fails, the question and chart stay empty. Any reward notification has
            // already been shown.
            @Override
            public void onError(String msg) {
            }
        });
    }
}
