/*
 * Shows and edits the signed-in user's account settings: email, optional role, password change,
 * privacy and notification switches, and Facebook and Twitter links. onCreate reads client
 * configuration, strings and the cached profile from the Comm singleton. updateViews then draws
 * every row from the profileInfo field through the bind row helpers, which tag each switch or
 * button with its row's view id. The shared switch and button listeners dispatch on that tag, send
 * a request through Comm and on success call reloadProfile, which fetches the profile and redraws.
 * Facebook login returns through onActivityResult into the callback manager, while a Twitter
 * return arrives as intent data that onCreate inspects.
 */
package nl.elteren.loyalty4g.app.profile;

import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import general.Helpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.ProfileActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Comm.UpdateListener;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations.ConfigNames;
import nl.elteren.loyalty4g.backend.objects.Notification.NOTIFICATION_TYPE;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo.NETWORK_TYPES;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;
import nl.elteren.loyalty4g.backend.objects.authentication.ChangePasswordRequest;
import nl.elteren.loyalty4g.backend.objects.authentication.ChangePasswordToken;
import nl.elteren.loyalty4g.backend.objects.authentication.ConnectToServiceRequest;
import nl.elteren.loyalty4g.backend.objects.authentication.DisconnectToServiceRequest;

import twitter4j.auth.AccessToken;

/**
 * Network replies arrive on Comm.UpdateListener callbacks. updateViews both redraws and stops the
 * swipe-refresh spinner, so callbacks that do not reach it stop the spinner themselves.
 */
public class AccountDetailsActivity extends LoyaltyActivity {

