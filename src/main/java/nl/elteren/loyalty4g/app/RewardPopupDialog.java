/*
 * Shows a reward dialog from a RewardData passed in its arguments. It fills a title from a format
 * string, shows the user's new point total in a WebView and loads the reward image with Glide. It
 * also writes the new total into the profile cached by Comm. Closing can start a follow-up Intent
 * and finish the host activity, as the arguments direct. The learn button instead sends the user
 * home to the redeem screen.
 */
package nl.elteren.loyalty4g.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.regex.Pattern;

import nl.elteren.loyalty4g.app.cleancode.utils.RequestUtils;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.RewardData;

/**
 * Must be created with an arguments bundle, because onCreateDialog reads getArguments without a
 * null check.
 */
public class RewardPopupDialog extends DialogFragment{

    /**
     * Argument key for the serialized RewardData; the activities also use it as the extra key when
     * handing reward data to home.
     */
    public static final String REWARD_DATA = "extra_reward_data";
    public static final String CLOSE_ACTIVITY_ON_DISMISS = "close_activity_on_dismiss";
    public static final String START_INTENT_ON_DISMISS = "start_intent_on_dismiss";

    /**
     * Read from the arguments on each onCreateDialog; the close button uses it to finish the host
     * activity.
     */
    private boolean closeActivityOnDismiss;
    /**
     * Optional Intent from the arguments; the close button starts it after dismissing, and only if
     * it is present.
     */
    private Intent startIntentOnDismiss;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_reward_popup, null);
        // Get Comm instance for client configurations
        Comm comm = Comm.getInstance(getActivity());
        ClientConfigurations configurations = comm.getClientConfigurations();
        ApplicationStrings mStrings = comm.getApplicationStrings();

        // Find elements in view
        WebView newAmount = (WebView) view.findViewById(R.id.newAmount);
        newAmount.setBackgroundColor(Color.TRANSPARENT);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView description = (TextView) view.findViewById(R.id.title);
        Button button = (Button) view.findViewById(R.id.learn_button);
        View root = view.findViewById(R.id.root_layout);
        // The root gets an explicit white background so the popup does not take its colour from
        // the dialog theme.
        root.setBackgroundColor(getResources().getColor(android.R.color.white));
        Bundle arguments = getArguments();
        closeActivityOnDismiss = arguments.getBoolean(RewardPopupDialog.CLOSE_ACTIVITY_ON_DISMISS, false);
        startIntentOnDismiss = arguments.getParcelable(RewardPopupDialog.START_INTENT_ON_DISMISS);
        int color = configurations.getColor("standard_blue");

        // Get information from RewardData
        RewardData data = (RewardData) arguments.getSerializable(REWARD_DATA);
        String descriptionText = mStrings.getString("REWARD_MESSAGE_GENERIC_TITLE");
        final String pointStr = mStrings.getString("POINTS_STRING");
        final String pntStr = mStrings.getString("POINT_STRING");

        // With no reward data the title keeps whatever text the layout gives it; only its colour
        // is set below.
        if (data != null) {
            // Converts the "%@" placeholders in the server string to Java "%s" so String.format
            // can fill them. Example: "%@ gave %@ %@" becomes "%s gave %s %s", which is then
            // filled with actionText, loyaltyPoints and the unit word.
            while (descriptionText.contains("%@")) {
                descriptionText = descriptionText.replaceFirst(Pattern.quote("%@"), "%s");
            }
            // Exactly 1 point uses the singular POINT_STRING; any other count, including 0, uses
            // POINTS_STRING.
            if(data.loyaltyPoints == 1){
                description.setText(String.format(descriptionText, data.actionText, data.loyaltyPoints, pntStr));
            } else {
                description.setText(String.format(descriptionText, data.actionText, data.loyaltyPoints, pointStr));

            }
        }
        description.setTextColor(color);

        if (data != null) {
            // Every "%@" in the label becomes the new total; with newUserPoints 120, "Now %@"
            // becomes "Now 120".
            String labelText = mStrings.getString("REWARD_MESSAGE_LABELL").replace("%@", Integer.toString(data.newUserPoints));
            ProfileInfo profileInfo = comm.getProfileInfo();
            // Updates the points on the profile that Comm holds, so other screens show the new
            // total without reloading the profile.
            profileInfo.mPoints = data.newUserPoints;
            newAmount.loadData(labelText, "text/html", null);
            Glide.with(getActivity()).load(RequestUtils.getLoyaltyImage(data.media)).into(imageView);
        }

        // Button click goes home and opens start screen 2
        button.setText(mStrings.getString("LEARN_MORE_LABEL"));
        button.setBackgroundColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extras = new Bundle();
                // Home opens on the redeem screen through the START_SCREEN extra; the dismiss
                // arguments are not used on this path.
                extras.putInt(HomeActivity.START_SCREEN, HomeActivity.REDEEM);
                ((LoyaltyActivity) getActivity()).goHome(getContext(), null, extras);
                dismiss();
            }
        });

        // Close button
        ImageView close =  (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the optional Intent is started, and only
                // then is the host activity finished.
                dismiss();
                if (startIntentOnDismiss != null) {
                    getActivity().startActivity(startIntentOnDismiss);
                }
                if (closeActivityOnDismiss) {
                    getActivity().finish();
                }
            }
        });
        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }

}
