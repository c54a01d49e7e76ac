/*
 * Lists every segmentation tag configured for the application, with a check mark for those held by
 * the customer passed in the intent. The rows are built once in onCreate from the configuration's
 * tag list and handed to a BooleanAdapter; nothing is reloaded afterwards.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.viewholders.RecyclerViewSwipeRefreshViewHolder;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.merchant.StoreCustomerListRequest;

/**
 * This activity shows which segmentation tags a user has
 */
public class UserInterestsActivity extends LoyaltyActivity {

    RecyclerViewSwipeRefreshViewHolder listHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_recycler_view_with_swipe_refresh);

        getSupportActionBar().setTitle(getString("INTERESTS"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listHolder = new RecyclerViewSwipeRefreshViewHolder(this);

        List<Pair<String, Boolean>> items = new ArrayList<>();

        // A missing extra leaves this null, and the loop below would throw on it.
        StoreCustomerListRequest.Customer customer = (StoreCustomerListRequest.Customer) getIntent().getSerializableExtra("customer");


        for (ApplicationConfiguration.Tag tag : applicationConfiguration.segmentationTags) {
            // Membership relies on the tag class's equals. With tags A, B and C configured and the
            // customer holding B, the rows read A false, B true, C false.
            boolean hasTag = customer.segmentationTags.contains(tag);
            items.add(new Pair<String, Boolean>(tag.title, hasTag));
        }

        listHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listHolder.recyclerView.setAdapter(new BooleanAdapter(items, R.layout.two_tone_boolean_item_layout));
    }

}
