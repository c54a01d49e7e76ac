/*
 * Lets the user claim a reward item. onCreate reads the item passed in the intent, fills a store
 * spinner whose first row is a "make a choice" placeholder, and shows the coupon conditions.
 * Picking a real store enables the claim button and records its id in selectedStoreId, which
 * redeemReward sends to the loyalty service with the item id. A successful response shows a
 * confirmation dialog leading up to the gift shop list, and the wait dialog closes when the
 * request finishes. Items from a code pool hide the location section and enable the button at
 * once.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import general.Helpers;

import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.retrofit.GetRewardRequest;
import nl.elteren.loyalty4g.app.cleancode.retrofit.LoyaltySubscriber;
import nl.elteren.loyalty4g.app.cleancode.retrofit.RedeemResponse;
import nl.elteren.loyalty4g.app.cleancode.retrofit.Store;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

import rx.android.schedulers.AndroidSchedulers;

public class GiftShopClaimActivity extends LoyaltyActivity {
    @Bind(R.id.activity_gift_shop_claim_location_spinner)
    Spinner locationSpinner;

    @Bind(R.id.activity_gift_shop_claim_claim_button)
    Button claimButton;

    @Bind(R.id.activity_gift_shop_claim_terms_and_conditions)
    TextView termsAndConditionsView;

    @Bind(R.id.choose_location_layout)
    View chooseLocationLayout;

    private GetRewardRequest.Item item;

    /**
     * Stays -1 until the spinner reports a selection; for code-pool items the location section is
     * hidden, and the request carries whatever value this holds then.
     */
    private int selectedStoreId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_shop_claim);
        getSupportActionBar().setTitle(getString("REWARD_ITEM_TITLE_LABEL"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The key "item" matches GiftShopItemActivity.EXTRA_ITEM, whose intent extras are copied
        // into the intent that starts this activity.
        item = (GetRewardRequest.Item) getIntent().getSerializableExtra("item");

        // The adapter inserts a placeholder Store at index 0 of item.storeAvailability itself, so
        // from here on position 0 is the placeholder and real stores start at 1.
        final LocationAdapter adapter = new LocationAdapter(this, R.layout.spinner_location_item, item.storeAvailability);
        adapter.setDropDownViewResource(R.layout.spinner_location_item);

        if (item.fromCodePool) {
            chooseLocationLayout.setVisibility(View.GONE);
            claimButton.setEnabled(true);
        }

        adapter.setDropDownViewResource(R.layout.spinner_location_item_dropdown);
        locationSpinner.setAdapter(adapter);

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real store enables the button; for
                // example, choosing position 2 enables it and stores that store's id.
                claimButton.setEnabled(position > 0);
                // When the placeholder is chosen, selectedStoreId takes the id of the empty Store
                // inserted by the adapter.
                selectedStoreId = adapter.getItem(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        termsAndConditionsView.setText(item.couponConditions);
    }

    /**
     * Shows a wait dialog, sends the redeem call and moves its results to the main thread before
     * any UI is touched; results that CheckAndHandleErrors does not let through never reach
     * onNext.
     */
    @OnClick(R.id.activity_gift_shop_claim_claim_button)
    void redeemReward() {

        final ProgressDialog progressDialog = Helpers.showWaitDialog(this, applicationStrings.getString("REDEEMING_ITEM"));
        final Activity activity = this;

        loyaltyInterface
                .doRedeem(item.id, selectedStoreId)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new CheckAndHandleErrors(this))
                .subscribe(new LoyaltySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast to RedeemResponse is unchecked; the response's content is not
                        // read, and its arrival alone triggers the confirmation.
                        onRedeemed((RedeemResponse) o);
                    }

                    public void onRedeemed(RedeemResponse response) {

                        Helpers.simpleNotification(activity,
                                getString(R.string.coupon_claimed),
                                getString(R.string.congratulations_coupon_claim),
                                getString(R.string.back_to_overview),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Up-navigates to GiftShopActivity, so the dialog's button
                                        // leads to the list of rewards rather than staying on this
                                        // claim screen.
                                        NavUtils.navigateUpTo(activity, new Intent(activity, GiftShopActivity.class));
                                    }
                                });
                    }

                    @Override
                    public void onFinished(boolean successful) {
                        // The flag is ignored, so the wait dialog closes whatever the outcome.
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * A spinner adapter over stores that reserves position 0 for a placeholder. The closed spinner
     * shows a hint text there, while the opened list shows an empty view for it.
     */
    class LocationAdapter extends ArrayAdapter<Store> {
        public LocationAdapter(Context context, int resource, List<Store> objects) {
            // ArrayAdapter keeps the passed list rather than a copy, so inserting into objects
            // after super still reaches the adapter and also changes the caller's list.
            super(context, resource, android.R.id.text1, objects);
            // Adds a placeholder item at the top of the spinner, shown as the 'make a choice' instruction.
            objects.add(0, new Store());
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            View view;

            // A plain empty View gives the placeholder no visible row in the drop-down list.
            if (position == 0) {
                view = new View(parent.getContext());
            }
            else {
                // convertView is not reused, so each non-placeholder row is inflated anew and gets
                // its text from the Store's toString.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_location_item_dropdown, parent, false);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);

                textView.setText(getItem(position).toString());
            }

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // While the placeholder is selected, the closed spinner shows the make-a-choice hint
            // in the info text colour; other rows use the base adapter's layout and its text1
            // view.
            if (position == 0) {
                TextView textView = new TextView(parent.getContext());
                textView.setText(R.string.make_a_choice);
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.info_text_color));
                view = textView;
            }
            else {
                view = super.getView(position, convertView, parent);
            }

            return view;
        }

        /**
         * The count includes the placeholder, so three stores give four rows.
         */
        @Override
        public int getCount() {
            return super.getCount();
        }
    }
}
