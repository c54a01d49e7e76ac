/*
 * Base for the app's activities, tying shared configuration, view binding and device listeners to
 * the activity lifecycle. onCreate injects dependencies, caches the Comm configurations and
 * creates the shake listener and both receivers. setContentView then binds the optional toolbar
 * views and applies backgrounds, the offline label and refresh colours, so it must run after
 * onCreate. onResume registers the event bus, the receivers, the accelerometer and beacon binding,
 * and onPause releases them. An alert broadcast either shows a plain notification or refreshes the
 * profile and shows a reward popup, holding it until the next onResume while the activity is not
 * resumed.
 */
package nl.elteren.loyalty4g.app.loyaltybaseclasses;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import customviews.LoyaltyTextView;

import dagger.LoyaltyAPIModule;

import general.Helpers;
import general.ShakeEventListener;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.BuildConfig;
import nl.elteren.loyalty4g.app.CustomerCardActivity;
import nl.elteren.loyalty4g.app.HomeActivity;
import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.RewardPopupDialog;
import nl.elteren.loyalty4g.app.cleancode.home.TabbedMainActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.RewardData;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public class LoyaltyActivity extends AppCompatActivity implements BeaconConsumer {

    public static final String SOUND_ENABLED = "sound_enabled";
    public static final String STORE_CHANGED = "store_changed";

    private final String logTag = "LoyaltyActivity";
    /**
     * Filled in onCreate from the Comm singleton; setContentView and setHeaderText read
     * mClientConf and mStrings, while getString and getColor use the injected fields below
     * instead.
     */
    public Comm mComm;
    public ClientConfigurations mClientConf;
    public ApplicationStrings mStrings;
    public ApplicationConfiguration mConfig;
    /**
     * Null unless the current layout has swipe_refresh_layout; reassigned by every setContentView
     * call.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Points at toolbarCenterText after setContentView, so setHeaderText does nothing before that
     * or when the layout has no centre text.
     */
    public TextView mHeaderText;
    @Nullable
    @Bind(R.id.toolbar)
    public Toolbar toolbar;
    public View rootLayout;
    /**
     * Stays null unless the layout has a no_internet view; onResume uses this to decide whether
     * internetReceiver is registered at all.
     */
    private TextView noInternetText = null;
    @Nullable
    @Bind(R.id.home)
    protected ImageView homeButton;
    @Nullable
    @Bind(R.id.toolbar_layout)
    public FrameLayout toolbarLayout;
    private InternetConnectionBroadcastReceiver internetReceiver;
    @Nullable
    @Bind(R.id.toolbar_center_text)
    public LoyaltyTextView toolbarCenterText;

    public static String ALERT_EVENT = LoyaltyApplication.PACKAGE_NAME.toLowerCase() + ".ALERT_EVENT";
    private AlertBroadcastReceiver alertReceiver;
    /**
     * Set by the component inject call in onCreate, so these are null in anything that runs before
     * it.
     */
    @Inject
    public LoyaltyAPIModule.LoyaltyInterface loyaltyInterface;
    @Inject
    public ApplicationConfiguration applicationConfiguration;
    @Inject
    public ApplicationStrings applicationStrings;
    @Inject
    public ClientConfigurations clientConfigurations;
    @Inject
    public ProfileInfo profileInfo;

    public LoyaltyActivity() {

    }

    public void logD(String tag, String msg) {
    }

    public void logE(String tag, String msg) {
    }

    public void logE(String tag, String msg, Exception e) {
    }

    private SensorManager sensorManager;
    private ShakeEventListener shakeListener;
    private BeaconManager beaconManager;
    private boolean applyRootBackground = true;
    /**
     * True only between onResume and onPause; the alert receiver checks it before showing a popup.
     */
    private boolean isActivityResumed = false;
    private RewardData pendingPurchaseReward;

    /**
     * The missing-super lint warning is suppressed because the overload below makes the super
     * call; plain creation keeps the root background.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, true);
    }

    /**
     * Subclasses call this instead of onCreate(Bundle) to choose whether setContentView paints
     * root_layout; it has to run before setContentView, which reads that flag and the mClientConf
     * and mStrings set here.
     */
    public void onCreate(Bundle savedInstanceState, boolean applyRootBackground) {

        super.onCreate(savedInstanceState);
        Helpers.initConstants(this);

        LoyaltyApplication.getComponent().inject(this);

        this.applyRootBackground = applyRootBackground;
        mComm = Comm.getInstance(this);
        mClientConf = mComm.getClientConfigurations();
        mStrings = mComm.getApplicationStrings();
        mConfig = mComm.getApplicationConfiguration();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeListener = new ShakeEventListener();
        // A shake opens the customer card only once the injected profile reports isSetup; the
        // listener is attached to the accelerometer in onResume.
        shakeListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                if (profileInfo.isSetup()) {
                    startActivity(new Intent(LoyaltyActivity.this, CustomerCardActivity.class));
                }
            }
        });
        internetReceiver = new InternetConnectionBroadcastReceiver();
        alertReceiver = new AlertBroadcastReceiver();
    }

    /**
     * labelKey is a key into ApplicationStrings, not display text.
     */
    public void setHeaderText(final String labelKey) {
        if (mHeaderText != null) {
            mHeaderText.setText(mStrings.getString(labelKey));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
        // A purchase reward held back while paused is shown once here and then cleared.
        if (pendingPurchaseReward != null) {
            showRewardNotification(pendingPurchaseReward, null, true);
            pendingPurchaseReward = null;
        }
        LoyaltyApplication.getBus().register(this);
        // The label is refreshed at once because connectivity changes during the pause were not
        // received; without a label the receiver is dropped to null so onPause skips unregistering
        // it.
        if (noInternetText != null) {
            noInternetText.setVisibility(Helpers.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            registerReceiver(internetReceiver, filter);
        } else {
            internetReceiver = null;
        }

        // Priority 1 ranks this receiver above default-priority ones for an ordered broadcast,
        // which onReceive then aborts.
        IntentFilter filter = new IntentFilter(ALERT_EVENT);
        filter.setPriority(1);
        registerReceiver(alertReceiver, filter);

        // Merchants get no shake-to-open-card; a null profile counts as a non-merchant.
        if (profileInfo == null || !profileInfo.isMerchant()) {
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }

        if (beaconManager != null) {
            beaconManager.bind(this);
        }
    }

    /**
     * Undoes onResume. The alert receiver is unregistered unconditionally since onResume always
     * registers it, and the internet receiver only while it is non-null, matching when it was
     * registered.
     */
    @Override
    protected void onPause() {
        isActivityResumed = false;
        sensorManager.unregisterListener(shakeListener);

        if (beaconManager != null) {
            // Before unbinding, monitoring callbacks go back to the application object, which is
            // cast to MonitorNotifier and so must implement it.
            beaconManager.setMonitorNotifier((MonitorNotifier) getApplication());
            beaconManager.unbind(this);
        }

        if (internetReceiver != null) {
            unregisterReceiver(internetReceiver);
        }
        unregisterReceiver(alertReceiver);

        LoyaltyApplication.getBus().unregister(this);
        super.onPause();
    }

    /**
     * The single-argument form always paints android.R.id.content with the generic background.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true);
    }

    /**
     * Binding comes right after inflation because ButterKnife looks the views up in the inflated
     * layout; the toolbar title is cleared so only the centre text shows a title.
     */
    public void setContentView(int layoutResID, boolean applyContentBackground) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }
        // Only on API 19 is the first child of the content view coloured with primary_color.
        if (Build.VERSION.SDK_INT == 19) {
            ViewGroup contentView = ButterKnife.findById(this, android.R.id.content);
            if (contentView != null) {
                View actionBarContainer = contentView.getChildAt(0);
                if (actionBarContainer != null) {
                    actionBarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color));
                }
            }
        }
        rootLayout = findViewById(R.id.root_layout);
        // Root and content backgrounds are controlled separately, by applyRootBackground from
        // onCreate and by applyContentBackground from this call; both use the
        // generic_background_image media.
        if (applyRootBackground && rootLayout != null) {
            Helpers.setBackground(rootLayout, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));
        }
        mHeaderText = toolbarCenterText;
        noInternetText = (TextView) findViewById(R.id.no_internet);
        if (noInternetText != null) {
            noInternetText.setText(mStrings.getString("NETWORK_UNAVAILABLE"));
        }
        // The home button starts hidden and tinted with home_button_color; a subclass must make it
        // visible itself.
        if (homeButton != null) {
            homeButton.setColorFilter(mClientConf.getColor("home_button_color"), PorterDuff.Mode.SRC_ATOP);
            homeButton.setVisibility(View.GONE);
        }

        View androidContent = findViewById(android.R.id.content);
        if (androidContent != null && applyContentBackground) {
            Helpers.setBackground(androidContent, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            Resources rsc = getResources();
            int topBarColor = mClientConf.getColor("top_bar_color");
            int androidGreen = rsc.getColor(android.R.color.holo_green_dark);
            // The spinner cycles four colours, alternating the client's top bar colour with the
            // dark holo green.
            mSwipeRefreshLayout.setColorSchemeColors(topBarColor, androidGreen, topBarColor, androidGreen);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up always navigates to HomeActivity, and the item is still passed to super, whose
            // result is returned.
            NavUtils.navigateUpTo(this, new Intent(this, HomeActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires a fragment_container view; the back stack entry lets Back pop the fragment, with
     * slide_in_right as pop enter and slide_out_right as pop exit.
     */
    public void addFragment(Fragment frag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_right
        );
        ft.add(R.id.fragment_container, frag).addToBackStack(null).commit();
    }

    /**
     * String-keyed lookup beside Activity's int-resource getString, answered by the injected
     * ApplicationStrings.
     */
    public String getString(String key) {
        return applicationStrings.getString(key);
    }

    public int getColor(String key, Integer defaultValue) {
        return clientConfigurations.getColor(key, defaultValue);
    }

    public int getColor(String key) {
        return getColor(key, null);
    }

    /**
     * Called once the beacon service is bound. It installs a notifier whose region entry posts the
     * store welcome notification on the UI thread, while exits and state changes are only logged.
     */
    @Override
    public void onBeaconServiceConnect() {
        beaconManager.setMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.d(LoyaltyActivity.class.getSimpleName(), "I just saw a beacon named " + region.getUniqueId() + " for the first time!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Helpers.simpleNotification(LoyaltyActivity.this, mStrings.getString("STORE_WELCOME_TITLE"), mStrings.getString("STORE_WELCOME_MESSAGE"));
                    }
                });
            }

            @Override
            public void didExitRegion(Region region) {
                Log.d(LoyaltyActivity.class.getSimpleName(), "I no longer see a beacon named " + region.getUniqueId());
            }

            @Override
            public void didDetermineStateForRegion(int i, Region region) {
                Log.d(LoyaltyActivity.class.getSimpleName(), "I have just switched from seeing/not seeing beacons: " + i);
            }
        });
    }

    /**
     * Registered only when noInternetText exists, so onReceive can update the label directly; each
     * broadcast toggles the label and then reports connectivity to OnConnectedChanged.
     */
    class InternetConnectionBroadcastReceiver extends BroadcastReceiver {

        private InternetConnectionBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            noInternetText.setVisibility(Helpers.isNetworkAvailable(LoyaltyActivity.this) ? View.GONE : View.VISIBLE);
            OnConnectedChanged(Helpers.isNetworkAvailable(LoyaltyActivity.this));
        }
    }

    /**
     * Empty hook for subclasses, called on every connectivity broadcast received while resumed on
     * a layout with a no_internet label.
     */
    protected void OnConnectedChanged(boolean isConnected) {

    }

    @Nullable
    public FrameLayout getToolbarLayout() {
        return toolbarLayout;
    }

    /**
     * Wired by the view binder through a debounced listener; starts HomeActivity with
     * remove_all_fragments set to true.
     */
    @Nullable
    @OnClick(R.id.home)
    public void onHomeButtonClick(View v) {
        Intent home = new Intent(getApplicationContext(), HomeActivity.class);
        home.putExtra("remove_all_fragments", true);
        startActivity(home);
    }

    public void showRewardNotification(final RewardData data, final View animateFromView) {
        showRewardNotification(data, animateFromView, false);
    }

    /**
     * The reward reaches RewardPopupDialog as the serializable argument extra_reward_data, and the
     * dialog is shown under the tag "reward".
     */
    public void showRewardNotification(final RewardData data, final View animateFromView, boolean doubleOnly) {
        final RewardPopupDialog dialog = new RewardPopupDialog();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("extra_reward_data", data);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "reward");
    }

    /**
     * For extras {type: "purchase", message: m}, it refreshes the profile through Comm and then
     * builds a reward from m and the updated points. Any other type, or none, shows m as a
     * notification titled GENERIC_PUSH_NOTIFICATION_TITLE.
     */
    class AlertBroadcastReceiver extends BroadcastReceiver {

        private AlertBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            final String message = extras.getString("message");
            // Every extra is logged with its value and runtime class before dispatch.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                Log.d(LoyaltyActivity.class.getSimpleName(), String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
            }
            if (extras.containsKey("type") && extras.getString("type").equals("purchase")) {
                mComm.getProfileInfo(true, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        final RewardData data = new RewardData(message, mComm.getProfileInfo().mPoints, "https://s3-eu-west-1.amazonaws.com/loyalty-s3-assets/generic/purchase.png");
                        // A popup shown after the state is saved would throw, so it waits for onResume.
                        if (!isActivityResumed) {
                            pendingPurchaseReward = data;
                            return;
                        }
                        showRewardNotification(data, null, true);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Helpers.simpleNotification(LoyaltyActivity.this, "error", errorMessage);
                    }
                });
            } else {
                Helpers.simpleNotification(context, mStrings.getString("GENERIC_PUSH_NOTIFICATION_TITLE"), message);
            }
            // Ends an ordered broadcast here so lower-priority receivers do not see the alert.
            this.abortBroadcast();
        }
    }

    public void goHome(Context context) {
        goHome(context, null, null);
    }

    /**
     * BuildConfig.TABBED_HOME picks TabbedMainActivity over HomeActivity. Flags replace the
     * intent's flags rather than adding to them, and the intent is started from this activity,
     * with context used only to build it.
     */
    public void goHome(Context context, Integer flags, Bundle extras) {
        Intent home = new Intent(context, BuildConfig.TABBED_HOME ? TabbedMainActivity.class : HomeActivity.class);
        if (extras != null) {
            home.putExtras(extras);
        }
        if (flags != null) {
            home.setFlags(flags);
        }
        startActivity(home);
    }
}
