/*
 * Lists a customer's interactions as label and value rows in a swipe-to-refresh list. The customer
 * arrives as a serialized intent extra. Once the layout is ready, the spinner is shown and
 * onRefresh loads the interactions for that customer id. On success a new KeyValueAdapter with the
 * loaded items replaces the list; on error only the spinner stops and the earlier rows stay.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.viewholders.RecyclerViewSwipeRefreshViewHolder;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.merchant.StoreCustomerListRequest;
import nl.elteren.loyalty4g.backend.objects.merchant.UserInteractions;

public class UserInteractionsActivity extends LoyaltyActivity implements SwipeRefreshLayout.OnRefreshListener   {

    RecyclerViewSwipeRefreshViewHolder listHolder;

    private StoreCustomerListRequest.Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_recycler_view_with_swipe_refresh);

        getSupportActionBar().setTitle(getString("INTERACTIONS"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listHolder = new RecyclerViewSwipeRefreshViewHolder(this);

        // Must be set before the posted refresh runs, since onRefresh reads its id. A missing
        // extra leaves it null, and onRefresh would then throw.
        customer = (StoreCustomerListRequest.Customer) getIntent().getSerializableExtra("customer");

        listHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // show the refresh indicator while loading data
        listHolder.swipeRefreshLayout.post(new Runnable() {

            // start once the layout is ready
            @Override
            public void run() {
                // show refresh indicator
                listHolder.swipeRefreshLayout.setRefreshing(true);
                // Called directly because setRefreshing does not itself notify the refresh
                // listener.
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Each refresh builds a new request object, so the items it yields belong to this load
        // only.
        final UserInteractions interactions = new UserInteractions(customer.id);

        interactions.update(new Comm.UpdateListener() {

            @Override
            public void onUpdated() {
                // stop refreshing
                listHolder.swipeRefreshLayout.setRefreshing(false);
                listHolder.recyclerView.setAdapter(new KeyValueAdapter(interactions.getItems(), R.layout.single_tone_item_layout));
            }

            @Override
            public void onError(String message) {
                // stop refreshing
                listHolder.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
