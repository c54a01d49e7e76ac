/*
 * Edits the user's profile: onCreate fills the form from the ProfileInfo held by mComm, text
 * watchers set dataChanged on edits, and the save menu item sends the whole form through
 * saveProfile. A picked gallery image is uploaded on its own in onActivityResult, separate from
 * the form save. Leaving by back or the home arrow asks for confirmation only while dataChanged is
 * set, and closes through the parent's onBackPressed so the check is not repeated. Dates appear as
 * day-month-year on screen and are kept as year-month-day in the profile object.
 */
package nl.elteren.loyalty4g.app.cleancode.Profile;

import adapters.CountryAdapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;

import customviews.LoyaltyEditText;
import customviews.LoyaltyTextView;

import general.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;

public class PersonalDetailsActivity_v2 extends LoyaltyActivity {

    private InputMethodManager inputMethodManager;
    /**
     * Set by changeMade and cleared only at the end of onCreate; true means leaving should ask
     * before discarding edits.
     */
    private boolean dataChanged;
    @Bind(R.id.surname)
    LoyaltyEditText surName;
    @Bind(R.id.lastname)
    LoyaltyEditText lastName;
    @Bind(R.id.date_of_birth)
    LoyaltyTextView dob;
    @Bind(R.id.postal_code)
    LoyaltyEditText postalCode;
    @Bind(R.id.address_number)
    LoyaltyEditText addressNumber;
    @Bind(R.id.address)
    LoyaltyEditText address;
    @Bind(R.id.phone_number)
    LoyaltyEditText phoneNumber;
    @Bind(R.id.city)
    LoyaltyEditText city;
    @Bind(R.id.contact_picture)
    ImageView contactPicture;
    @Bind(R.id.busy_circle)
    ProgressBar busyCircle;
    @Bind(R.id.gender_spinner)
    Spinner genderSpinner;
    @Bind(R.id.country_spinner)
    Spinner countrySpinner;

