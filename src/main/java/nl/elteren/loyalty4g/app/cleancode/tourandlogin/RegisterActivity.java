/*
 * Runs the sign-up screen. The register button turns on only when first name, last name and email
 * are non-blank and the trimmed password reaches the configured minimum length. A click first
 * fetches a register token, then posts a RegistrationRequest built with it, stores the returned
 * access token and loads the profile. After that the user goes either to favourite-store selection
 * or home with the profile's reward data, depending on Constants.USES_REGISTERCODE. Each failing
 * step dismisses the progress dialog and shows a notification.
 */
package nl.elteren.loyalty4g.app.cleancode.tourandlogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindInt;
import butterknife.OnClick;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.multipartner.SelectFavoriteStoreActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.authentication.RegisterToken;
import nl.elteren.loyalty4g.backend.objects.authentication.RegistrationRequest;

public class RegisterActivity extends LoyaltyActivity {

    @Bind(R.id.register_do_register) Button registerButton;
    @Bind(R.id.register_first_name) EditText firstName;
    @Bind(R.id.register_last_name) EditText lastName;
    @Bind(R.id.register_email) EditText email;
    @Bind(R.id.register_password) EditText password;
    @Bind(R.id.register_terms_and_conditions) TextView termsAndConditions;
    /**
     * Filled by binding from an integer resource; the watcher uses it as an inclusive lower bound
     * on the trimmed password length.
     */
    @BindInt(R.integer.min_password_length) int minPasswordLength;

    /**
     * Set from the return value of mComm.getProfileInfo and read later inside that call's success
     * callback to get the reward data.
     */
    private ProfileInfo profileInfo;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Helpers.addSlideTransition(getWindow());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        // set latest T&C's
        String termsOfUseString = mStrings.getString("TERMS_OF_USE_TEXT_URL").replace("\\\"", "");
        termsAndConditions.setText(Html.fromHtml(termsOfUseString));

        // set button text from client
        registerButton.setText(applicationStrings.getString("REGISTER_ACTION"));

        // disable register button
        registerButton.setEnabled(false);

        // add TextListeners to enable or disable register button
        TextWatcher inputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Re-evaluated after each edit in any of the four fields. With a minimum of 6, the
            // password "  abc12 " trims to 5 characters and keeps the button disabled even though
            // it is not blank.
            @Override
            public void afterTextChanged(Editable s) {
                // check for empty fields, if empty disable the register button
                boolean isEnabled = firstName.getText().toString().trim().length() != 0
                        && lastName.getText().toString().trim().length() != 0
                        && email.getText().toString().trim().length() != 0
                        && password.getText().toString().trim().length() >= minPasswordLength;
                registerButton.setEnabled(isEnabled);
            }
        };

        firstName.addTextChangedListener(inputTextWatcher);
        lastName.addTextChangedListener(inputTextWatcher);
        email.addTextChangedListener(inputTextWatcher);
        password.addTextChangedListener(inputTextWatcher);

    }

    @OnClick(R.id.register_do_register)
    protected void onRegister(){

        final ProgressDialog progressDialog = Helpers.showWaitDialog(this, null, mStrings.getString("Registreren..."));

        // Retrieve a register token from the server first
        final RegisterToken registerToken = new RegisterToken();
        // Registration has to wait for the token because RegistrationRequest is built inside this
        // success callback. The email and the password are each passed to it twice.
        mComm.getRegisterToken(registerToken, new Comm.UpdateListener() {

            @Override
            public void onUpdated() {

                // We have a register token, so we can do the actual request
                final RegistrationRequest request = new RegistrationRequest(registerToken.getToken(),
                        firstName.getText().toString(), lastName.getText().toString(),
                        email.getText().toString(), email.getText().toString(),
                        password.getText().toString(), password.getText().toString());

                // Trigger a registration request
                mComm.postData(request, new Comm.UpdateListener() {

                    @Override
                    public void onUpdated() {

                        // If handleErrorCode reports an error, the dialog is closed and nothing
                        // else happens; only otherwise is the access token from the response
                        // stored and the profile loaded.
                        if (Helpers.handleErrorCode(RegisterActivity.this, mStrings, request, mStrings.getString("REGISTER_ERROR"))) {
                            progressDialog.dismiss();
                            return;
                        }


                        Comm.setAccessToken(request.accessToken);

                        loadProfileInfo(progressDialog);
                    }

                    @Override
                    public void onError(String error) {
                        // Any error here shows the email-specific registration message; the error
                        // text itself is not displayed.
                        Helpers.simpleNotification(RegisterActivity.this, mStrings.getString("REGISTER_ERROR"), mStrings.getString("REGISTER_EMAIL_ERROR"));
                        progressDialog.dismiss();
                    }
                }, null, true, true);

            }

            @Override
            public void onError(String error) {
                // A token failure shows the raw error under the title "error".
                Helpers.simpleNotification(RegisterActivity.this, "error", error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * This method dismisses the dialog passed in by onRegister, on success and on failure alike.
     */
    private void loadProfileInfo(final ProgressDialog progressDialog) {

        profileInfo = mComm.getProfileInfo(true, new Comm.UpdateListener() {

            @Override
            public void onUpdated() {

                progressDialog.dismiss();

                // Start the next page
                if (Constants.USES_REGISTERCODE) {
                    // With register codes on, the user picks a favourite store next and the intent
                    // marks it as a first visit. The activity stack is not cleared on this branch,
                    // unlike the home branch.
                    Intent intent = new Intent(RegisterActivity.this, SelectFavoriteStoreActivity.class);
                    intent.putExtra("is_first_time", true);
                    startActivity(intent);

                    finish();
                } else {
                    // The reward data goes to the home screen as a Serializable extra under
                    // "extra_reward_data", and the back stack is cleared.
                    RewardData data = profileInfo.getRewardData();
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_reward_data", data);
                    goHome(RegisterActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
                    finish();
                }

            }

            @Override
            public void onError(String errorMessage) {
                Helpers.simpleNotification(RegisterActivity.this, "error", errorMessage);
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.register_close)
    protected void onClose(){
        // Closing behaves exactly like the system back button.
        onBackPressed();
    }

    /**
     * Uses the InputMethodManager set in onCreate, so it must not run before onCreate.
     */
    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
