/*
 * Builds the tour's login screen. It starts collapsed with an email button and an optional
 * Facebook area, and the email button expands it to show login, register and close controls with
 * fade animations. Register and the Facebook overlay both open a terms-of-use dialog first; its
 * agree button then starts RegisterActivity or clicks the hidden Facebook login button. Password
 * reset posts the entered email through Comm and picks a message from the reply's error code. A
 * Facebook login sends the SDK token to the backend, then either stores the backend token and goes
 * home or shows an error and logs out of Facebook.
 */
package nl.elteren.loyalty4g.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import general.Helpers;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.authentication.LoginRequest;
import nl.elteren.loyalty4g.backend.objects.social.ResetPasswordRequest;

/**
 * Fragment for login screen
 */
public class LoginFragment
    extends LoyaltyFragment

{
    // Constants.
    public static final String TAG = "LoginFragment";

    /**
     * Stock fade animations loaded in onCreateView and shared by the expand and collapse handlers;
     * one instance is started on several views at the same time.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Shown together with the expanded email controls and made invisible again when they collapse,
     * so it keeps its height either way.
     */
    private View spacingView;

    /**
     * Creates the fragment with no arguments; everything it shows is set up in onCreateView.
     */
    public static LoginFragment newInstance()
    {
        return (new LoginFragment());
    }

    private Button useEmailButton;
    private Button loginTextButton;
    private Button registerTextButton;
    private Button closeButton;
    private RelativeLayout loginImageLayout;
    private RelativeLayout loginImage2Layout;

    private boolean loginInProgress;
    private boolean loggedIn = false;

    //Facebook login
    private LoginButton facebookLoginButton;
    private TextView facebookLabelView;
    private FrameLayout facebookFrameLayout;
    /**
     * Receives Facebook login results; it only reaches the registered callback because
     * onActivityResult forwards every result to it.
     */
    private CallbackManager callbackManager;
    private TextView resetPasswordTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The SDK is initialised and the callback manager created here, before onCreateView
        // registers the login button with that manager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mView is read right after this call, so the base inflation of fragment_tour_login must
        // come first.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_tour_login);

        spacingView = mView.findViewById(R.id.viewSpacing);

        useEmailButton = (Button) mView.findViewById(R.id.loginImageButton);
        // The email button uses the Facebook text colour setting, while the login, register and
        // Facebook label texts use the email colour setting.
        useEmailButton.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Login.facebook_login_text_color));
        useEmailButton.setVisibility(View.VISIBLE);

        loginTextButton = (Button) mView.findViewById(R.id.textLogin);
        loginTextButton.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Login.email_login_text_color));
        // Login opens the email login screen directly, with no terms dialog in between.
        loginTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EmailLoginActivity.class));
            }
        });

        registerTextButton = (Button) mView.findViewById(R.id.textRegister);
        registerTextButton.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Login.email_login_text_color));
        // Register first shows the terms-of-use text as HTML with clickable links; only the agree
        // button starts RegisterActivity, and cancel just closes the dialog.
        registerTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                TextView textView = new TextView(getActivity());
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                String termsText = Comm.getInstance(getActivity()).getApplicationStrings().getString("TERMS_OF_USE_TEXT_URL");
                // Every backslash-quote pair is removed before the text is parsed as HTML; plain
                // quotes without a backslash are kept.
                String parsedHtml = termsText.replace("\\\"", "");
                Spanned html = Html.fromHtml(parsedHtml);
                textView.setText(html);
                builder.setView(textView);
                builder.setPositiveButton(mStrings.getString("TERMS_OF_USE_AGREE"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), RegisterActivity.class));
                    }
                });
                builder.setNegativeButton(mStrings.getString("CANCEL"), null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        loginImageLayout = (RelativeLayout) mView.findViewById(R.id.loginImage);
        // Collapsed-state background; the second layout below holds the expanded-state background,
        // and the two swap on expand and collapse.
        Helpers.setBackground(loginImageLayout, mClientConf.getMediaAsDrawable(getResources(),
            "email_login_button_state_1_new"));

        loginImage2Layout = (RelativeLayout) mView.findViewById(R.id.loginImage2);
        Helpers.setBackground(loginImage2Layout, mClientConf.getMediaAsDrawable(getResources(),
            "email_login_button_state_2_new"));

        closeButton = (Button) mView.findViewById(R.id.closeButton);

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        facebookFrameLayout = (FrameLayout) mView.findViewById(R.id.framelayout_facebook);
        Helpers.setBackground(facebookFrameLayout, mClientConf.getMediaAsDrawable(getResources(),
                "facebook_login_button_new"));
        // The build flag decides whether the Facebook area appears at all; GONE also frees the
        // space it would take.
        facebookFrameLayout.setVisibility(BuildConfig.ALLOW_FACEBOOK_LOGIN ? View.VISIBLE : View.GONE);
        // Expanding fades out the first background and fades in the second background and the
        // login, register and close buttons. The Facebook area is only dimmed to half opacity, so
        // it can still be tapped.
        useEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginImageLayout.setVisibility(View.INVISIBLE);
                loginImageLayout.startAnimation(fadeOutAnimation);

                loginImage2Layout.setVisibility(View.VISIBLE);
                loginImage2Layout.startAnimation(fadeInAnimation);

                loginTextButton.setVisibility(View.VISIBLE);
                loginTextButton.startAnimation(fadeInAnimation);

                registerTextButton.setVisibility(View.VISIBLE);
                registerTextButton.startAnimation(fadeInAnimation);

                closeButton.setVisibility(View.VISIBLE);
                spacingView.setVisibility(View.VISIBLE);
                closeButton.startAnimation(fadeInAnimation);

                facebookFrameLayout.setAlpha(0.5f);
            }
        });
        // Collapsing reverses the expand step. The first background reappears without animation,
        // and login, register and close become GONE so they give up their space, while the spacing
        // view only turns INVISIBLE.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginImageLayout.setVisibility(View.VISIBLE);

                loginImage2Layout.setVisibility(View.INVISIBLE);
                loginImage2Layout.startAnimation(fadeOutAnimation);

                loginTextButton.setVisibility(View.GONE);
                loginTextButton.startAnimation(fadeOutAnimation);

                registerTextButton.setVisibility(View.GONE);
                registerTextButton.startAnimation(fadeOutAnimation);

                closeButton.setVisibility(View.GONE);
                spacingView.setVisibility(View.INVISIBLE);
                closeButton.startAnimation(fadeOutAnimation);
                facebookFrameLayout.setAlpha(1f);
            }
        });

        resetPasswordTextView = (TextView) mView.findViewById(R.id.resetPassword);
        resetPasswordTextView.setText(mStrings.getString("PASSWORD_RESET"));
        resetPasswordTextView.setTextColor(mClientConf.getColor("tour_text_color"));
        // Asks for an email in a plain EditText and posts a ResetPasswordRequest on OK; the reply
        // is judged by r.errorCode once Comm reports back.
        resetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                String title = Comm.getInstance(getActivity()).getApplicationStrings().getString("PASSWORD_RESET_EMAIL");
                builder.setTitle(title);
                final EditText editText = new EditText(getActivity());
                builder.setView(editText);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is neither trimmed nor checked before posting, so an empty
                        // field is still sent and only gets its own message after the reply
                        // arrives.
                        final String email = String.valueOf(editText.getText());
                        final ResetPasswordRequest r = new ResetPasswordRequest(email);
                        final String title = Comm.getInstance(getActivity()).getApplicationStrings().getString("PASSWORD_RESET");

                        Comm.getInstance(getActivity()).postData(r, new Comm.UpdateListener() {
                            @Override
                            public void onUpdated() {
                                // The four checks are separate ifs rather than an else-chain, so
                                // one reply can open several dialogs. For example, an empty email
                                // with code 0 opens both the missing-email and the success dialog,
                                // and code 62 with a non-empty email opens none.
                                if (r.errorCode == 63) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(title);
                                    TextView textView = new TextView(getActivity());
                                    builder.setView(textView);
                                    textView.setText(Comm.getInstance(getActivity()).getApplicationStrings().getString("PASSWORD_RESET_SOCIAL"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                // The empty-email message is shown after the reply, whatever error
                                // code came back.
                                if (email.equals("")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(title);
                                    TextView textView = new TextView(getActivity());
                                    builder.setView(textView);
                                    textView.setText(Comm.getInstance(getActivity()).getApplicationStrings().getString("PASSWORD_RESET_EMAIL_MISSING"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                // Code 24 shows the not-registered message only for a non-empty
                                // email, so an empty email with code 24 shows just the
                                // missing-email dialog.
                                if (r.errorCode == 24 && !"".equals(email)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(title);
                                    TextView textView = new TextView(getActivity());
                                    builder.setView(textView);
                                    textView.setText(Comm.getInstance(getActivity()).getApplicationStrings().getString("PASSWORD_RESET_EMAIL_NOT_REGISTERED"));
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                // Any code other than 24, 62 and 63 is treated as success.
                                if (r.errorCode != 24 &&
                                    r.errorCode != 62 &&
                                    r.errorCode != 63) {
                                    r.mEmail = email;

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(title);
                                    TextView textView = new TextView(getActivity());
                                    builder.setView(textView);
                                    textView.setText(Comm.getInstance(getActivity()).getApplicationStrings().getString("PASSWORD_RESET_SUCCESS"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }

                            @Override
                            public void onError(String details) {
                                // Any failed post shows the generic network message, whatever the
                                // cause.
                                Helpers.simpleNotification(getActivity(), null, mStrings.getString("NETWORK_UNAVAILABLE_BODY"));
                            }
                        });
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface _dialog, int _id) {
                                    _dialog.dismiss();
                                }
                            });
                builder.show();
            }
        });

        facebookLabelView = (TextView) mView.findViewById(R.id.textFacebook);
        // The SDK button stays invisible; users tap the overlay below instead, which clicks this
        // button in code once the terms are accepted. setFragment routes the login result to this
        // fragment's onActivityResult, and only the email read permission is requested.
        facebookLoginButton = (LoginButton) mView.findViewById(R.id.fb_login_button);
        facebookLoginButton.setVisibility(View.INVISIBLE);
        facebookLoginButton.setFragment(this);
        facebookLoginButton.setReadPermissions("email");

        facebookLabelView.setTextColor(mClientConf.getColor(ClientConfigurations.ConfigNames.Login.email_login_text_color));

        // With the flag false, the four labels are replaced by the mStrings entries; with it true,
        // they keep the text set in the layout.
        if (!Constants.ALREADY_HAS_TOUR_LABELS)
        {
            useEmailButton.setText(mStrings.getString("USE_EMAIL_LABEL"));
            loginTextButton.setText(mStrings.getString("LOGIN_BUTTON_LABEL"));
            registerTextButton.setText(mStrings.getString("REGISTER_BUTTON_LABEL"));
            facebookLabelView.setText(mStrings.getString("FB_BUTTON_LABEL"));
        }

        // Shows the same terms dialog as register, but agreeing clicks the hidden Facebook button,
        // so a Facebook login started from here always follows an accepted terms dialog.
        mView.findViewById(R.id.overlay_for_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStrings applicationStrings = Comm.getInstance(getActivity()).getApplicationStrings();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                TextView textView = new TextView(getActivity());
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                String termsText = Comm.getInstance(getActivity()).getApplicationStrings().getString("TERMS_OF_USE_TEXT_URL");
                String parsedHtml = termsText.replace("\\\"", "");
                Spanned html = Html.fromHtml(parsedHtml);
                textView.setText(html);
                builder.setView(textView);
                builder.setPositiveButton(applicationStrings.getString("TERMS_OF_USE_AGREE"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        facebookLoginButton.performClick();
                    }
                });
                builder.setNegativeButton(applicationStrings.getString("CANCEL"), null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Cancel and SDK errors end the flow silently; only a successful Facebook login continues
        // to the backend.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                onLoginResult(loginResult);
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onError(FacebookException error)
            {
            }

            public void onLoginResult(LoginResult loginResult)
            {
                Log.i(TAG, "Logged in...");

                final LoginRequest loginRequest = new LoginRequest();
                // The backend login reuses the username and password fields: a fixed marker
                // username, with the Facebook access token string as the password.
                loginRequest.setUsername("fb-facebook");
                loginRequest.setPassword(loginResult.getAccessToken().getToken());

                // On success, the token read from loginRequest.mAccessToken becomes the shared
                // Comm token before client information is requested and goHome runs.
                mComm.LoginWithFacebook(loginRequest, new Comm.UpdateListener()
                {
                    @Override
                    public void onUpdated()
                    {
                        loginInProgress = false;

                        Comm.setAccessToken(loginRequest.mAccessToken);

                        loggedIn = true;
                        mComm.getClientInformation();
                        goHome(getContext());
                    }

                    @Override
                    public void onError(String details)
                    {
                        loginInProgress = false;

                        // Clears the shared token so later calls do not carry a login that just
                        // failed.
                        Comm.setAccessToken(null);

                        String notificationText = mStrings.getString("NETWORK_UNAVAILABLE_BODY");

                        // details is parsed as JSON with an error field. For example,
                        // {"error":"mobile_facebook_login_not_enabled"} switches the text to
                        // FACEBOOK_LOGIN_NOT_ACTIVE, while any other value, malformed JSON or null
                        // details keep the generic network message.
                        if (details != null)
                        {
                            try
                            {
                                Gson gson = new Gson();

                                OAuthErrorMessage error = gson.fromJson(details, OAuthErrorMessage.class);

                                if (error != null)
                                {
                                    // Show notification with more precise cause.
                                    if (error.error != null)
                                    {
                                        if (error.error.equals("mobile_facebook_login_not_enabled"))
                                        {
                                            notificationText = mStrings.
                                                    getString("FACEBOOK_LOGIN_NOT_ACTIVE");
                                        }
                                        else if (error.error.equals("mobile_user_not_active"))
                                        {
                                            // Inactive users get the generic message.
                                        }
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                // A parse failure is only logged, and the generic message is still
                                // shown below.
                                Log.e(TAG, "error: " + e.getMessage());
                            }
                        }

                        Helpers.simpleNotification(getActivity(), null, notificationText);
                        Helpers.callFacebookLogout(getContext());
                    }
                });
            }
        });

        return (mView);
    }

    /**
     * Fades the whole view in when the fragment becomes the visible page and hides it otherwise;
     * while mView is still null, only the base call runs.
     */
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        if (mView != null)
        {
            if (visible)
            {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
                mView.startAnimation(fadeInAnimation);

                mView.setVisibility(View.VISIBLE);
            } else
                mView.setVisibility(View.INVISIBLE);
        }

        super.setUserVisibleHint(visible);
    }

    /**
     * Gson target for the backend's error body; only the error member is mapped, and Gson skips
     * any other JSON fields.
     */
    class OAuthErrorMessage {
        @SerializedName("error")
        String error;
    }

    /**
     * Forwards every activity result to the Facebook callback manager, which is how the SDK
     * completes its login and calls the callback registered in onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