    // injected names must be non-private for propper injection
    @Inject
    protected SharedPreferences sharedPreferences;
    /**
     * The generated view binder fills these three fields and nulls them on unbind. The app_sound
     * id also appears as a case in switchListener, which stores that row's choice in
     * sharedPreferences.
     */
    @Bind(R.id.name_and_password_layout)
    View nameAndPasswordLayout;
    @Bind(R.id.app_settings_header)
    TextView appSettingsHeader;
    @Bind(R.id.app_sound)
    View appSound;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept from updateViews so changePassword can read and clear the three password inputs. They
     * are not bound in a pass where the profile is socially registered, because those rows,
     * including the update button, are hidden instead.
     */
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private boolean facebookConnected = false;
    /**
     * Set from the profile's network list on each updateViews pass. connectButtonListener reads
     * them to choose between disconnecting and connecting.
     */
    private boolean facebookConnectedFlag = false;
    private boolean twitterConnected = false;
    /**
     * Set when this activity was opened by the Twitter authentication return; onBackPressed then
     * goes to the profile home instead of doing the default back behaviour.
     */
    private boolean returnedFromTwitter = false;
    /**
     * Background drawable shared by every row the bind helpers draw. onCreate loads it before the
     * first updateViews.
     */
    private BitmapDrawable cellImage;
    /**
     * Label and value colours applied by the bind helpers; onCreate reads them from configuration
     * before updateViews first runs.
     */
    int leftSideTextColor;
    int rightSideTextColor;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    Comm communicator;
    ClientConfigurations clientConfigurations;
    ApplicationStrings applicationStrings;
    ProfileInfo profileInfo;
    /**
     * True while updateViews rebinds rows. Without it, setChecked on a switch that already carries
     * switchListener from an earlier bind would fire the listener and post the displayed value
     * back to the server.
     */
    private boolean suppressListeners;
    /**
     * One listener serves every switch row. It identifies the row by the Integer tag that
     * bindSwitchRow stores, which is the row view's id.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            if (suppressListeners) return;

            // Only the field for the toggled row is set on this request.
            final ProfileUpdateRequest request = new ProfileUpdateRequest();
            // The spinner is stopped again by updateViews, reached on both success (through
            // reloadProfile) and error.
            swipeRefreshLayout.setRefreshing(true);

            // The tag holds the enclosing row's id. For example, a toggle in the newsletter row
            // carries R.id.newsletter and sets mAllowNewsletter.
            switch (((Integer) buttonView.getTag()).intValue()) {
                case R.id.newsletter: {
                    request.mAllowNewsletter = isChecked;
                    break;
                }
                case R.id.allow_automatic_rewarding: {
                    request.mAllowAutomaticRewarding = isChecked;
                    break;
                }
                case R.id.indoor_location: {
                    // The notice appears only when indoor location is turned on; the request is
                    // sent either way.
                    if (isChecked) {
                        Helpers.simpleNotification(
                                AccountDetailsActivity.this,
                                applicationStrings.getString("INDOOR_LOCATION_IOS6_HEADER"),
                                applicationStrings.getString("INDOOR_LOCATION_IOS6_BODY"));
                    }
                    request.mAllowIndoorLocation = isChecked;
                    break;
                }
                case R.id.check_in: {
                    // The switch state maps to PUSH or NONE, while drawing shows both ALL and PUSH
                    // as on. A profile stored as ALL therefore becomes PUSH after the check-in
                    // switch is toggled off and back on.
                    request.mCheckin = isChecked ? NOTIFICATION_TYPE.PUSH : NOTIFICATION_TYPE.NONE;
                    break;
                }
                case R.id.news_flash: {
                    request.mNewsFlash = isChecked ? NOTIFICATION_TYPE.PUSH : NOTIFICATION_TYPE.NONE;
                    break;
                }

                // Stored locally under sound_enabled; no profile field is set for this row.
                case R.id.app_sound: {
                    sharedPreferences.edit().putBoolean("sound_enabled", isChecked).apply();
                    break;
                }
                default:
                    // Any row id without a case here throws, so a new switch row needs its own
                    // case.
                    throw new RuntimeException("Unhandled switch: " + buttonView.getText());
            }

            // On success the profile is fetched again. On failure updateViews redraws from the
            // unchanged profile, which flips the switch back to the stored value before the error
            // dialog shows.
            communicator.postData(request, new Comm.UpdateListener() {
                @Override
                public void onUpdated() {
                    reloadProfile();
                }

                @Override
                public void onError(String errorString) {
                    updateViews();
                    Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
                }
            });
        }
    };
    /**
     * Shared by the password button and the social network buttons. bindButtonRow and
     * bindSocialNetworkRow tag each button with its row id, and that id selects the case here.
     */
    private View.OnClickListener connectButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View buttonView) {
            switch (((Integer) buttonView.getTag()).intValue()) {

                case R.id.update_password: {
                    changePassword();
                    break;
                }
                case R.id.facebook: {

                    swipeRefreshLayout.setRefreshing(true);

                    // Already connected: log out of the Facebook SDK locally, then ask the server
                    // to drop the link.
                    if (facebookConnectedFlag) {
                        Helpers.callFacebookLogout(AccountDetailsActivity.this);
                        final DisconnectToServiceRequest request = new DisconnectToServiceRequest(
                                "facebook");
                        communicator.postData(request, new Comm.UpdateListener() {
                            @Override
                            public void onUpdated() {
                                reloadProfile();
                            }

                            @Override
                            public void onError(String errorString) {
                                Log.d("AccountDetailsActivity", "error: " + errorString);
                                swipeRefreshLayout.setRefreshing(false);
                                Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
                            }
                        });
                    } else {
                        // Not connected: the callback is registered before login starts, and the
                        // login result reaches it through onActivityResult and callbackManager.
                        // Cancel and SDK errors only reload the profile, which also stops the
                        // spinner.
                        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
                            @Override
                            public void onSuccess(Object loginResultObject) {
                                handleLoginResult((LoginResult) loginResultObject);
                            }

                            public void handleLoginResult(LoginResult loginResult) {
                                ConnectToServiceRequest connectRequest = new ConnectToServiceRequest("facebook");
                                // The server receives the Facebook access token string so it can
                                // link the account.
                                connectRequest.setAccessToken(loginResult.getAccessToken().getToken());
                                communicator.postData(connectRequest, new Comm.UpdateListener() {
                                    @Override
                                    public void onUpdated() {
                                        reloadProfile();
                                    }

                                    @Override
                                    public void onError(String errorString) {
                                        swipeRefreshLayout.setRefreshing(false);
                                        Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                reloadProfile();
                            }

                            @Override
                            public void onError(FacebookException e) {
                                reloadProfile();
                            }
                        });
                        // Only the email read permission is requested.
                        LoginManager.getInstance().logInWithReadPermissions(
                                AccountDetailsActivity.this, Arrays.asList("email"));
                    }
                    break;
                }
                case R.id.twitter: {

                    swipeRefreshLayout.setRefreshing(true);

                    // Connected: only the server-side link is removed. Otherwise
                    // requestTwitterToken starts Twitter authentication, and the result comes back
                    // through the intent data that onCreate inspects.
                    if (twitterConnected) {
                        DisconnectToServiceRequest request = new DisconnectToServiceRequest(
                                "twitter");
                        communicator.postData(request, new Comm.UpdateListener() {
                            @Override
                            public void onUpdated() {
                                reloadProfile();
                            }

                            @Override
                            public void onError(String errorString) {
                                Log.d("AccountDetailsActivity", "error: " + errorString);
                                swipeRefreshLayout.setRefreshing(false);
                                Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
                            }
                        });
                    } else {
                        Helpers.Twitter.requestTwitterToken(AccountDetailsActivity.this);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {

        // After a Twitter return, back opens ProfileActivity with forcehome set and finishes this
        // activity.
        if (!returnedFromTwitter)
            super.onBackPressed();
        else { // Go to profile home screen
            Intent i = new Intent(this, ProfileActivity.class);
            i.putExtra("forcehome", true);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_details);
        // Injection fills sharedPreferences right after the layout is set and before any row is
        // bound.
        LoyaltyApplication.getComponent().inject(this);

        FacebookSdk.sdkInitialize(getApplicationContext());

        TextView personalInfoHeader = (TextView) findViewById(R.id.personal_info_header);
        TextView privacyHeader = (TextView) findViewById(R.id.privacy_header);
        TextView socialNetworksHeader = (TextView) findViewById(R.id.social_networks_header);

        // clientConfigurations comes from Comm and supplies the colours and media used below, so
        // it is read first.
        communicator = Comm.getInstance(this);
        clientConfigurations = communicator.getClientConfigurations();

        // Merchants and unverified merchants get no up arrow.
        if (!(communicator.getProfileInfo().isMerchant() || communicator.getProfileInfo().isUnverifiedMerchant()))
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        {
            int color = clientConfigurations
                    .getColor("profile_details_header_text_color");
            personalInfoHeader.setTextColor(color);
            privacyHeader.setTextColor(color);
            socialNetworksHeader.setTextColor(color);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        Helpers.setBackground(swipeRefreshLayout, clientConfigurations.getMediaAsDrawable(
                getResources(), "generic_background_image"));
        // The spinner cycles through these four colours.
        swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh forces a fresh profile and stores the returned object in
                // profileInfo. onUpdated then redraws, which also stops the spinner.
                profileInfo = communicator.getProfileInfo(true, new Comm.UpdateListener() {

                    @Override
                    public void onUpdated() {
                        updateViews();
                    }

                    @Override
                    public void onError(String errorString) {
                        swipeRefreshLayout.setRefreshing(false);
                        Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
                    }
                });
            }
        });

        // check if comming back from Twitter,
        if (!twitterConnected) {
            // A Twitter authentication return arrives as this activity's intent data;
            // returnedFromTwitterAuthentication decides whether the URI is such a return.
            Uri uri = getIntent().getData();
            if (Helpers.Twitter.returnedFromTwitterAuthentication(uri)) {
                swipeRefreshLayout.setRefreshing(true);

                returnedFromTwitter = true;
                // A null token only reloads the profile. Otherwise the Twitter user id, token and
                // token secret are posted to link the account, and success reloads the profile.
                Helpers.Twitter.getToken(uri, new Helpers.Twitter.Listener() {

                    @Override
                    public void onUpdate(AccessToken accessToken, long mTwitterID) {
                        if (accessToken == null) {
                            reloadProfile();
                        } else {
                            ConnectToServiceRequest request = new ConnectToServiceRequest(
                                    "twitter");
                            request.setNetworkId(mTwitterID);
                            request.setAccessToken(accessToken.getToken());
                            request.setAccessTokenSecret(accessToken.getTokenSecret());

                            communicator.postData(request, new Comm.UpdateListener() {

                                @Override
                                public void onUpdated() {
                                    reloadProfile();
                                }

                                @Override
                                public void onError(String errorString) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
                                }
                            });
                        }

                    }
                });
            }
        }

        // These values and cellImage must be set before updateViews, since every bind helper reads
        // them.
        leftSideTextColor = clientConfigurations.getColor("profile_left_side_text_color");
        rightSideTextColor = clientConfigurations.getColor("profile_right_side_text_color");
        applicationStrings = communicator.getApplicationStrings();
        // The cached profile from Comm is drawn first; a refresh later assigns a fresh one.
        profileInfo = communicator.getProfileInfo();

        cellImage = clientConfigurations.getMediaAsDrawable(getResources(),
                "profile_cell_image");
        updateViews();

        // facebook callback manager
        callbackManager = CallbackManager.Factory.create();
        // Each token change is copied into the SDK's current access token; onDestroy stops this
        // tracker.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    com.facebook.AccessToken oldAccessToken,
                    com.facebook.AccessToken currentAccessToken) {
                com.facebook.AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook login started in connectButtonListener deliver its result
        // to the callback registered there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
    }

    /**
     * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection and checks that
     * operation for this app's uid and package. Only MODE_ALLOWED counts as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to getInt is ignored.
                int value = opPostNotificationValue.getInt(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // older platforms and failed lookups count as enabled
        return true;
    }

    /**
     * Runs on first display and after each reply. Listeners are suppressed for the whole pass and
     * the spinner is stopped at the end, so it must run after onCreate has set strings, colours,
     * cellImage and profileInfo.
     */
    private void updateViews() {
        suppressListeners = true;
        // Merchants never see the consumer-only section.
        if (profileInfo.isMerchant())
            findViewById(R.id.consumer_only).setVisibility(View.GONE);

        getSupportActionBar().setTitle(applicationStrings.getString("ACCOUNT_DETAILS"));

        {
            int color = clientConfigurations.getColor("profile_details_header_text_color");
            TextView header;

            header = (TextView) findViewById(R.id.personal_info_header);
            header.setText(applicationStrings.getString("PERSONAL_INFO_HEADER"));
            header.setTextColor(color);

            header = (TextView) findViewById(R.id.privacy_header);
            header.setText(applicationStrings.getString("SERVICES_INFO_HEADER"));
            header.setTextColor(color);

            header = (TextView) findViewById(R.id.social_networks_header);
            header.setText(applicationStrings.getString("NETWORKS_INFO_HEADER"));
            header.setTextColor(color);
        }

        // Email Address
        bindInputRow(findViewById(R.id.email),
                applicationStrings.getString("EMAIL_LABEL"),
                profileInfo.mEmail, false);

        // Role
        if (Constants.HAS_ROLE_FIELD) {
            // The role row is display-only: its field can be neither clicked nor focused.
            EditText roleEdit = bindInputRow(findViewById(R.id.role),
                    applicationStrings.getString("USER_ROLE"), profileInfo.getGroupAsRole(applicationStrings), false);
            roleEdit.setClickable(false);
            roleEdit.setFocusable(false);
            roleEdit.setFocusableInTouchMode(false);
        } else {
            findViewById(R.id.role).setVisibility(View.GONE);
        }

        // Password
        if (!profileInfo.mSocialRegister) {
            // Password rows start empty on every pass, so any typed text is replaced each time the
            // views are redrawn.
            currentPasswordField = bindInputRow(findViewById(R.id.current_password),
                    applicationStrings.getString("CURRENT_PASSWORD"), "", true);
            newPasswordField = bindInputRow(findViewById(R.id.new_password),
                    applicationStrings.getString("NEW_PASSWORD"), "", true);
            confirmPasswordField = bindInputRow(findViewById(R.id.confirm_pasword),
                    applicationStrings.getString("PASSWORD_CONFIRM_LABEL"), "", true);
            bindButtonRow(findViewById(R.id.update_password),
                    applicationStrings.getString("UPDATE_PASSWORD"),
                    applicationStrings.getString("CHANGE_PASSWORD"));
        }
        else {
            findViewById(R.id.current_password).setVisibility(View.GONE);
            findViewById(R.id.new_password).setVisibility(View.GONE);
            findViewById(R.id.confirm_pasword).setVisibility(View.GONE);
            findViewById(R.id.update_password).setVisibility(View.GONE);
        }

        // Newsletter switch
        if (Constants.HAS_NEWS_LETTER)
            bindSwitchRow(findViewById(R.id.newsletter),
                    applicationStrings.getString("NEWSLETTERS_LABEL"),
                    profileInfo.mAllowNewsletter);
        else
            findViewById(R.id.newsletter).setVisibility(View.GONE);

        // Automatic rewarding
        if (Constants.HAS_AUTOMATIC_REWARDING)
            bindSwitchRow(findViewById(R.id.allow_automatic_rewarding),
                    applicationStrings.getString("AUTOMATIC_REWARD_LABEL"),
                    profileInfo.mAllowAutomaticRewarding);
        else
            findViewById(R.id.allow_automatic_rewarding).setVisibility(View.GONE);

        // Indoor Location switch
        if (!Constants.HAS_NO_INDOOR_LOCATION)
            bindSwitchRow(findViewById(R.id.indoor_location),
                    applicationStrings.getString("INDOOR_LOCATION_LABEL"),
                    profileInfo.mAllowIndoorLocation);
        else
            findViewById(R.id.indoor_location).setVisibility(View.GONE);

        //Notifications
        {
            // News flash
            NOTIFICATION_TYPE newsFlash = profileInfo.mNotification.mNewsletter;

            // Check whether notification is enabled
            if (isNotificationEnabled(this)) {
                findViewById(R.id.news_flash).setVisibility(View.VISIBLE);
                // The switch reads mNewsletter from the profile's notifications: ALL or PUSH shows
                // as on, anything else as off.
                bindSwitchRow(findViewById(R.id.news_flash),
                        applicationStrings.getString("ALL_PUSH_NOTIFICATIONS"),
                        newsFlash == NOTIFICATION_TYPE.ALL || newsFlash == NOTIFICATION_TYPE.PUSH);
                findViewById(R.id.news_flashdisabled).setVisibility(View.GONE);
            } else {
                findViewById(R.id.news_flash).setVisibility(View.GONE);
                findViewById(R.id.news_flashdisabled).setVisibility(View.VISIBLE);
                View view = findViewById(R.id.news_flashdisabled);
                // Set background image
                Helpers.setBackground((LinearLayout) view.findViewById(R.id.background), cellImage);

                TextView textView = (TextView) view.findViewById(R.id.name);
                // Set text color
                textView.setTextColor(leftSideTextColor);
                // Set cell text
                String text = applicationStrings.getString("ALL_PUSH_NOTIFICATIONS");
                textView.setText(text);
                textView = (TextView) view.findViewById(R.id.value);
                // Set text color
                textView.setTextColor(rightSideTextColor);
                // Set cell text
                text = applicationStrings.getString("SWITCH_ON_DEVICE_PUSH_NOTIFICATIONS");
                textView.setText(text);
            }
        }

        // venue check in
        if (profileInfo.mAllowIndoorLocation) {
            final NOTIFICATION_TYPE checkin = profileInfo.mNotification.mCheckin;
            View view = findViewById(R.id.check_in);
            bindSwitchRow(view, applicationStrings.getString("LOCATION_LABEL"),
                    checkin == NOTIFICATION_TYPE.ALL || checkin == NOTIFICATION_TYPE.PUSH);
            view.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.check_in).setVisibility(View.GONE);
        }

        // The stored connection flags drive the click handler and also pick the connect or
        // disconnect label.
        facebookConnectedFlag = profileInfo.mNetworks.contains(NETWORK_TYPES.FACEBOOK);
        bindSocialNetworkRow(findViewById(R.id.facebook),
                applicationStrings.getString(facebookConnectedFlag ?
                        "FACEBOOK_DISCONNECT_LABEL" : "FACEBOOK_CONNECT_LABEL"),
                clientConfigurations.getMedia("profile_facebook_icon"), facebookConnectedFlag);

        twitterConnected = profileInfo.mNetworks.contains(NETWORK_TYPES.TWITTER);
        bindSocialNetworkRow(findViewById(R.id.twitter),
                applicationStrings.getString(twitterConnected ?
                        "TWITTER_DISCONNECT_LABEL" : "TWITTER_CONNECT_LABEL"),
                clientConfigurations.getMedia("profile_twitter_icon"), twitterConnected);

        // Because updateViews ends here, each caller stops the spinner, and listener suppression
        // lifts only after all switches are set.
        swipeRefreshLayout.setRefreshing(false);
        suppressListeners = false;
    }

    /**
     * A network that is connected on a socially registered profile shows the CONNECTED text
     * without a button, so it cannot be disconnected here. Every other case gets a tagged button
     * for connectButtonListener.
     */
    private void bindSocialNetworkRow(View cellView, String title, Bitmap image,
                                      boolean alreadyLoggedIn) {

        // Set background image
        Helpers.setBackground((FrameLayout) cellView.findViewById(R.id.background),
                this.cellImage);

        // Set icon
        ImageView iconImage = (ImageView) cellView.findViewById(R.id.icon);
        iconImage.setImageBitmap(image);

        Button button = (Button) cellView.findViewById(R.id.button);
        TextView alreadyLoggedInText = (TextView) cellView.findViewById(R.id.alreadyLoggedIn);

        if (profileInfo.mSocialRegister && alreadyLoggedIn) {
            button.setVisibility(View.GONE);
            alreadyLoggedInText.setVisibility(View.VISIBLE);
            alreadyLoggedInText.setText(applicationStrings.getString("CONNECTED"));
            alreadyLoggedInText.setTextColor(rightSideTextColor);
        } else {

            // Set button image
            Helpers.setBackground(button, clientConfigurations.getMediaAsDrawable(getResources(),
                    ConfigNames.Login.login_register_button));

            // Set cell text
            button.setText(title);
            button.setTextColor(getResources().getColor(android.R.color.white));
            button.setOnClickListener(connectButtonListener);
            // The tag is the row id, R.id.facebook or R.id.twitter, which connectButtonListener
            // switches on.
            button.setTag(Integer.valueOf(cellView.getId()));
        }
    }

    /**
     * Sets the switch state before attaching the listener. On the first bind no listener is
     * attached yet, and on later binds suppressListeners keeps setChecked from posting.
     */
    private void bindSwitchRow(View cellView, String text, boolean value) {

        // Set background image
        Helpers.setBackground((LinearLayout) cellView.findViewById(R.id.background),
                this.cellImage);

        TextView textView = (TextView) cellView.findViewById(R.id.name);

        // Set text color
        textView.setTextColor(leftSideTextColor);

        // Set cell text
        textView.setText(text);

        Switch switchButton = (Switch) cellView.findViewById(R.id.on_off_switch);
        switchButton.setChecked(value);
        switchButton.setOnCheckedChangeListener(this.switchListener);
        // switchListener reads this tag; a row id without a case there raises an exception.
        switchButton.setTag(Integer.valueOf(cellView.getId()));

    }

    /**
     * Draws a labelled row with a button styled like the login/register button. The button is
     * tagged with the row id, which routes clicks from the update_password row to changePassword.
     */
    private void bindButtonRow(View cellView, String text, String buttonText) {
        // Set background image
        Helpers.setBackground((FrameLayout) cellView.findViewById(R.id.background),
                this.cellImage);

        TextView textView = (TextView) cellView.findViewById(R.id.name);

        // Set text color
        textView.setTextColor(leftSideTextColor);

        // Set cell text
        textView.setText(text);

        Button button = (Button) cellView.findViewById(R.id.button);

        // Set button image
        Helpers.setBackground(button, clientConfigurations.getMediaAsDrawable(getResources(),
                ConfigNames.Login.login_register_button));

        // Set cell text
        button.setText(buttonText);
        button.setTextColor(getResources().getColor(android.R.color.white));
        button.setOnClickListener(connectButtonListener);
        button.setTag(Integer.valueOf(cellView.getId()));

    }

    /**
     * Returns the value field so callers can keep it or restrict it. Only the email row,
     * recognised by comparing the cell with the view found for R.id.email, gets listeners that
     * submit the address on focus loss or on the keyboard's Done action.
     */
    private EditText bindInputRow(View cellView, String title, String value,
                                  boolean isPassword) {

        // Set background image
        Helpers.setBackground((LinearLayout) cellView.findViewById(R.id.background),
                this.cellImage);

        TextView textView = (TextView) cellView.findViewById(R.id.name);

        // Set text color
        textView.setTextColor(leftSideTextColor);

        // Set cell text
        textView.setText(title);
        final EditText inputField = (EditText) cellView.findViewById(R.id.value);

        // Set text color
        inputField.setTextColor(rightSideTextColor);

        // Set cell text
        inputField.setText(value);

        if (cellView == findViewById(R.id.email)) {


            inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (! hasFocus)
                        updateEmail(String.valueOf(inputField.getText()));
                }
                });

            inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        updateEmail(String.valueOf(inputField.getText()));
                    }
                    // Returning false leaves the Done action to default handling as well.
                    return false;
                }
                    });

        }

        if (isPassword) {
            // Password rows get their own input type and an asterisk hint, since their value is
            // always empty.
            inputField.setInputType(0x81);
            inputField.setHint("******");
        }
        return inputField;
    }

    /**
     * Fetches a change-password token first, and only inside that callback reads and checks the
     * three fields, so the values used are the ones present when the token arrives. Each branch
     * dismisses the wait dialog.
     */
    private void changePassword() {

        final ProgressDialog progressDialog = Helpers.showWaitDialog(AccountDetailsActivity.this,
                null,
                applicationStrings.getString("CHANGING_PASSWORD"));

        final ChangePasswordToken token = new ChangePasswordToken();

        communicator.getData(token, new UpdateListener() {

            @Override
            public void onUpdated() {

                String oldPassword = currentPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                String passwordConfirm = confirmPasswordField.getText().toString();

                // Local checks run before any password request. The new password must match its
                // confirmation and be longer than five characters, so "abc12" (5) is rejected and
                // "abc123" (6) passes.
                if (newPassword.equals(passwordConfirm)) {
                    if (newPassword.length() > 5) {

                        final ChangePasswordRequest request =
                                new ChangePasswordRequest(token.getToken(),
                                        oldPassword, newPassword, passwordConfirm);

                        communicator.postData(request, new UpdateListener() {

                            @Override
                            public void onUpdated() {

                                progressDialog.dismiss();

                                // onUpdated can still carry error code 23 on the request. That
                                // case shows the failure message and leaves the typed fields in
                                // place.
                                if (request.errorCode == 23) {

                                    Helpers.simpleNotification(AccountDetailsActivity.this,
                                            applicationStrings.getString("REGISTER_PASSWORD_ERROR_HEADER"),
                                            applicationStrings.getString("PASSWORD_CHANGE_FAILURE_MESSAGE")
                                    );

                                } else {

                                    Helpers.simpleNotification(AccountDetailsActivity.this,
                                            applicationStrings.getString("PASSWORD_CHANGE_SUCCESS"),
                                            applicationStrings.getString("PASSWORD_CHANGE_SUCCESS_MESSAGE")
                                    );
                                    // The fields are cleared only after a successful change.
                                    currentPasswordField.getText().clear();
                                    newPasswordField.getText().clear();
                                    confirmPasswordField.getText().clear();
                                }
                            }

                            @Override
                            public void onError(String errorString) {

                                Helpers.simpleNotification(AccountDetailsActivity.this,
                                        applicationStrings.getString("PASSWORD_CHANGE_FAILURE"),
                                        applicationStrings.getString("PASSWORD_CHANGE_FAILURE_MESSAGE")
                                                + ": " + errorString
                                );
                                progressDialog.dismiss();
                            }
                        },
                                null, false, true);

                    } else {

                        progressDialog.dismiss();
                        Helpers.simpleNotification(AccountDetailsActivity.this,
                                applicationStrings.getString("REGISTER_PASSWORD_ERROR_HEADER"),
                                applicationStrings.getString("REGISTER_PASSWORD_ERROR")
                        );
                    }
                } else {

                    progressDialog.dismiss();
                    Helpers.simpleNotification(AccountDetailsActivity.this,
                            applicationStrings.getString("REGISTER_PASSWORD_ERROR_HEADER"),
                            applicationStrings.getString("INVALID_PASSWORD_REPEAT")
                    );
                }
            }

            @Override
            public void onError(String errorString) {
                progressDialog.dismiss();
                Helpers.simpleNotification(AccountDetailsActivity.this,
                        applicationStrings.getString("PASSWORD_CHANGE_FAILURE"),
                        applicationStrings.getString("PASSWORD_CHANGE_FAILURE_MESSAGE")
                                + ": " + errorString
                );
            }
        });
    }

    /**
     * Posts the new address. Error code 301 on the request shows the existing-email notice without
     * reloading; any other code reloads the profile.
     */
    private void updateEmail (String email) {

        final ProfileUpdateRequest request = new ProfileUpdateRequest();
        request.mEmailAddress = email;
        communicator.postData(request, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                switch (request.errorCode) {
                    case 301: {
                        Helpers.simpleNotification(AccountDetailsActivity.this,
                                applicationStrings.getString("PROFILE_EXISTING_EMAIL_ERROR_TITLE"),
                                applicationStrings.getString("PROFILE_EXISTING_EMAIL_ERROR_BODY"));
                        break;
                    }
                    default:
                        reloadProfile();
                }
            }

            @Override
            public void onError(String errorString) {
                // No reload on failure, so the typed address stays in the field.
                Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
            }
        });
    }

    /**
     * Forces a profile fetch and redraws whether it succeeds or fails; in both cases updateViews
     * also stops the spinner.
     */
    private void reloadProfile() {

        communicator.getProfileInfo(true, new Comm.UpdateListener() {

            @Override
            public void onUpdated() {

                updateViews();
            }

            @Override
            public void onError(String errorString) {
                updateViews();
                Helpers.simpleNotification(AccountDetailsActivity.this, "Fout", errorString);
            }
        });
    }
}
