/*
 * Edits the signed-in user's profile one field at a time. Each row's value view carries an integer
 * tag, and every commit path (focus loss, Enter/Done, Back, the gender and date dialogs, the
 * country list result) funnels into onChange with that tag. onChange compares the value against
 * the cached ProfileInfo from Comm, validates it, updates the cache in place and sends a partial
 * ProfileUpdateRequest whose callbacks trigger refreshProfile. pendingUpdates counts outstanding
 * server round trips so that showProfile repaints only when the last one completes, and
 * showProfile avoids overwriting the field the user is typing in.
 */
package nl.elteren.loyalty4g.app.profile;

import adapters.LoyaltyListAdapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import customviews.KeyboardDismissListeningEditText;

import general.Helpers;
import general.activities.SearchableListActivity;

import java.util.Calendar;
import java.util.Locale;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;
import nl.elteren.loyalty4g.backend.objects.RewardData;

public class PersonalDetailsActivity extends LoyaltyActivity implements LoyaltyListAdapter.ChangeListener,
        KeyboardDismissListeningEditText.EditTextImeBackListener {
    private EditText nameField;
    private TextView genderView;
    private TextView dobView;
    private EditText addressField;
    private EditText cityField;
    private EditText zipField;
    private TextView countryView;
    private EditText phoneField;
    private EditText companyField;
    private ProfileInfo profileInfo;

    /**
     * The EditText currently holding focus, or null; set and cleared by focusListener and read by
     * onBackPressed, the picker click handlers and showProfile.
     */
    private EditText focusedField;
    /**
     * Outstanding server requests: incremented before refreshProfile in onCreate and before each
     * update in onChange, decremented in refreshProfile's callbacks, so the form is repainted only
     * once it returns to zero.
     */
    private int pendingUpdates = 0;

    /**
     * Commits a field when it loses focus; committing again after an Enter/Done commit does
     * nothing because onChange returns early when the cached value already equals the text.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String text = ((EditText) v).getText().toString();
                onChange(v, (Integer) v.getTag(), text);
                // Clears the tracked field only if it is this view, so a focus gain already
                // recorded for another field is not undone.
                if (focusedField == v) focusedField = null;
            } else {
                focusedField = (EditText) v;
            }
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Enter key from a hardware keyboard or the Done action both commit; returning
            // false leaves the default IME handling in place.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                String text = ((EditText)v).getText().toString();
                onChange(v, (Integer) v.getTag(), text);
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Text typed into a field is otherwise committed only on focus loss, so the focused field
        // is saved here before the activity closes.
        if (focusedField != null) {
            onChange(focusedField, (Integer) focusedField.getTag(), focusedField.getText().toString());
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard stays hidden on entry, and the window pans instead of resizing when it
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if(Constants.COMPANY_NAME_AT_TOP){
            setContentView(R.layout.activity_personal_details_company_name_at_top);
        }else{
            setContentView(R.layout.activity_personal_details);
        }
        // Up navigation is offered only to consumers; merchants and unverified merchants get no
        // home arrow.
        if (!mComm.getProfileInfo().isMerchant() && !mComm.getProfileInfo().isUnverifiedMerchant()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // One color from the client configuration is applied to every value view.
        int textColor = mClientConf.getColor("profile_right_side_text_color");

        getSupportActionBar().setTitle(getString("PERSONAL_DETAILS"));

        // Tags 0 to 8 select the case in onChange; city uses 8 although it sits between address
        // (3) and zip (4), and country's tag 5 also serves as the request code for the country
        // list.
        nameField = (EditText) findViewById(R.id.namelayout).findViewById(R.id.value);
        nameField.setTag(0);
        nameField.setOnFocusChangeListener(focusListener);
        nameField.setOnEditorActionListener(editorActionListener);
        nameField.setTextColor(textColor);

        // Gender and country get no focus or editor listeners; they change only through their
        // click handlers below.
        genderView = (TextView) findViewById(R.id.gender).findViewById(R.id.value);
        genderView.setTag(1);
        genderView.setTextColor(textColor);

        dobView = (TextView) findViewById(R.id.dob).findViewById(R.id.value);
        dobView.setTag(2);
        dobView.setOnEditorActionListener(editorActionListener);
        dobView.setTextColor(textColor);

        addressField = (EditText) findViewById(R.id.address).findViewById(R.id.value);
        addressField.setTag(3);
        addressField.setOnFocusChangeListener(focusListener);
        addressField.setOnEditorActionListener(editorActionListener);
        addressField.setTextColor(textColor);

        cityField = (EditText) findViewById(R.id.city).findViewById(R.id.value);
        cityField.setTag(8);
        cityField.setOnFocusChangeListener(focusListener);
        cityField.setOnEditorActionListener(editorActionListener);
        cityField.setTextColor(textColor);

        zipField = (EditText) findViewById(R.id.zip).findViewById(R.id.value);
        zipField.setTag(4);
        zipField.setOnFocusChangeListener(focusListener);
        zipField.setOnEditorActionListener(editorActionListener);
        zipField.setTextColor(textColor);

        countryView = (TextView) findViewById(R.id.country).findViewById(R.id.value);
        countryView.setTag(5);
        countryView.setTextColor(textColor);

        phoneField = (EditText) findViewById(R.id.phonenumber).findViewById(R.id.value);
        phoneField.setTag(6);
        phoneField.setOnFocusChangeListener(focusListener);
        phoneField.setOnEditorActionListener(editorActionListener);
        phoneField.setTextColor(textColor);
        
        companyField = (EditText) findViewById(R.id.company_or_licenseplate).findViewById(R.id.value);
        // When the flag is off the row is hidden and no tag is set, and showProfile also skips
        // this field, so it never reaches onChange.
        if (Constants.HAS_COMPANY_FIELD) {
            companyField.setTag(7);
            companyField.setOnFocusChangeListener(focusListener);
            companyField.setOnEditorActionListener(editorActionListener);
            companyField.setTextColor(textColor);
        } else {
            findViewById(R.id.company_or_licenseplate).setVisibility(View.GONE);
        }


        genderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Clearing focus first makes focusListener commit any pending text before the
                // dialog takes over.
                if (focusedField != null) focusedField.clearFocus();
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDetailsActivity.this);
                final String maleString = mStrings.getString("GENDER_MALE");
                final String[] options = new String[]{maleString, mStrings.getString("GENDER_FEMALE")};
                builder.setItems(options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String opt = options[which];
                        ((TextView)v).setText(opt);
                        // The view shows the localized label while the profile stores "male" or
                        // "female", chosen by comparing the picked option with the male label.
                        String value = opt.equals(maleString) ? "male" : "female";
                        onChange(v, (Integer)v.getTag(), value);
                    }
                });
                builder.show();
            }
        });
        dobView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (focusedField != null) focusedField.clearFocus();
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                // The picker opens on today's date, not on the stored birth date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(PersonalDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        DateFormat.getDateFormat(PersonalDetailsActivity.this);
                        
                        // Day-month-year whatever the device locale, which is what gets stored and
                        // sent.
                        String date = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year);
                        ((TextView) v).setText(date);
                        // DatePicker months are zero-based, hence the +1 above: 5 March 1990
                        // arrives as monthOfYear 2 and is stored as "05-03-1990".
                        onChange(v, (Integer) v.getTag(), date);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        countryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (focusedField != null) focusedField.clearFocus();
                // The list preselects the device locale's country name rather than the stored one;
                // the choice comes back through onActivityResult with the tag as request code.
                Intent i = new Intent(PersonalDetailsActivity.this, SearchableListActivity.class);
                i.putExtra("data", Helpers.getListOfCountries());
                i.putExtra("set_selected", Locale.getDefault().getDisplayCountry());
                startActivityForResult(i, (Integer) v.getTag());
            }
        });

        // The cached profile is shown at once, then replaced when the forced reload in
        // refreshProfile returns.
        profileInfo = mComm.getProfileInfo();
        // Merchants do not see the consumer-only section.
        if(profileInfo.isMerchant()) {
            findViewById(R.id.consumer_only).setVisibility(View.GONE);
        }
        showProfile(profileInfo);
        applyStrings(mStrings);

        // reload all details from the server
        pendingUpdates++;
        // The increment just above is balanced by the decrement in refreshProfile's callback, so
        // this first reload repaints the form when no update is in flight.
        refreshProfile();
    }

    /**
     * Each field is rewritten only when no field is tracked as focused, or when the tracked field
     * is a different one that still holds focus; the company row also needs HAS_COMPANY_FIELD and
     * shows the license plate or the company name depending on HAS_LICENSE_PLATE.
     */
    private void showProfile(ProfileInfo profileInfo) {

        if (focusedField == null || focusedField != nameField && focusedField.hasFocus())
           nameField.setText(profileInfo.mName);

        // The stored value is mapped back to a localized label; any value other than "male" shows
        // as female.
        if (focusedField == null || focusedField != genderView && focusedField.hasFocus())
           genderView.setText(profileInfo.mGender.equals("male") ? mStrings.getString("GENDER_MALE") : mStrings.getString("GENDER_FEMALE"));

        if (focusedField == null || focusedField != dobView && focusedField.hasFocus())
            dobView.setText(profileInfo.mDateOfBirth);

        if (focusedField == null || focusedField != addressField && focusedField.hasFocus())
            addressField.setText(profileInfo.mAddress);
        
        if (focusedField == null || focusedField != cityField && focusedField.hasFocus())
            cityField.setText(profileInfo.mCity);

        if (focusedField == null || focusedField != zipField && focusedField.hasFocus())
            zipField.setText(profileInfo.mZipCode);

        if (focusedField == null || focusedField != countryView && focusedField.hasFocus())
            countryView.setText(profileInfo.mCountry);

        if (focusedField == null || focusedField != phoneField && focusedField.hasFocus())
            phoneField.setText(profileInfo.mPhoneNumber);

        if ((focusedField == null || focusedField != companyField && focusedField.hasFocus()) && Constants.HAS_COMPANY_FIELD)
            if (Constants.HAS_LICENSE_PLATE)
                companyField.setText(profileInfo.mLicensePlate);
            else
                companyField.setText(profileInfo.mCompany);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The country list is the only activity started for a result here; its request code is the
        // country tag 5, which routes onChange to the country case, where the view argument is not
        // used.
        if (resultCode == RESULT_OK) {
            String selected = data.getStringExtra("choice");
            countryView.setText(selected);
            onChange(focusedField, requestCode, selected);
        }
    }

    /**
     * Sets each row's label and the shared background image, then the hints; the name row gets no
     * hint.
     */
    private void applyStrings(ApplicationStrings apps) {
        BitmapDrawable bgDrawable = mClientConf.getMediaAsDrawable(getResources(), "profile_cell_image");
        View cell;
        cell = findViewById(R.id.namelayout);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("NAME_LABEL"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.gender);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("GENDER_LABEL"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.dob);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("DATE_OF_BIRTH"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.address);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("ADDRESS"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.city);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("CITY"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.zip);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("ZIP_CODE"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.country);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("COUNTRY_LABEL"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        cell = findViewById(R.id.phonenumber);
        ((TextView)cell.findViewById(R.id.name)).setText(apps.getString("PHONE_NUMBER"));
        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);
        
        cell = findViewById(R.id.company_or_licenseplate);
        // The label reads license plate or company name depending on HAS_LICENSE_PLATE, matching
        // what showProfile and onChange store for this row.
        String placeHolderText = Constants.HAS_LICENSE_PLATE ? apps.getString("LICENSE_PLATE") : apps.getString("COMPANY_NAME");
        ((TextView)cell.findViewById(R.id.name)).setText(placeHolderText);

        Helpers.setBackground(cell.findViewById(R.id.background), bgDrawable);

        // set hints
        genderView.setHint(apps.getString("GENDER_HINT"));
        dobView.setHint(apps.getString("DATE_OF_BIRTH_HINT"));
        addressField.setHint(apps.getString("ADDRESS_HINT"));
        cityField.setHint(apps.getString("CITY_HINT"));
        zipField.setHint(apps.getString("ZIP_CODE_HINT"));
        countryView.setHint(apps.getString("COUNTRY_HINT"));
        // The company row only has a hint in license-plate mode.
        placeHolderText = Constants.HAS_LICENSE_PLATE ? apps.getString("LICENSE_PLATE_HINT"): "";
        companyField.setHint(placeHolderText);
    }

    // Listeners

    @Override
    public void onChange(View v, int tag, String value) {
        // Every commit path ends here. The cached profile is changed in place before the request
        // is sent, so a second commit with the same text returns early; invalid input shows a
        // message, restores the cached value in the view and sends nothing.
        Comm comm = Comm.getInstance(this);
        final ProfileUpdateRequest request = new ProfileUpdateRequest();
        ProfileInfo profileInfo = comm.getProfileInfo();

        // Each case fills only its own request field, so the request carries just the changed
        // value, plus the license plate added after the switch.
        switch (tag) {
        case 0: // namelayout
            // An unchanged value returns early, before any request is built or the pending count
            // is touched; every case follows this pattern.
            if (!profileInfo.mName.equals(value)) {
                request.mName = value;
                profileInfo.mName = value;
            } else {
                return;
            }
            break;
        case 1: // gender
            if (!profileInfo.mGender.equals(value)) {
                request.mGender = value;
                profileInfo.mGender = value;
            } else {
                return;
            }
            break;
        case 2: // dob
            if (!profileInfo.mDateOfBirth.equals(value)) {
                request.mDateOfBirth = value;
                profileInfo.mDateOfBirth = value;
            } else {
                return;
            }
            break;
        case 3: // address
            if (!profileInfo.mAddress.equals(value)) {
                request.mAddress = value;
                profileInfo.mAddress = value;
            } else {
                return;
            }
            break;
        case 4: // zip
            if (!profileInfo.mZipCode.equals(value)) {
                // Zip codes longer than six characters are rejected; "1234 AB" counts seven
                // including the space.
                if(value.length()>6){
                    Helpers.simpleNotification(this, null, mStrings.getString("INVALID_ZIP_CODE_MESSAGE"));
                    setFieldText(v, profileInfo.mZipCode);
                    return;
                }
                request.mZipCode = value;
                profileInfo.mZipCode = value;
            } else {
                return;
            }
            break;
        case 5: // country
            if (!profileInfo.mCountry.equals(value)) {
                request.mCountry = value;
                profileInfo.mCountry = value;
            } else {
                return;
            }
            break;
        case 6: // phone
            if (!profileInfo.mPhoneNumber.equals(value)) {
                // Phone numbers longer than ten characters are rejected, counting any spaces or
                // plus sign.
                if(value.length()>10){
                    Helpers.simpleNotification(this, null, mStrings.getString("INVALID_PHONE_MESSAGE"));
                    setFieldText(v, profileInfo.mPhoneNumber);
                    return;
                }
                request.mPhoneNumber = value;
                profileInfo.mPhoneNumber = value;
            } else {
                return;
            }
            break;
        case 7: // company or license
            if (Constants.HAS_LICENSE_PLATE) {
                if (!profileInfo.mLicensePlate.equals(value)) {
                    // The plate is formatted before the length check, so the limit of 8 includes
                    // the inserted dashes: "ab12cd" becomes "AB-12-CD", exactly 8. The comparison
                    // with the stored plate uses the raw input.
                    String licensePlate = formatLicensePlate(value);
                    if (licensePlate.length() > 8) {
                        Helpers.simpleNotification(this, null, mStrings.getString("INVALID_PLATE_MESSAGE"));
                        setFieldText(v, profileInfo.mLicensePlate);
                        return;
                    }
                    request.mLicensePlate = licensePlate;
                    profileInfo.mLicensePlate = licensePlate;
                } else {
                    return;
                }
            } else {
                if (!profileInfo.mCompany.equals(value)) {
                    request.mCompany = value;
                    profileInfo.mCompany = value;
                } else {
                    return;
                }
            }
            break;
        case 8: // city
            if (!profileInfo.mCity.equals(value)) {
                // Only ASCII letters and spaces pass, so names with digits, hyphens or accented
                // letters are refused; an empty string also fails because the pattern needs at
                // least one character.
                if (!value.matches("[a-zA-Z ]+")) {
                    Helpers.simpleNotification(this, null, mStrings.getString("INVALID_CITY_MESSAGE"));
                    setFieldText(v, profileInfo.mCity);
                    return;
                }
                request.mCity = value;
                profileInfo.mCity = value;
            } else {
                return;
            }
        }

        // always send the current license plate along with the update
        request.mLicensePlate = profileInfo.mLicensePlate;

        // Balanced by refreshProfile, which both callbacks below call and which decrements once
        // when its reload finishes.
        pendingUpdates++;
        comm.updateProfileInfo(request, new Comm.UpdateListener() {

            @Override
            public void onUpdated() {
                // The reward notification is shown only when handleErrorCode returns false for the
                // request.
                if (!Helpers.handleErrorCode(PersonalDetailsActivity.this, mStrings, request)) {
                	RewardData data = request.getRewardData();
                	if(data != null) {
                		showRewardNotification(data, null, true);
                	}
                }
                refreshProfile();
            }

			@Override
			public void onError(String message) {
				// Even on failure the profile is reloaded so the form can resync with the server's
				// data.
				refreshProfile();
			}
        });

    }

    /**
     * Forces a reload through Comm and keeps the returned object in the field that the callback
     * shows. With two updates in flight the count goes from 2 to 1 after the first reload, so only
     * the second reload repaints; an error decrements without repainting.
     */
    private void refreshProfile() {
        profileInfo = mComm.getProfileInfo(true, new Comm.UpdateListener() {

            @Override
            public void onUpdated() {
                pendingUpdates--;
                if (pendingUpdates == 0) showProfile(profileInfo);
            }

			@Override
			public void onError(String message) {
				pendingUpdates--;
			}
        });
    }

    /**
     * Casts to EditText; it is called only for the zip, phone, plate and city fields, which all
     * are EditTexts.
     */
    private void setFieldText(View v, String text) {
        EditText field = (EditText) v;
        field.setText(text);
    }

    /**
     * Uppercases and strips dashes, then regroups. If four characters of the same kind (digit
     * versus anything else) appear in a row, dashes go before indexes 2 and 4, so "12ABCD" becomes
     * "12-AB-CD". Otherwise a dash goes at each change between digit and non-digit, so "AB12C"
     * becomes "AB-12-C". Empty input yields an empty string.
     */
    private String formatLicensePlate(String licensePlate) {
        StringBuilder formatted = new StringBuilder();
        licensePlate = licensePlate.toUpperCase().replaceAll("-", "");
        int length = licensePlate.length();

        boolean eightChar = false;
        if (length != 0) {
            Character prevChar;
            Character thisChar;
            prevChar = licensePlate.charAt(0);
            int count = 1;
            for (int i = 1; i < length; ++i) {
                thisChar = licensePlate.charAt(i);
                if (Character.isDigit(prevChar) == Character.isDigit(thisChar)) {
                    count++;
                } else {
                    count = 1;
                }
                // A fourth consecutive same-kind character is enough, and the scan stops at the
                // first such run.
                if (count == 4) {
                    eightChar = true;
                    break;
                }
                prevChar = thisChar;
            }

            if (eightChar) {
                for (int i = 0; i < length; ++i) {
                    if (i == 2 || i == 4) {
                        formatted.append("-");
                    }
                    formatted.append(licensePlate.charAt(i));
                }
            } else {
                prevChar = licensePlate.charAt(0);
                int i = 0;
                // a dash is inserted before each switch between letters and digits;
                // the index only advances once the character itself is appended
                while (i < length) {
                    thisChar = licensePlate.charAt(i);
                    if (thisChar != '-' && Character.isDigit(prevChar) != Character.isDigit(thisChar)) {
                        // After a dash, prevChar becomes this character, so the next pass compares
                        // it with itself and appends it without another dash.
                        formatted.append("-");
                    } else {
                        formatted.append(thisChar);
                        i++;
                    }

                    prevChar = thisChar;
                }
            }
        }
        return formatted.toString();
    }


    @Override
    public void onImeBack(KeyboardDismissListeningEditText editText, String text) {
        if (focusedField != null) {
            focusedField.clearFocus();
        }
    }
}
