package general.activities;

import adapters.CheckBoxAdapter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.profile.CheckboxListActivity;

/**
 * Lists every e-mail address in the device's contacts, with the contact's name, as rows that can
 * be ticked. The button under the list returns the ticked ones as the "choice_list" extra (an
 * ArrayList of Item) with RESULT_OK; leaving with Back returns RESULT_CANCELED. Where Android asks
 * the user for the contacts permission, the list fills once it is granted.
 */
public class SelectContactListActivity extends CheckboxListActivity {
    private static final int CONTACTS_PERMISSION_REQUEST = 1;
    /**
     * One entry per e-mail address, so a contact with two addresses is listed twice. A row's
     * CheckBoxAdapter.Item id is its index in this list.
     */
    private final ArrayList<Item> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getString("INVITE_FRIENDS_MENU_LABEL"));

        // The contacts are read once, so there is nothing to pull down to refresh.
        mSwipeRefreshLayout.setEnabled(false);

        Button inviteButton = (Button) findViewById(R.id.start_app_button);
        inviteButton.setVisibility(View.VISIBLE);
        inviteButton.setText(getString("INVITE_FRIEND_BTN_LABEL"));
        inviteButton.setTextColor(getResources().getColor(R.color.white));
        inviteButton.setBackgroundColor(mClientConf.getColor("invite_button_color"));
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Item> choiceList = new ArrayList<>();
                for (CheckBoxAdapter.Item row : getItems()) {
                    if (row.checked) {
                        choiceList.add(contacts.get(row.id));
                    }
                }
                Intent result = new Intent();
                result.putParcelableArrayListExtra("choice_list", choiceList);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Runs inside the base onCreate. Without the permission yet, the list starts empty.
     */
    @Override
    protected void setupScreen() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            setItems(readContacts());
        } else {
            setItems(new ArrayList<CheckBoxAdapter.Item>());
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST);
        }
    }

    /**
     * A refusal is reported, and acknowledging it closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setItems(readContacts());
        } else {
            Helpers.simpleNotification(this, null, getString("ERROR_PERMISSIONS_OCCURED"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }
    }

    /**
     * Reads the addresses sorted by contact name, filling contacts and returning a row for each.
     */
    private ArrayList<CheckBoxAdapter.Item> readContacts() {
        contacts.clear();
        ArrayList<CheckBoxAdapter.Item> rows = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // The resolver returns null when there is no contacts provider to ask.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Item contact = new Item();
                contact.name = cursor.getString(0);
                contact.email = cursor.getString(1);

                CheckBoxAdapter.Item row = new CheckBoxAdapter.Item();
                row.id = contacts.size();
                // A contact without a name shows just the address.
                row.text = contact.name == null ? contact.email : contact.name + " <" + contact.email + ">";
                contacts.add(contact);
                rows.add(row);
            }
            cursor.close();
        }
        return rows;
    }

    /**
     * The ticks are kept by the adapter and read when the button is pressed.
     */
    @Override
    public void onCheckChanged(int id, boolean checked) {
    }

    /**
     * A chosen contact address. Parcelable, so a list of them fits in an Intent.
     */
    public static class Item implements Parcelable {
        public String email;
        public String name;

        public Item() {
        }

        private Item(Parcel in) {
            email = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(email);
            dest.writeString(name);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
