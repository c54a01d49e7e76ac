/*
 * Lists the client's stores under sticky city headers and lets the user make one of them the
 * favorite store. onCreate asks mComm for client information, and its listener installs the
 * adapter once the data arrives. A tap compares the chosen store with the favorite in the cached
 * profile, may ask for confirmation when the chain changes, and then posts a profile update. On
 * success the cached profile is patched in place and the flow moves to SelectRoleActivity or
 * FavoriteStoreDetailActivity, depending on the "is_first_time" extra and
 * Constants.USES_REGISTERCODE. The progress dialog shown on a tap is shared with the save
 * callbacks and the dialog buttons, which dismiss it.
 */
package nl.elteren.loyalty4g.app.multipartner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import general.Helpers;

import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectFavoriteStoreActivity extends LoyaltyActivity {
    @Bind(R.id.select_store_text) TextView selectStoreText;
    @Bind(R.id.stores_list_view) StickyListHeadersListView storesListView;
    @Bind(R.id.empty_view)View listEmptyView;
    private ClientInformation clientInformation;
    private ProgressDialog progressDialog;
    /**
     * Set from the launching intent inside the click handler and read again by the save success
     * callback to choose the next screen.
     */
    private boolean isFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_favorite_store);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getString("ONBOARD_STORE_SELECTION_TITLE"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectStoreText.setText(mStrings.getString("ONBOARD_STORE_SELECTION_DESCRIPTION"));
        selectStoreText.setTextColor(mClientConf.getColor("onboard_select_title_color"));

        // Lets the list show listEmptyView while it has no adapter or no rows, for example until
        // the fetch listener below supplies the adapter.
        storesListView.setEmptyView(listEmptyView);

        storesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays up until a save callback, the "already your favorite" branch or the cancel
                // button dismisses it.
                progressDialog = Helpers.showWaitDialog(SelectFavoriteStoreActivity.this, mStrings.getString("SETTING_FAVORITE_STORE"));
                ArrayList<ClientInformation.ClientStore> favoriteStores = mComm.getClientInformation().clientStores;
                // position indexes straight into mComm's store list, so that list must be in the
                // same order as the rows the adapter shows.
                final ClientInformation.ClientStore selectedStore = mComm.getClientInformation().clientStores.get(position);
                ProfileInfo.FavoriteStore storedStore = mComm.getProfileInfo().mFavoriteStore;
                // With no favorite cached yet, the selection is saved at once; the block below
                // then reads the profile's favorite again.
                if (storedStore == null) {
                    saveFavoriteStore(selectedStore);
                }
                isFirstTime = getIntent().getBooleanExtra("is_first_time", false);
                if (mComm.getProfileInfo().mFavoriteStore != null) {
                    ClientInformation.ClientStore favoriteStore = null;
                    // Finds the cached favorite among this client's stores by id; for stores with
                    // ids 3 and 7 and a cached id of 7, the second store matches, and with no
                    // match favoriteStore stays null.
                    for (ClientInformation.ClientStore store : favoriteStores) {
                        if (store.id == storedStore.id) {
                            favoriteStore = store;
                            break;
                        }
                    }
                    // In the register-code first run, the same-store and chain checks are skipped,
                    // so the selection is saved even when it already is the favorite.
                    if(Constants.USES_REGISTERCODE && isFirstTime) {
                        saveFavoriteStore(selectedStore);
                        return;
                    }
                    // A favorite that is not among this client's stores is replaced without a
                    // warning.
                    if (favoriteStore == null) {
                        saveFavoriteStore(selectedStore);
                    } else if (favoriteStore.id == selectedStore.id) {
                        // Picking the current favorite only shows a notice; nothing is posted.
                        Helpers.simpleNotification(SelectFavoriteStoreActivity.this, mStrings.getString("THIS_IS_ALREADY_YOUR_FAVORITE_STORE_TITLE"), mStrings.getString("THIS_IS_ALREADY_YOUR_FAVORITE_STORE_MESSAGE"));
                        progressDialog.dismiss();
                    } else if (favoriteStore.chain_id != selectedStore.chain_id && ! Constants.USES_TEAMPOINTS) {

                        // Reached when the chains differ and team points are off; saving waits for
                        // OK, and cancel only dismisses the wait dialog.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SelectFavoriteStoreActivity.this);
                        alertDialogBuilder
                                .setTitle(mStrings.getString("WARNING_FAVORITE_SHOP_CHANGE_TITLE"))
                                .setMessage(mStrings.getString("WARNING_FAVORITE_SHOP_CHANGE_MESSAGE"))
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        saveFavoriteStore(selectedStore);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        progressDialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        // Same chain, or team points on: save without asking.
                        saveFavoriteStore(selectedStore);
                    }
                }
            }
        });

        // onUpdated builds the adapter from the clientInformation field assigned from this call's
        // result, and onError is empty, so a failed fetch leaves the list without an adapter.
        clientInformation = mComm.getClientInformation(true, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                StoresAdapter stores = new StoresAdapter(SelectFavoriteStoreActivity.this, R.layout.store_list_item, clientInformation.clientStores);
                storesListView.setAdapter(stores);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Posts a ProfileUpdateRequest carrying only the store id; on success it copies id and name
     * into the cached ProfileInfo, so later taps compare against the new favorite without a
     * refetch.
     */
    private void saveFavoriteStore(final ClientInformation.ClientStore store) {
        final ProfileUpdateRequest pu = new ProfileUpdateRequest();
        pu.mFavoriteStore = store.id;
        mComm.postData(pu, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                ProfileInfo pi = mComm.getProfileInfo();
                // The cached favorite is replaced by a new object holding only id and name, and
                // any other fields it had are dropped.
                pi.mFavoriteStore = new ProfileInfo.FavoriteStore();
                pi.mFavoriteStore.id = store.id;
                pi.mFavoriteStore.name = store.name;
                // The register-code first run goes to role selection and, unlike the other
                // branches, does not finish this activity.
                if(Constants.USES_REGISTERCODE && isFirstTime) {
                    Intent intent = new Intent(SelectFavoriteStoreActivity.this, SelectRoleActivity.class);
                    startActivity(intent);

                } else {
                    // Otherwise the detail screen opens with either "is_first_time" or
                    // "store_changed" set to true, and this screen finishes.
                    if(isFirstTime) {
                        Intent intent = new Intent(SelectFavoriteStoreActivity.this, FavoriteStoreDetailActivity.class);
                        intent.putExtra("is_first_time", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SelectFavoriteStoreActivity.this, FavoriteStoreDetailActivity.class);
                        intent.putExtra("store_changed", true);
                        startActivity(intent);
                        finish();
                    }
                }
                if(progressDialog != null)
                progressDialog.dismiss();
            }

            @Override
            public void onError(String errorMessage) {
                // On failure only the dialog is closed; the cached profile is left unchanged and
                // the user stays on the list.
                if(progressDialog != null)
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Both rows and headers read clientInformation.clientStores by position rather than the list
     * passed to the constructor, so the two must hold the same stores in the same order.
     */
    class StoresAdapter extends ArrayAdapter<ClientInformation.ClientStore> implements StickyListHeadersAdapter {
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // Inflates a header only when no recycled view is offered; the holder is kept in the
            // tag so reused headers skip findViewById.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.sticky_header, parent, false);
                holder.headerText = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            ClientInformation.ClientStore store = clientInformation.clientStores.get(position);
            //header text is the store's city
            holder.headerText.setText(store.city);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            ClientInformation.ClientStore store = clientInformation.clientStores.get(position);
            // StickyListHeaders puts adjacent rows with equal ids under one header, so a city
            // forms a single section only when its stores are listed next to each other.
            return store.city.hashCode();
        }

        public StoresAdapter(Context context, int textViewResourceId,
                             List<ClientInformation.ClientStore> objects) {
            super(context, textViewResourceId, objects);

        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            final ViewHolder holder;

            // Same recycling pattern as the headers: inflate and cache the holder once, then reuse
            // it through the tag.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.store_list_item, parent, false);
                holder = new ViewHolder();

                holder.storeLayout = (LinearLayout) v.findViewById(R.id.storeListLinearLayout);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.address = (TextView) v.findViewById(R.id.address);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            ClientInformation.ClientStore store = clientInformation.clientStores.get(position);

            holder.name.setText(store.name);
            // A store with address "A", zip code "Z" and city "C" is shown as "A, Z C".
            holder.address.setText(store.address + ", " + store.zipCode + " " + store.city);
            // Resetting to VISIBLE is needed because a recycled row may have been hidden for an
            // earlier unpublished store.
            holder.storeLayout.setVisibility(View.VISIBLE);

            // Unpublished stores stay in the adapter; only the row's content layout collapses.
            if (!store.published) {
                holder.storeLayout.setVisibility(View.GONE);
            }
            return v;
        }


        class HeaderViewHolder {
            TextView headerText;
        }

        class ViewHolder {
            LinearLayout storeLayout;
            TextView name;
            TextView address;
        }
    }
}
