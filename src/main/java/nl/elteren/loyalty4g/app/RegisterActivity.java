/*
 * Registers a new account from a four-field form, then routes the user onward. Tapping the
 * register button runs validateForm, shows a wait dialog and chains three Comm callbacks in order:
 * fetch a registration token, post a RegistrationRequest carrying it, then load the profile. Each
 * failure branch shows an alert and dismisses the wait dialog. On success the user goes to
 * favourite-store selection or home, depending on Constants.USES_REGISTERCODE, and this activity
 * finishes. The profileInfo field links the last callback to the home branch.
 */
package nl.elteren.loyalty4g.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import general.Helpers;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.multipartner.SelectFavoriteStoreActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.authentication.RegisterToken;
import nl.elteren.loyalty4g.backend.objects.authentication.RegistrationRequest;

public class RegisterActivity extends LoyaltyActivity {

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText passwordField;

    /**
     * Set from the return value of getProfileInfo and read inside that same call's onUpdated
     * callback, so the home branch relies on the callback running after the call has returned.
     */
    ProfileInfo profileInfo = null;

    /**
     * Extra key sent to SelectFavoriteStoreActivity to mark that it was reached straight after
     * registration.
     */
    private final String firstTimeKey = "is_first_time";

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_activity);
        // Cached so hideKeyboard can reuse it without looking up the system service again.
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mHeaderText.setText(mStrings.getString("REGISTER"));
        findViewById(R.id.background);

        TextView firstNameLabel = (TextView) findViewById(R.id.firstname_TV);
        firstNameField = (EditText) findViewById(R.id.firstname_ET);
        TextView lastNameLabel = (TextView) findViewById(R.id.lastname_TV);
        lastNameField = (EditText) findViewById(R.id.lastname_ET);
        TextView emailLabel = (TextView) findViewById(R.id.email_TV);
        emailField = (EditText) findViewById(R.id.email_ET);
        TextView passwordLabel = (TextView) findViewById(R.id.password_TV);
        passwordField = (EditText) findViewById(R.id.password_ET);

        // Label, hint and button texts are looked up by key in mStrings rather than set from the
        // layout.
        firstNameLabel.setText(mStrings.getString("FIRST_NAME_LABEL"));
        firstNameField.setHint(mStrings.getString("FIRST_NAME_HINT"));
        lastNameLabel.setText(mStrings.getString("LAST_NAME_LABEL"));
        lastNameField.setHint(mStrings.getString("LAST_NAME_HINT"));
        emailLabel.setText(mStrings.getString("EMAIL_LABEL"));
        emailField.setHint(mStrings.getString("EMAIL_HINT"));
        passwordLabel.setText(mStrings.getString("PASSWORD"));
        Button registerButton = (Button) findViewById(R.id.email_register_button);
        // The button background is a drawable taken from the client configuration's media, not a
        // layout resource.
        Helpers.setBackground(registerButton, mClientConf.getMediaAsDrawable(getResources(), "login_register_button"));
        registerButton.setText(mStrings.getString("LETS_GO"));

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid form stops here; validateForm has already shown its own alert
                // explaining which field failed.
                if (validateForm()) {
                    final ProgressDialog waitDialog = Helpers.showWaitDialog(RegisterActivity.this, null, mStrings.getString("Registreren..."));
                    final RegisterToken registerToken = new RegisterToken();
                    // The token request must finish first, because Comm fills registerToken before
                    // onUpdated and the registration request needs that token.
                    mComm.getRegisterToken(registerToken, new Comm.UpdateListener() {

                        @Override
                        public void onUpdated() {
                            // Field texts are read when the token arrives, not when the button is
                            // tapped; the email and password strings are each passed twice.
                            final RegistrationRequest request = new RegistrationRequest(registerToken.getToken(), firstNameField.getText().toString(), lastNameField.getText().toString(), emailField.getText().toString(), emailField.getText().toString(), passwordField.getText().toString(), passwordField.getText().toString());
                            mComm.postData(request, new Comm.UpdateListener() {
                                @Override
                                public void onUpdated() {
                                    // The access token from the response is stored before the
                                    // error check, so the profile request further down runs after
                                    // it has been set.
                                    Comm.setAccessToken(request.accessToken);
                                    // A true result from handleErrorCode leads only to dismissing
                                    // the wait dialog; a false result goes on to load the profile.
                                    if (!Helpers.handleErrorCode(RegisterActivity.this, mStrings, request, mStrings.getString("REGISTER_ERROR"))) {
                                        profileInfo = mComm.getProfileInfo(true, new Comm.UpdateListener() {
                                            @Override
                                            public void onUpdated() {
                                                waitDialog.dismiss();
                                                // Register-code builds go to favourite-store
                                                // selection flagged as first time; other builds go
                                                // home carrying the profile's reward data for the
                                                // reward popup.
                                                if (Constants.USES_REGISTERCODE) {
                                                    Intent favoriteStore = new Intent(RegisterActivity.this, SelectFavoriteStoreActivity.class);
                                                    favoriteStore.putExtra(firstTimeKey, true);
                                                    startActivity(favoriteStore);
                                                    finish();
                                                } else {
                                                    RewardData rewardData = profileInfo.getRewardData();
                                                    Bundle extras = new Bundle();
                                                    extras.putSerializable(RewardPopupDialog.REWARD_DATA, rewardData);
                                                    // NEW_TASK together with CLEAR_TASK empties the back
                                                    // stack, so Back from home cannot return to this
                                                    // form.
                                                    goHome(RegisterActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
                                                    finish();
                                                }


                                            }
                                            @Override
                                            public void onError(String message) {
                                                Helpers.simpleNotification(RegisterActivity.this, "error", message);
                                                waitDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        waitDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    // The server message is ignored here; any failure of the
                                    // registration post shows the same fixed email error text.
                                    Helpers.simpleNotification(RegisterActivity.this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_EMAIL_ERROR"));
                                    waitDialog.dismiss();
                                }
                            }, null, true, true);
                        }

                        @Override
                        public void onError(String message) {
                            Helpers.simpleNotification(RegisterActivity.this, "error", message);
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns true only when every field passes; otherwise it shows one alert and returns false.
     * Any empty field gives the generic message. If none is empty, the checks run in order and
     * only the first failure is reported: first name at least 2 characters, last name at least 2,
     * a valid email, password at least 6. Example: first name "A" with all other fields valid
     * shows ALERT_S1 and returns false.
     */
    private boolean validateForm() {
        if (firstNameField.length() != 0 && lastNameField.length() != 0 && passwordField.length() != 0 && emailField.length() != 0) {
            if (firstNameField.length() < 2) {
                Helpers.simpleNotification(this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_ERROR_ALERT_S1"));
            } else if (lastNameField.length() < 2) {
                Helpers.simpleNotification(this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_ERROR_ALERT_S2"));
            } else if (!Helpers.isValidEmail(emailField.getText().toString())) {
                Helpers.simpleNotification(this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_ERROR_ALERT_S3"));
            } else if (passwordField.length() < 6) {
                Helpers.simpleNotification(this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_ERROR_ALERT_S4"));
            } else {
                return true;
            }
        } else {
            Helpers.simpleNotification(this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_ERROR_MESSAGE"));
        }
        return false;
    }


    /**
     * Hides the soft keyboard for the window that contains v, using the manager cached in
     * onCreate.
     */
    public void hideKeyboard(View v){
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
