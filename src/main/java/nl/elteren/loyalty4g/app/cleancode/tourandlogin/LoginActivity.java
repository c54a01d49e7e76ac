/*
 * Runs the email and password login screen. The login button stays disabled until both fields hold
 * non-blank text; a click sends a LoginRequest through Comm and stores the returned access token.
 * It then fetches client information and sends merchants to MerchantActivity and everyone else
 * home, clearing the task. A failure at either step clears the access token and shows a
 * notification, and a reset-password dialog posts a ResetPasswordRequest for a typed email.
 */
package nl.elteren.loyalty4g.app.cleancode.tourandlogin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import general.Helpers;

import nl.elteren.loyalty4g.app.MerchantActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.authentication.LoginRequest;
import nl.elteren.loyalty4g.backend.objects.social.ResetPasswordRequest;

public class LoginActivity extends LoyaltyActivity {


    @Bind(R.id.login_do_login) Button loginButton;
    @Bind(R.id.login_email) EditText email;
    @Bind(R.id.login_password) EditText password;
    @Bind(R.id.login_terms_and_conditions) TextView termsAndConditions;
    @Bind(R.id.reset_password) View resetPassword;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Helpers.addSlideTransition(getWindow());
        super.onCreate(savedInstanceState);

        // The bound fields are read right after this call, so their binding must already be in
        // place once it returns.
        setContentView(R.layout.activity_login);

        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // set latest T&C's
        String termsOfUseString = mStrings.getString("TERMS_OF_USE_TEXT_URL").replace("\\\"", "");
        // The replace above strips each backslash-quote pair, so a value like <a href=\"u\">
        // becomes <a href=u> before Html.fromHtml parses it. LinkMovementMethod lets the rendered
        // links respond to taps.
        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndConditions.setText(Html.fromHtml(termsOfUseString));

        // Set strings from client
        loginButton.setText(applicationStrings.getString("LOGIN_ACTION"));

        // disable login button
        loginButton.setEnabled(false);

        // One watcher serves both fields and fires only on edits, which is why the button is
        // disabled beforehand. Trimming makes whitespace-only input count as empty: email "a@b"
        // with password "  " keeps the button off.
        TextWatcher inputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // check for empty fields, if empty disable the login button
                boolean isEnabled = email.getText().toString().trim().length() != 0 && password.getText().toString().trim().length() != 0;
                loginButton.setEnabled(isEnabled);
            }
        };
        email.addTextChangedListener(inputTextWatcher);
        password.addTextChangedListener(inputTextWatcher);
    }

    @OnClick(R.id.login_do_login)
    protected void onLogin(){

        final ProgressDialog progressDialog = Helpers.showWaitDialog(this, null, mStrings.getString("LOGGING_IN"));

        // The text is sent untrimmed, even though the enable check trimmed it.
        final LoginRequest loginRequest = new LoginRequest(email.getText().toString(), password.getText().toString());
        mComm.loginWithEmail(loginRequest, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {

                progressDialog.dismiss();
                // A nonzero error code is only reported to Crashlytics; the flow still goes on to
                // store the token and fetch client information.
                if (loginRequest.errorCode != 0) {
                    Crashlytics.logException(new Exception("Login error: " + loginRequest.errorMessage + "(" + loginRequest.errorCode + ")"));
                }

                Comm.setAccessToken(loginRequest.mAccessToken);
                // The progress dialog is already dismissed at this point, so nothing shows
                // progress while client information loads.
                mComm.getClientInformation(true, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        // If user is a Merchant, start the MerchantActivity
                        if (mComm.getProfileInfo().isMerchant())
                        {
                            Intent intent = new Intent(LoginActivity.this, MerchantActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so
                            // pressing back cannot return to login; goHome gets the same flags.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            goHome(LoginActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
                        }

                        // finish runs on both branches, after the next activity has been started.
                        finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Clearing the token undoes the one set after login, so a half-finished
                        // login leaves the token null.
                        Comm.setAccessToken(null);
                        Helpers.simpleNotification(LoginActivity.this, mStrings.getString("CANT_LOGIN"), errorMessage);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Something went wrong when logging in
                Crashlytics.logException(new Exception("Login error: " + error));
                progressDialog.dismiss();
                Comm.setAccessToken(null);
                // The user always sees the wrong-credentials text here; the actual error string
                // reaches only Crashlytics.
                Helpers.simpleNotification(LoginActivity.this, mStrings.getString("CANT_LOGIN"), mStrings.getString("WRONG_CREDENTIALS"));
            }
        });

    }

    @OnClick(R.id.login_close)
    protected void onClose(){
        // Closing behaves exactly like the system back button.
        onBackPressed();
    }

    @OnClick(R.id.reset_password)
    protected void resetPassword() {
        // Inflated with no parent because the AlertDialog takes the view through setView.
        View alertView = LayoutInflater.from(this).inflate(R.layout.reset_password, null, false);
        final EditText emailField = ButterKnife.findById(alertView, R.id.reset_password_email);
        new AlertDialog.Builder(this)
                .setTitle(R.string.reset_password)
                .setView(alertView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.do_reset_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = emailField.getText().toString();
                        // A blank or whitespace-only entry only shows a prompt. The dialog has
                        // already closed by then, so the user has to open it again.
                        if(email.trim().length() == 0) {
                            Helpers.simpleNotification(LoginActivity.this, null, getString(R.string.reset_password_enter_email));
                        }
                        else {
                            final ResetPasswordRequest request = new ResetPasswordRequest(email);
                            request.post(new Comm.UpdateListener() {
                                @Override
                                public void onUpdated() {
                                    // The success message is shown only when handleErrorCode
                                    // returns false for this request.
                                    if(!Helpers.handleErrorCode(LoginActivity.this, mStrings, request)) {
                                        Helpers.simpleNotification(LoginActivity.this, null,  mStrings.getString("PASSWORD_RESET_SUCCESS"));
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    Helpers.simpleNotification(LoginActivity.this, null, error);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Uses the inputMethodManager set in onCreate, so it must not be called before onCreate runs;
     * the view only supplies the window token.
     */
    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