    /**
     * The object mComm returns; saveProfile writes accepted values back into this same object.
     */
    private ProfileInfo profileInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details_v2);
        // onCreate reads mName, mGender and mDateOfBirth from this without null checks, so the
        // profile must be loaded before the screen opens.
        profileInfo = mComm.getProfileInfo();
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

        // Position 0 of the genders array is read as "male" and any other position as "female",
        // both here and in saveProfile.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.genders, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);

        // The country strings themselves are what saveProfile sends as mCountryCode and what
        // getPosition matches against below.
        CountryAdapter c=new CountryAdapter(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.countries));
        c.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(c);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        contactPicture.setImageBitmap(mClientConf.getMedia("avatar_image"));
        contactPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1; onActivityResult does not check it and treats any OK result as
                // this pick.
                startActivityForResult(i, 1);
            }
        });
        if (profileInfo.mPicture != null) {
            Glide.with(this)
                    .load(profileInfo.mPicture)
                    .dontAnimate()
                    .into(contactPicture);
        } else {
            contactPicture.setImageResource(R.drawable.ic_profile_picture_placeholder);
        }

        // For "1990-04-23" this gives year, month and day parts, shown below as "23-04-1990";
        // fewer than three parts leaves the field empty.
        String[] s = profileInfo.mDateOfBirth.split("-");
        // "male" selects position 0; every other value, not only "female", selects position 1.
        genderSpinner.setSelection(profileInfo.mGender.equals("male") ? 0 : 1);
        countrySpinner.setSelection(c.getPosition(profileInfo.mCountryCode));
        // The first word goes to surName and the rest to lastName, so "A B C" loads as "A" and
        // "B C".
        surName.setText(profileInfo.mName.split(" ")[0]);
        String[] nameParts = profileInfo.mName.split(" ", 2);
        // A one-word name such as "A" leaves lastName empty.
        lastName.setText(nameParts.length > 1 ? nameParts[1] : "");
        // Stored as year-month-day, shown as day-month-year
        dob.setText(s.length < 3 ? "" : s[2] + "-" + s[1] + "-" + s[0]);
        postalCode.setText(profileInfo.mZipCode);
        address.setText(profileInfo.mAddress);
        addressNumber.setText(profileInfo.mAddressNumber);
        city.setText(profileInfo.mCity);
        phoneNumber.setText(profileInfo.mPhoneNumber);

        // The setText calls above fire the changeMade watchers, so the flag is cleared only after
        // the form is filled; otherwise loading alone would count as an edit.
        dataChanged = false;
    }

    @OnTextChanged(value = {R.id.surname, R.id.lastname, R.id.city, R.id.postal_code, R.id.address_number, R.id.address, R.id.phone_number})
    public void changeMade() {
        // Any edit, even one typed back to the original text, keeps the flag set until the
        // activity is created again.
        dataChanged = true;
    }

    @OnClick({R.id.date_of_birth})
    public void pickDate(final View view) {
        // The dialog opens on today's date, not on the date already shown.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                // Produces the same day-month-year text that onCreate shows. saveProfile sends this
                // text and keeps year-month-day in the cached profile.
                String formattedDate = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year);
                ((TextView) view).setText(formattedDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, android.content.Intent data)
    {
        // Any other result, such as a cancelled pick, leaves the picture untouched.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                busyCircle.setVisibility(View.VISIBLE);
                Bitmap bitmap = Helpers.decodeUri(getContentResolver(), uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect; the PNG bytes are
                // Base64-encoded for the request.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                String picture = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                // The request carries only the picture, so it sends none of the form's unsaved
                // edits and does not touch dataChanged.
                ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest();
                profileUpdateRequest.mPicture = picture;
                final Bitmap newImage = bitmap;
                mComm.postData(profileUpdateRequest, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        busyCircle.setVisibility(View.GONE);
                        contactPicture.setImageBitmap(newImage);
                        // Asks mComm for the profile again, with no listener, once the new picture
                        // is stored.
                        mComm.getProfileInfo(true, null);
                    }

                    @Override
                    public void onError(String error) {
                        busyCircle.setVisibility(View.GONE);
                    }
                });
            } catch (FileNotFoundException e) {
                // The busy circle is hidden on every outcome: success, server error and a file
                // that cannot be opened.
                busyCircle.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu_header, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (dataChanged) {
                    showDiscardDialog();
                } else {
                    // Calls the parent's onBackPressed directly; calling this class's
                    // onBackPressed would run the changed-data check again.
                    PersonalDetailsActivity_v2.super.onBackPressed();
                }
                return true;
            case R.id.save:
                // The screen closes once the server has stored the update.
                saveProfile();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.discard_data_warning_title);
        builder.setMessage(getString(R.string.discard_data_warning_message) + "\n")
                .setPositiveButton(R.string.discard_data_warning_positive_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Bypasses this class's onBackPressed, so confirming closes the screen
                        // without asking again and the edits are dropped.
                        PersonalDetailsActivity_v2.super.onBackPressed();
                    }


                })
                .setNegativeButton(R.string.discard_data_warning_negative_button, new DialogInterface.OnClickListener() {
                    // Only dismisses the dialog; the screen stays open with the edits intact.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * Sends the form in one update request, and writes it into the loaded profileInfo once the
     * server has stored it.
     */
    private void saveProfile() {
        // Joined with one space so onCreate's split on the first space restores the same two
        // parts, e.g. "A" and "B C" save as "A B C".
        String name = surName.getText().toString() + " " + lastName.getText().toString();
        // The genders come from an ArrayAdapter, whose item id equals the position, so id 0 is the
        // first entry.
        String gender = (genderSpinner.getSelectedItemId() == 0) ? "male" : "female";
        String country=countrySpinner.getSelectedItem().toString();
        ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest();
        profileUpdateRequest.mName = name;
        // Sent in the shown day-month-year form; toStoredDate converts it only for the copy kept
        // in profileInfo.
        profileUpdateRequest.mDateOfBirth = dob.getText().toString();
        profileUpdateRequest.mGender = gender;
        profileUpdateRequest.mZipCode = postalCode.getText().toString();
        profileUpdateRequest.mAddress = address.getText().toString();
        profileUpdateRequest.mAddressNumber = addressNumber.getText().toString();
        profileUpdateRequest.mCity = city.getText().toString();
        profileUpdateRequest.mCountryCode=country;
        profileUpdateRequest.mPhoneNumber = phoneNumber.getText().toString();
        mComm.updateProfileInfo(profileUpdateRequest, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                // A rejected update shows the server's error, and the form and the cached
                // profile stay as they are.
                if (!Helpers.handleErrorCode(PersonalDetailsActivity_v2.this, mStrings, profileUpdateRequest)) {
                    // profileInfo is updated only after the server accepted the update, from the
                    // values captured when the request was built.
                    profileInfo.mName = name;
                    profileInfo.mDateOfBirth = toStoredDate(profileUpdateRequest.mDateOfBirth);
                    profileInfo.mGender = gender;
                    profileInfo.mZipCode = profileUpdateRequest.mZipCode;
                    profileInfo.mAddress = profileUpdateRequest.mAddress;
                    profileInfo.mAddressNumber = profileUpdateRequest.mAddressNumber;
                    profileInfo.mCity = profileUpdateRequest.mCity;
                    profileInfo.mCountryCode= country;
                    profileInfo.mPhoneNumber = profileUpdateRequest.mPhoneNumber;
                    // Closes through the parent's onBackPressed, skipping the changed-data check
                    // because the edits are now saved.
                    PersonalDetailsActivity_v2.super.onBackPressed();
                }
            }

            @Override
            public void onError(String error) {
                // The screen stays open with the edits, so saving can be tried again.
                Helpers.simpleNotification(PersonalDetailsActivity_v2.this, "error", error);
            }
        });
    }

    /**
     * Swaps the first and third dash-separated parts, so "23-04-1990" becomes "1990-04-23"; text
     * with fewer than three parts, such as "1990", comes back unchanged.
     */
    private static String toStoredDate(String shown) {
        String[] p = shown.split("-");
        return p.length < 3 ? shown : p[2] + "-" + p[1] + "-" + p[0];
    }

    /**
     * Same as VoucherActivity's hideKeyboard: the view only supplies the window token.
     */
    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
