/*
 * Lists the customers of the merchant's first store in a pull-to-refresh list, filterable by name,
 * and opens a detail screen with shared-element transitions when a row is tapped. onCreateView
 * injects dependencies, binds the views and posts a first refresh. onRefresh sends a
 * StoreCustomerListRequest whose onUpdated callback builds a new CustomersAdapter and reapplies
 * currentFilter. Filter edits reach onFilter through the view binder and swap the adapter's shown
 * list. Input typed before the first response is ignored, because onFilter only acts once an
 * adapter exists.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.merchant.StoreCustomerListRequest;

public class CustomersFragment extends LoyaltyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its stores list supplies the id of the store whose customers are requested.
     */
    @Inject ProfileInfo profileInfo;
    /**
     * Supplies the "avatar_image" media used as the placeholder avatar.
     */
    @Inject ClientConfigurations clientConfigurations;

    @Bind(R.id.customer_list_swipe_to_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.customer_list_recycler_view) RecyclerView customerList;

    /**
     * Stays null until the first successful response, and each later response replaces it.
     */
    private CustomersAdapter adapter;
    /**
     * Holds the last text passed to the adapter, and stays null until onFilter runs with an
     * adapter present.
     */
    private String currentFilter;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_customer_list);
        // Injection fills profileInfo and clientConfigurations before the posted refresh reads
        // them.
        LoyaltyApplication.getComponent().inject(this);

        // Binding must come first, because the next lines dereference swipeRefreshLayout and
        // customerList.
        ButterKnife.bind(this, rootView);

        swipeRefreshLayout.setOnRefreshListener(this);
        customerList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Posting runs the first load after the view is attached, and setRefreshing(true) shows
        // the spinner as if the user had swiped.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls customerList and swipeRefreshLayout, so late request callbacks can see
        // that the view is gone.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnTextChanged(R.id.customer_list_filter)
    public void onFilter(CharSequence s) {
        String newFilter = s.toString();

        // Example: typing "a" then "ab" filters twice, but a change that leaves the text at "ab"
        // does nothing. With no adapter yet, the text is neither applied nor stored.
        if ((adapter != null) && ((currentFilter == null) || !currentFilter.equals(newFilter))) {
            currentFilter = newFilter;
            adapter.filter(newFilter);
        }
    }

    @Override
    public void onRefresh() {
        // With no stores there is nothing to query, so the spinner is stopped and no request is
        // sent.
        if ((profileInfo.stores == null) || (profileInfo.stores.size() == 0)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Only the first store's customers are requested.
        final StoreCustomerListRequest request = new StoreCustomerListRequest(profileInfo.stores.get(0).id);
        request.update(new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                if (customerList == null) {
                    // The view was unbound before the response arrived
                    return;
                }

                // Each response builds a new adapter over the full list sorted on last seen, and
                // the current filter is applied to it again.
                adapter = new CustomersAdapter(getActivity(), request.getMergedListSortedOnLastSeen(),
                                               clientConfigurations.getMedia("avatar_image"));
                // A null or empty currentFilter makes filter show the full list.
                adapter.filter(currentFilter);
                customerList.setAdapter(adapter);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String errorText) {
                // Like onUpdated, this skips the view when it has already been unbound.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The constructor binds the row's views, so the holder is ready as soon as onCreateViewHolder
     * returns it.
     */
    public static class CustomerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.customer_item_avatar) public ImageView avatar;
        @Bind(R.id.customer_item_last_seen) public TextView lastSeen;
        @Bind(R.id.customer_item_name) public TextView name;
        @Bind(R.id.customer_item_interests) public TextView interests;
        @Bind(R.id.customer_item_background) public View background;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * allCustomers is the full response list and is never changed, while customers is the list
     * currently shown. filter only swaps which list customers refers to.
     */
    class CustomersAdapter extends RecyclerView.Adapter<CustomerViewHolder> {
        private final Activity activity;
        private final LayoutInflater inflater;
        private List<StoreCustomerListRequest.Customer> customers;
        private final List<StoreCustomerListRequest.Customer> allCustomers;
        private final Bitmap placeholderAvatar;

        public CustomersAdapter(final Activity activity, final List<StoreCustomerListRequest.Customer> customers, final Bitmap placeholderAvatar) {
            super();
            this.activity = activity;
            this.inflater = LayoutInflater.from(this.activity);
            // Both fields start out referring to the same list, so with no filter applied all
            // customers are shown.
            this.customers = customers;
            this.allCustomers = customers;
            this.placeholderAvatar = placeholderAvatar;
        }

        /**
         * Matching is a case-insensitive substring test on the name. For example, "Jan" becomes
         * "jan", which matches "Marjan" and "Jansen" but not "Joan". A null or empty query
         * restores the full list.
         */
        public void filter(final String query) {
            if (TextUtils.isEmpty(query)) {
                customers = allCustomers;
            } else {
                String queryLowerCase = query.toLowerCase();
                customers = new ArrayList<>();
                for (StoreCustomerListRequest.Customer customer : allCustomers) {
                    if (customer.name.toLowerCase().contains(queryLowerCase)) {
                        customers.add(customer);
                    }
                }
            }
            // The item count may have changed, so the whole list is refreshed
            notifyDataSetChanged();
        }

        @Override
        public CustomerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.customer_item, parent, false);
            return new CustomerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CustomerViewHolder holder, final int position) {
            // The position indexes the filtered list, which getItemCount also counts.
            final StoreCustomerListRequest.Customer customer = customers.get(position);

            // A customer without a picture gets the placeholder bitmap; otherwise Glide loads the
            // picture into the avatar asynchronously.
            if (customer.picture == null) {
                holder.avatar.setImageBitmap(placeholderAvatar);
            } else {
                Glide.with(activity).load(customer.picture).into(holder.avatar);
            }

            // This gives relative text such as "5 minutes ago" from the last check-in to now, and
            // a minimum resolution of 0 lets the smallest time units appear.
            String lastSeen = (String) DateUtils.getRelativeTimeSpanString(customer.lastCheckIn.getTime(), System.currentTimeMillis(), 0);
            holder.lastSeen.setText(lastSeen);

            holder.name.setText(customer.name);

            // The localized label comes first, then the tag titles joined by ", ". Tags Sport and
            // Food give "<label>: Sport, Food", and no tags leave only "<label>: ".
            StringBuilder interests = new StringBuilder(mStrings.getString("INTERESTS") + ": ");
            Iterator<ApplicationConfiguration.Tag> iterator = customer.segmentationTags.iterator();
            while (iterator.hasNext()) {
                interests.append(iterator.next().title);
                if (iterator.hasNext()) {
                    interests.append(", ");
                }
            }
            holder.interests.setText(interests.toString());

            // A new listener is set on each bind, so a recycled holder opens the customer it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Pair<View, String>> pairs = new ArrayList<>();
                    // Transition names exist only from Lollipop on. Below that, pairs stays empty
                    // and the activity starts without shared elements.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        pairs.add(Pair.create((View) holder.avatar, holder.avatar.getTransitionName()));
                        pairs.add(Pair.create((View) holder.name, holder.name.getTransitionName()));
                        pairs.add(Pair.create((View) holder.lastSeen, holder.lastSeen.getTransitionName()));
                        pairs.add(Pair.create((View) holder.lastSeen, holder.lastSeen.getTransitionName()));
                        pairs.add(Pair.create(holder.background, holder.background.getTransitionName()));
                        // The header is looked up in the hosting activity, outside this list.
                        View header = getActivity().findViewById(R.id.header);
                        pairs.add(Pair.create(header, header.getTransitionName()));
                        // The header text is paired under the fixed name "headertext" rather than
                        // its own transition name.
                        pairs.add(Pair.create(header.findViewById(R.id.header_text), "headertext"));
                    }

                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity, pairs.toArray(new Pair[pairs.size()]));

                    // The tapped customer is passed to CustomerDetailActivity in the "customer"
                    // extra, together with the transition options.
                    ActivityCompat.startActivity(activity, new Intent(activity, CustomerDetailActivity.class).putExtra("customer", customer),
                            options.toBundle());
                }
            });
        }

        @Override
        public int getItemCount() {
            // This counts the filtered list, so the row count shrinks while a filter is active.
            return customers.size();
        }
    }
}
