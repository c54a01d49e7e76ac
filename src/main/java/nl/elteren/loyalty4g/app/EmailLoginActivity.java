/*
 * Signs a user in with email and password. Submitting shows a wait dialog and sends a LoginRequest
 * through Comm.loginWithEmail. On success the returned access token is stored and the client
 * information is fetched; merchants then go to MerchantActivity and everyone else to the home
 * screen, each in a fresh task. A failure at either step clears the token and shows an alert.
 */
package nl.elteren.loyalty4g.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import general.Helpers;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.authentication.LoginRequest;

public class EmailLoginActivity extends LoyaltyActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login_activity);

        final Comm comm = Comm.getInstance(this);
        final ApplicationStrings strings = comm.getApplicationStrings();
        // Only used here to look up the button's background drawable.
        final ClientConfigurations configurations = comm.getClientConfigurations();

        mHeaderText.setText(strings.getString("LOGIN"));

        final TextView emailLabel = (TextView)findViewById(R.id.email_TV);
        final EditText emailEditText = (EditText)findViewById(R.id.email_ET);
        emailEditText.setHint(strings.getString("EMAIL_HINT"));
        final TextView passwordLabel = (TextView)findViewById(R.id.password_TV);
        final EditText passwordEditText = (EditText)findViewById(R.id.password_ET);

        emailLabel.setText(strings.getString("EMAIL_LABEL"));
        passwordLabel.setText(strings.getString("PASSWORD"));

        final Button button = (Button) findViewById(R.id.submit);
        Helpers.setBackground(button, configurations.getMediaAsDrawable(getResources(), "login_register_button"));
        button.setText(strings.getString("LETS_GO"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog is dismissed in both login callbacks, so it is already closed when
                // the client-information callbacks run.
                final ProgressDialog dialog = Helpers.showWaitDialog(EmailLoginActivity.this, null, strings.getString("LOGGING_IN"));
                final LoginRequest request = new LoginRequest();
                request.setUsername(emailEditText.getText().toString());
                request.setPassword(passwordEditText.getText().toString());
                comm.loginWithEmail(request, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        dialog.dismiss();
                        // A non-zero error code on the success path is only logged; the flow still
                        // continues with whatever token the request holds.
                        if (request.errorCode != 0) {
                            Crashlytics.logException(new Exception("Login error: " + request.errorMessage + "(" + request.errorCode + ")"));
                        }
                        // The token is stored before the client information fetch below starts.
                        Comm.setAccessToken(request.mAccessToken);
                        comm.getClientInformation(true, new Comm.UpdateListener() {
                            @Override
                            public void onUpdated() {
                                if (comm.getProfileInfo().isMerchant()) {
                                    final Intent i = new Intent(EmailLoginActivity.this, MerchantActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back
                                    // does not return to this login screen.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                } else {
                                    goHome(EmailLoginActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
                                }
                                // Runs after either branch, so the login screen is finished in
                                // both cases.
                                finish();
                            }

                            @Override
                            public void onError(final String error) {
                                Crashlytics.logException(new Exception("Client information error: " + error));
                                // Clearing the token keeps a half-finished login from leaving a
                                // stored token behind.
                                Comm.setAccessToken(null);
                                Helpers.simpleNotification(EmailLoginActivity.this,
                                        mStrings.getString("CANT_LOGIN"), error);
                            }
                        });
                    }

                    @Override
                    public void onError(final String error) {
                        Crashlytics.logException(new Exception("Login error: " + error));
                        dialog.dismiss();
                        Comm.setAccessToken(null);
                        // The user always sees the wrong-credentials text here; the actual error
                        // goes only to Crashlytics.
                        Helpers.simpleNotification(EmailLoginActivity.this,
                                mStrings.getString("CANT_LOGIN"), mStrings
                                        .getString("WRONG_CREDENTIALS"));
                    }
                });
            }
        });
    }
}
