/*
 * Shows a customer's personal details, taken from the serialized intent extra, as label and value
 * rows. Each label is a text token and each value a field of the customer. The list is built once
 * in onCreate and handed to a KeyValueAdapter, and its order is the order on screen.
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
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.merchant.StoreCustomerListRequest;

/**
 * This activity shows the details of a user
 */
public class UserProfileActivity extends LoyaltyActivity {

    RecyclerViewSwipeRefreshViewHolder listHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_recycler_view_with_swipe_refresh);

        getSupportActionBar().setTitle(getString("PERSONAL_DETAILS"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listHolder = new RecyclerViewSwipeRefreshViewHolder(this);

        List<Pair<String, String>> items = new ArrayList<>();

        // A missing extra leaves this null, and the first field access below throws.
        StoreCustomerListRequest.Customer customer = (StoreCustomerListRequest.Customer) getIntent().getSerializableExtra("customer");

        items.add(new Pair<>("NAME_LABEL", customer.name));
        items.add(new Pair<>("GENDER_LABEL", customer.gender));
        items.add(new Pair<>("DATE_OF_BIRTH", customer.dateOfBirth));
        items.add(new Pair<>("ADDRESS", customer.address));
        items.add(new Pair<>("CITY", customer.hometown));
        items.add(new Pair<>("ZIP_CODE", customer.zipCode));
        items.add(new Pair<>("COUNTRY_LABEL", customer.country));
        items.add(new Pair<>("PHONE_NUMBER", customer.phoneNumber));
        // With the company flag on, one more row is added, labelled as licence plate or company
        // name depending on the second flag; with it off, the list ends at the phone number.
        if (Constants.HAS_COMPANY_FIELD) {
            if (Constants.HAS_LICENSE_PLATE) {
                items.add(new Pair<>("LICENSE_PLATE", customer.name));
            } else {
                items.add(new Pair<>("COMPANY_NAME", customer.name));
            }
        }

        listHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listHolder.recyclerView.setAdapter(new KeyValueAdapter(items, R.layout.two_tone_item_layout));
    }

}
