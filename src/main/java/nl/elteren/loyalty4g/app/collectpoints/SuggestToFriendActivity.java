/*
 * Screen for the invite-friends task. It shows the task item picked by the ITEM_ID extra and
 * offers two ways to invite: typing one email address in a SimpleInputFragment, or choosing
 * contacts in SelectContactListActivity. Both routes end in sendInvites, which posts a
 * SuggestAppRequest through mComm. A toast then reports how many invites went out and how many
 * addresses were already known, and any reward from the request is shown.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import general.Helpers;
import general.activities.SelectContactListActivity;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.social.SuggestAppRequest;

/**
 * Shows the application 'invite to friends' task
 */
public class SuggestToFriendActivity extends LoyaltyActivity {
    public static final String ITEM_ID = "item_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_to_friend);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle args = getIntent().getExtras();
        // The ITEM_ID extra must hold a valid index into the full task list.
        LoyaltyTasks.Item item = mComm.getLoyaltyTasks().getAllItems().get(args.getInt(ITEM_ID, -1));
        TextView headerText             = (TextView) findViewById(R.id.description);
        TextView detailText             = (TextView) findViewById(R.id.detail_text);
        TextView inviteContactListLabel = (TextView) findViewById(R.id.invite_contact_list);
        TextView inviteEmailLabel       = (TextView) findViewById(R.id.invite_email);
        TextView inviteContactListMessage       = (TextView) findViewById(R.id.invite_contact_list_detail);
        TextView inviteEmailMessage         = (TextView) findViewById(R.id.invite_email_detail);
        ImageView contactListImage = (ImageView) findViewById(R.id.contact_list_image);
        ImageView emailImage = (ImageView) findViewById(R.id.email_image);
        View rootLayout = findViewById(R.id.root_layout);
        View contactListBackground = findViewById(R.id.contact_list_background);
        View emailBackground = findViewById(R.id.email_background);

        Helpers.setBackground(rootLayout, mClientConf.getMediaAsDrawable(getResources(),
                "generic_background_image"));
        headerText.setText(item.title);
        actionBar.setTitle(mStrings.getString("INVITE_FRIENDS_MENU_LABEL"));

        int colorTextName = mClientConf.getColor("collect_points_text_color");
        headerText.setTextColor(colorTextName);
        detailText.setText(item.description);
        detailText.setTextColor(colorTextName);

        int colorInviteButton = mClientConf.getColor("invite_button_color");
        int colorInviteButtonText = mClientConf.getColor("invite_button_text_color");
        contactListBackground.setBackgroundColor(colorInviteButton);
        emailBackground.setBackgroundColor(colorInviteButton);
        inviteContactListLabel.setText(mStrings.getString("CONTACT_LIST_INVITE_BUTTON"));
        inviteContactListLabel.setTextColor(colorInviteButtonText);
        inviteEmailLabel.setText(mStrings.getString("EMAIL_INVITE_BUTTON"));
        inviteEmailLabel.setTextColor(colorInviteButtonText);
        inviteContactListMessage.setText(mStrings.getString("CONTACTS_INVITE_MESSAGE"));
        inviteContactListMessage.setTextColor(colorInviteButtonText);
        inviteEmailMessage.setText(mStrings.getString("EMAIL_INVITE_MESSAGE"));
        inviteEmailMessage.setTextColor(colorInviteButtonText);

        emailBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInviteByEmailDialog();
            }
        });
        contactListBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContactPicker();
            }
        });

        contactListImage.setImageBitmap(mClientConf.getMedia("suggest_contacts_image"));
        emailImage.setImageBitmap(mClientConf.getMedia("suggest_email_image"));
    }

    /**
     * The listener is attached before the dialog is shown, so OK on the dialog calls inviteEmail
     * with the typed text.
     */
    private void showInviteByEmailDialog() {
        SimpleInputFragment fragment = new SimpleInputFragment();
        Bundle args = new Bundle();
        fragment.setListener(new SimpleInputFragment.Listener() {
            @Override
            public void onConfirm(String input) {
                inviteEmail(input);
            }
        });
        args.putString(SimpleInputFragment.TITLE, mStrings.getString("INVITE_EMAIL_HEADER"));
        args.putString(SimpleInputFragment.MESSAGE, mStrings.getString("INVITE_EMAIL_MESSAGE"));
        args.putString(SimpleInputFragment.EDIT_TEXT_HINT, mStrings.getString("EMAIL_HINT"));
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "tag");
    }

    private void startContactPicker() {
        Intent intent = new Intent(this, SelectContactListActivity.class);
        // The request code 0 is never checked in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. A cancelled picker does nothing, and an OK result must carry
        // the "choice_list" extra.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<SelectContactListActivity.Item> choiceList = data.getParcelableArrayListExtra("choice_list");
            ArrayList<String> emails = new ArrayList<String>();
            for (SelectContactListActivity.Item item : choiceList) {
                Log.d("contacts", item.email);
                emails.add(item.email);
            }
            // Choosing no contacts sends no request.
            if (emails.size() > 0)
                sendInvites(emails);
        }
    }

    /**
     * The typed text is wrapped as a one-item list with no format check, so an empty entry is sent
     * as well.
     */
    private void inviteEmail(String mail) {
        ArrayList<String> emails = new ArrayList<String>();
        emails.add(mail);
        sendInvites(emails);
    }

    private void sendInvites(ArrayList<String> emails) {
        final SuggestAppRequest request = new SuggestAppRequest(emails);
        mComm.postData(request, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                int sent = request.numberSent;
                int existing = request.existingEmails.size();
                String message = null;
                // With 0 sent and 1 existing, the single address was already known and the failure
                // text is shown. Any other case with existing addresses, such as 2 sent and 1
                // existing, formats both counts into INVITE_SUCCESS_MESSAGE. With no existing
                // addresses, only the sent count goes into INVITE_SUCCESS_MESSAGE_2.
                if (sent == 0 && existing == 1)
                    message = mStrings.getString("INVITE_FAILURE_MESSAGE_REGISTERED");
                else if (request.existingEmails.size() > 0)
                    message = String.format(mStrings.getString("INVITE_SUCCESS_MESSAGE"), request.numberSent, request.existingEmails.size());
                else
                    message = String.format(mStrings.getString("INVITE_SUCCESS_MESSAGE_2"), request.numberSent);
                Toast.makeText(SuggestToFriendActivity.this, message, Toast.LENGTH_LONG).show();

                // A reward notification appears only when the request returned reward data.
                RewardData rewardData = request.getRewardData();
                if (rewardData != null) {
                    showRewardNotification(rewardData, SuggestToFriendActivity.this.rootLayout);
                }
            }

            @Override
            public void onError(String s) {
                // The backend's error text is shown to the user as it is.
                Toast.makeText(SuggestToFriendActivity.this, s, Toast.LENGTH_LONG).show();
            }
        });
    }
}
