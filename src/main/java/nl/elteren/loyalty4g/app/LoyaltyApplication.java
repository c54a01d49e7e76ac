/*
 * Sets up process-wide state at startup and keeps it in static fields read through static getters.
 * This covers the backend URL and client credentials for Comm, the Dagger component, crash
 * reporting, the package name and shared preferences. getComponent and getSharedPreferences return
 * null until onCreate has run, while the event bus exists as soon as the class loads. As the
 * beacon bootstrap notifier, it logs region entries and exits and posts a welcome notification on
 * each entry.
 */
package nl.elteren.loyalty4g.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;

import dagger.AppComponent;
import dagger.AppModule;
import dagger.BackendModule;
import dagger.DaggerAppComponent;
import dagger.LoyaltyAPIModule;
import dagger.NetModule;

import io.fabric.sdk.android.Fabric;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;

import timber.log.Timber;

/**
 * LoyaltyApplication is derived from Application to give us a more global application class with more control over the
 * application life cycle.
 */
public class LoyaltyApplication
        extends
            Application
        implements BootstrapNotifier
{
    // Constants.
    public static final String DEFAULT_SHARED_PREFS = "default_shared_prefs";

    public static final String GCM_REG_ID = "gcm_reg_id";

    static AppComponent appComponent;

    private static SharedPreferences sharedPreferences;

    /**
     * A single Otto bus for the whole process, created when the class loads.
     */
    private static final Bus bus = new Bus();

    public static String PACKAGE_NAME;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The debug tree is planted unconditionally, so Timber output reaches logcat in every
        // build.
        Timber.plant(new Timber.DebugTree());

        // The NetModule and Volley base URLs come from the url_top string resource.
        BaseMessage.setUrlTop(getString(R.string.url_top));
        // Comm's static credentials are set before the component is built, so they are in place
        // for any later Comm request.
        Comm.CLIENT_ID = getString(R.string.client_id);
        Comm.CLIENT_SECRET = getString(R.string.client_secret);
        appComponent = DaggerAppComponent.builder()
                .backendModule(new BackendModule(this))
                .appModule(new AppModule(this))
                .loyaltyAPIModule(new LoyaltyAPIModule())
                .netModule(new NetModule(getString(R.string.url_top)))
                .build();

        //Set up Crashlytics
        Fabric.with(this, new Crashlytics());

        PACKAGE_NAME = getPackageName();
        // Opens the private preference file named "default", not the DEFAULT_SHARED_PREFS name
        // declared above.
        sharedPreferences = getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    public static AppComponent getComponent() {
        return appComponent;
    }

    /**
     * Called with the current state of the device with respect to the given beacon region.
     * @param state The state (INSIDE or OUTSIDE) in which the device currently is.
     * @param region The region the state applies to.
     */
    @Override
    public void didDetermineStateForRegion(int state, Region region)
    {
    }

    @Override
    public void didEnterRegion(Region region)
    {
        Log.d("LoyaltyApplication", "enter region: " + region.getUniqueId());

        showWelcomeNotification();
    }

    @Override
    public void didExitRegion(Region region)
    {
        Log.d("LoyaltyApplication", "exited region: " + region.getUniqueId());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showWelcomeNotification()
    {
        ApplicationStrings strings = Comm.getInstance(this).getApplicationStrings();
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(strings.getString("STORE_WELCOME_TITLE"))
                .setContentText(strings.getString("STORE_WELCOME_MESSAGE"))
                .setSmallIcon(R.mipmap.ic_launcher);

        // Tapping the notification opens HomeActivity through this back stack; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent each time.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(new Intent(this, HomeActivity.class));
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        builder.setContentIntent(resultPendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();

        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 means each new welcome replaces any earlier one still showing rather than
        // adding another.
        manager.notify(1, notification);
    }

    private boolean inRegion = false;

    public static Bus getBus()
    {
        return bus;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
