/*
 * Shows one loyalty task in detail and, for some kinds of task, adds an action button. newInstance
 * stores the task's position and storage type in the fragment arguments. onActivityCreated reads
 * them back, finds the task by that position in mComm.getLoyaltyTasks().getAllItems(), and fills
 * the header, description, detail text and optional image. For a manual check-in, a tap starts a
 * chain that keeps a cancelable wait dialog open throughout: the current location is fetched,
 * CheckIn.doCheckIn matches it against the task's locations, a CheckInRequest is posted for the
 * closest location, and any reward is shown.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity;
import nl.elteren.loyalty4g.app.profile.PersonalDetailsActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.checkin.CheckInRequest;

import utils.CheckIn;
import utils.Location;

public class CollectPointsDetailFragment extends LoyaltyFragment {

    /**
     * Argument key for the task's index in getAllItems(). The storage type is stored under the
     * literal "storage_type", which must be spelled the same in newInstance and onActivityCreated.
     */
    public static final String ITEM_ID = "item_id";

    /**
     * item_id is a position in the task list, and storageType is one of the
     * CollectPointsListFragment constants. For example, getStorageType("manualcheckin") gives 4,
     * which later selects the MANUAL_CHECKIN case.
     */
    public static CollectPointsDetailFragment newInstance(int item_id, int storageType) {
        CollectPointsDetailFragment f = new CollectPointsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ITEM_ID, item_id);
        args.putInt("storage_type", storageType);
        f.setArguments(args);

        return f;
    }

    /**
     * Runs after onCreateView has inflated collect_points_detail, so findViewById on mView can
     * reach the layout's views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View rootLayout = mView.findViewById(R.id.root_layout);

        final Bundle args = getArguments();
        // The item is final so the click and location callbacks below can still read
        // item.locations after this method returns.
        final LoyaltyTasks.Item item = mComm.getLoyaltyTasks().getAllItems().get(args.getInt(ITEM_ID, -1));

        // Configure the header view.
        hasHomeButton();
        mHeaderText.setText(item.title);

        TextView description = (TextView) mView.findViewById(R.id.description);
        ImageView imageview = (ImageView) mView.findViewById(R.id.image);
        TextView detailText = (TextView) mView.findViewById(R.id.detail_text);

        // Set background.
        Helpers.setBackground(rootLayout, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));

        // The types DEFAULT, POLL, SUGGEST_TO_A_FRIEND and SELF_REWARD get no button. Only
        // PROFILE, MANUAL_CHECKIN and AUTOMATIC_REWARDING look up R.id.button and make it visible.
        // A storage type that matches no case also gets no button.
        Button button = null;
        switch (this.getArguments().getInt("storage_type")) {
            case CollectPointsListFragment.DEFAULT:
                break;
            case CollectPointsListFragment.POLL:
                break;
            case CollectPointsListFragment.SUGGEST_TO_A_FRIEND:
                break;
            case CollectPointsListFragment.SELF_REWARD:
                break;
            // The profile task links to the personal details screen.
            case CollectPointsListFragment.PROFILE:
                button = (Button) mView.findViewById(R.id.button);
                button.setText(mStrings.getString("GO_TO_PROFILE"));
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(mClientConf.getColor("standard_blue"));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), PersonalDetailsActivity.class));
                    }
                });
                break;
            case CollectPointsListFragment.MANUAL_CHECKIN:
                button = (Button) mView.findViewById(R.id.button);
                button.setText(mStrings.getString("MANUAL_CHECKIN"));
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(mClientConf.getColor("standard_blue"));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays up while the location is being fetched and the request
                        // is posted. Cancelling it stops the location lookup, so the check-in
                        // never runs.
                        final ProgressDialog dialog = Helpers.showWaitDialog(getActivity(), mStrings.getString("CHECKING_LOCATION"));
                        dialog.setCancelable(true);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Location.cancelGetCurrentLocation();
                            }
                        });

                        // The whole check-in runs inside this callback, once a location (possibly
                        // null) has been delivered.
                        Location.getCurrentLocation(getActivity(), new Location.OnNewLocationListener() {
                            @Override
                            public void onUpdate(android.location.Location location) {

                                // doCheckIn fills checkInResult as well as returning a code.
                                // closestLocation is read only in the OK case, where a match was
                                // found.
                                CheckIn.Result checkInResult = new CheckIn.Result();
                                CheckIn.RESULT_CODE result = CheckIn.doCheckIn(item.locations, checkInResult, location);
                                // Each of the handled outcomes dismisses the dialog. The three
                                // failures do it right away, after posting a notification, and OK
                                // does it only when the post callback returns.
                                switch (result) {
                                    case NO_STORES:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("ERROR_NO_STORE_LOCATION_TITLE"), mStrings.getString("ERROR_NO_STORE_LOCATION_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                    case NO_MATCH:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_TITLE"), mStrings.getString("ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                    case COULD_NOT_DETERMINE_POSITION:
                                        Helpers.simpleNotification(getActivity(), mStrings.getString("ERROR_UNABLE_DETERMINE_USER_LOCATION_TITLE"), mStrings.getString("ERROR_UNABLE_DETERMINE_USER_LOCATION_MESSAGE"));
                                        dialog.dismiss();
                                        break;
                                    case OK:
                                        final CheckInRequest request = new CheckInRequest(checkInResult.closestLocation.id);
                                        mComm.postData(request, new Comm.UpdateListener() {
                                            @Override
                                            public void onUpdated() {
                                                // The reward is shown only when handleErrorCode
                                                // returns false and the response carries reward
                                                // data. The dialog is closed whether or not an error
                                                // was handled.
                                                if (!Helpers.handleErrorCode(getActivity(), mStrings, request)) {
                                                    RewardData rewardData = request.getRewardData();
                                                    if (rewardData != null) {
                                                        showRewardNotification(rewardData, rootLayout);
                                                    }
                                                }
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                dialog.dismiss();
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                    }
                });
                break;
            // This case uses the same GO_TO_PROFILE label as PROFILE, but it opens
            // AccountDetailsActivity instead of PersonalDetailsActivity.
            case CollectPointsListFragment.AUTOMATIC_REWARDING:
                button = (Button) mView.findViewById(R.id.button);
                button.setText(mStrings.getString("GO_TO_PROFILE"));
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(mClientConf.getColor("standard_blue"));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), AccountDetailsActivity.class));
                    }
                });
                break;
        }

        description.setText(item.description);
        // One client colour is read once and used for both text views.
        final int collectPointsTextColor = mClientConf.getColor("collect_points_text_color");
        description.setTextColor(collectPointsTextColor);
        detailText.setText(item.detailText);
        detailText.setTextColor(collectPointsTextColor);
        // The image is loaded only when the task has description media. Otherwise the ImageView
        // keeps whatever the layout gives it.
        if (item.loyalty_task_description_media != null) {
            Helpers.loadImage(item.loyalty_task_description_media, imageview);
        }

    }

    /**
     * Passes this screen's layout id to the base class helper, which inflates it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.collect_points_detail);
    }
}
