/*
 * Shows a receipt form and sends it as a self-reward claim. onCreateView inflates the layout
 * through the base class, then onActivityCreated binds the views, fills labels and hints from
 * mStrings and colours from mClientConf, and loads the store spinner. A button click checks the
 * inputs, turns the chosen store name back into a store object and posts a SelfRewardRequest
 * through mComm. The result is read from that request's errorCode and shown as an alert. A wait
 * dialog opens at the start of each click, and every path closes it, either directly or through
 * the OK of an alert.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.SelfRewardRequest;

public class SelfRewardFragment extends LoyaltyFragment {
    public static final String ITEM_ID = "item_id";

    /**
     * Stores location under ITEM_ID and fragmentID under "storage_type"; of the two, only ITEM_ID
     * is read in this class.
     */
    public static SelfRewardFragment newInstance(int location, int fragmentID){
        SelfRewardFragment f = new SelfRewardFragment();
        Bundle args = new Bundle();
        args.putInt(ITEM_ID, location);
        args.putInt("storage_type", fragmentID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        int position = args.getInt(ITEM_ID, -1);
        // The position indexes the full task list, so the fragment has to be created with
        // arguments that carry a valid ITEM_ID.
        LoyaltyTasks.Item item = mComm.getLoyaltyTasks().getAllItems().get(position);
        // Fills the @Bind fields from mView; every use of those fields below depends on this call
        // coming first.
        ButterKnife.bind(this, mView);
        int colorTextName = mClientConf.getColor("collect_points_text_color");
        mHeaderText.setText(item.title);
        detailText.setText(item.detailText);
        detailText.setTextColor(colorTextName);
        tankstationLabel.setText(mStrings.getString("STORE_LABEL"));
        storeSpinner.setPrompt(mStrings.getString("SELECT_STORE_PLACEHOLDER"));
        ticketnumberLabel.setText(mStrings.getString("RECEIPT_NUMBER_LABEL"));
        ticketnumberField.setHint(mStrings.getString("RECEIPT_NUMBER_PLACEHOLDER"));
        volumeLabel.setText(mStrings.getString("RECEIPT_VALUE_LABEL"));
        volumeField.setHint(mStrings.getString("RECEIPT_VALUE_PLACEHOLDER"));

        tankstationLabel.setTextColor(colorTextName);
        ticketnumberLabel.setTextColor(colorTextName);
        volumeLabel.setTextColor(colorTextName);
        descriptionText.setText("hoi");

        // The spinner lists only stores with automaticRewarding, so its positions do not match
        // clientStores. For that reason the click handler finds the store by name instead of by
        // index.
        ArrayList<String> names = new ArrayList<String>();
        final ArrayList<ClientInformation.ClientStore> clientStores = mComm.getClientInformation().clientStores;
        for (ClientInformation.ClientStore clientStore : clientStores)
            if (clientStore.automaticRewarding)
                names.add(clientStore.name);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names);
        storeSpinner.setAdapter(adapter);

        Button button = (Button) mView.findViewById(R.id.button);
        button.setText(mStrings.getString("VALIDATE_RECEIPT"));
        button.setBackgroundColor(mClientConf.getColor("standard_blue"));
        button.setTextColor(0xffffffff);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened before any validation, so each early exit below uses closeAlertAndWait to
                // close it again.
                final ProgressDialog dialog = Helpers.showWaitDialog(getActivity(), null, mStrings.getString("VALIDATING_RECEIPT"));
                // The OK of each alert below closes the wait dialog too.
                final DialogInterface.OnClickListener closeAlertAndWait = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        dialog.dismiss();
                    }
                };
                // Returns null when the spinner has no entries. No name then equals it,
                // selectedStore stays null and the store alert is shown.
                String store = (String) storeSpinner.getSelectedItem();
                final String ticketnumber = ticketnumberField.getText().toString();
                final String volumeStr = volumeField.getText().toString();
                // The empty checks come before parsing, so a blank ticket number is reported
                // first, then a blank value, and only then a badly formed number.
                if (ticketnumber.equals(""))
                    Helpers.simpleNotification(getActivity(), mStrings.getString("EMPTY_RECEIPT_TITLE"), mStrings.getString("EMPTY_RECEIPT_MESSAGE"), closeAlertAndWait);
                else if (volumeStr.equals(""))
                    Helpers.simpleNotification(getActivity(), mStrings.getString("EMPTY_RECEIPT_VALUE_TITLE"), mStrings.getString("EMPTY_RECEIPT_VALUE_MESSAGE"), closeAlertAndWait);
                else {
                    boolean validValue = true;
                    // The 0.0f start value is never sent, because volume is used only when parsing
                    // succeeded.
                    Float volume = 0.0f;
                    try {
                        // A decimal comma is turned into a point, so "12,50" becomes "12.50" and
                        // parses to 12.5f. "1.234,5" becomes "1.234.5", fails to parse and shows
                        // the invalid-value alert.
                        volume = Float.valueOf(volumeStr.toString().replace(',', '.'));
                    } catch (NumberFormatException e) {
                        validValue = false;
                        Helpers.simpleNotification(getActivity(), mStrings.getString("INVALID_VALUE_NUMBER_TITLE")
                                , mStrings.getString("INVALID_VALUE_NUMBER_MESSAGE"), closeAlertAndWait);
                    }

                    if (validValue) {
                        // The store is matched by name among the stores with automaticRewarding.
                        // If two of them share a name, the last one in the list wins.
                        ClientInformation.ClientStore selectedStore = null;
                        for (ClientInformation.ClientStore clientStore : clientStores)
                            if (clientStore.automaticRewarding && clientStore.name.equals(store))
                                selectedStore = clientStore;
                        // Reached when nothing is selected or no rewarding store has the selected
                        // name. The return leaves the click handler, and the alert's OK closes the
                        // wait dialog.
                        if (selectedStore == null) {
                            Helpers.simpleNotification(getActivity(), mStrings.getString("STORE_LABEL")
                                    , mStrings.getString("SELECT_STORE_PLACEHOLDER"), closeAlertAndWait);
                            return;
                        }
                        // The request carries the ticket number, the profile id, the matched
                        // store's id and the parsed amount. onUpdated reads its errorCode and
                        // reward data back from this same object.
                        final SelfRewardRequest request = new SelfRewardRequest(ticketnumber, mComm.getProfileInfo().mId, selectedStore.id, volume);
                        mComm.postData(request, new Comm.UpdateListener() {
                            @Override
                            public void onUpdated() {
                                // 0 is success; 602 and 605 each have their own message; 600 and
                                // every other code share the invalid-transaction message. Each
                                // branch dismisses the wait dialog itself, because these alerts
                                // get no closeAlertAndWait listener.
                                switch (request.errorCode) {
                                    case 0:
                                        Helpers.simpleNotification(getActivity(), " ", mStrings.getString("VALIDATED_RECEIPT"), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        // Called with true and no listener, so nothing here waits
                                        // for its outcome.
                                        mComm.getProfileInfo(true, null);
                                        RewardData rewardData = request.getRewardData();
                                        // The reward notification is shown only when the request
                                        // returned reward data.
                                        if (rewardData != null) {
                                            showRewardNotification(rewardData, null, true);
                                        }
                                        // The inputs are cleared only on success, so after a
                                        // failure the user can correct them and submit again.
                                        ticketnumberField.setText("");
                                        volumeField.setText("");
                                        dialog.dismiss();
                                        break;
                                    case 600:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("INVALID_RECEIPT_TRANSACTION_TITLE")
                                                , mStrings.getString("INVALID_RECEIPT_TRANSACTION_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                    case 602:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("TRANSACTION_ALREADY_PROCESSED_TITLE")
                                                , mStrings.getString("TRANSACTION_ALREADY_PROCESSED_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                    case 605:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("TRANSACTION_INVALID_AMOUNT_TITLE")
                                                , mStrings.getString("TRANSACTION_INVALID_AMOUNT_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                    default:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("INVALID_RECEIPT_TRANSACTION_TITLE")
                                                , mStrings.getString("INVALID_RECEIPT_TRANSACTION_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                }
                            }
                            @Override
                            public void onError(String errorMessage) {
                                // The errorMessage from the backend is not shown; every transport
                                // error gets the same invalid-transaction alert.
                                Helpers.simpleNotification(getActivity(), mStrings.getString("INVALID_RECEIPT_TRANSACTION_TITLE")
                                        , mStrings.getString("INVALID_RECEIPT_TRANSACTION_MESSAGE"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The bound fields are package-private so the generated ViewBinder can assign them and set
     * them back to null on unbind.
     */
    @Bind(R.id.description)
    TextView descriptionText;
    @Bind(R.id.detail_text)
    TextView detailText;
    @Bind(R.id.labelTankstation)
    TextView tankstationLabel;
    @Bind(R.id.labelTicketnumber)
    TextView ticketnumberLabel;
    @Bind(R.id.labelVolume)
    TextView volumeLabel;

    @Bind(R.id.spinner)
    Spinner storeSpinner;

    @Bind(R.id.textTicketnumber)
    EditText ticketnumberField;

    @Bind(R.id.textVolume)
    EditText volumeField;


    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout id given here; onActivityCreated later binds the
        // views from the result.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_selfreward);
    }
}
