package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import loyaltyserver.LoyaltyServer;

import nl.elteren.loyalty4g.backend.Comm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: each test gets a fresh backend replacement (stubs/) at the
 * address that url_top names, and a fresh Comm, as on a newly started device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestCase.PlainTabHost.class, AppTestCase.PlainTabSpec.class})
public abstract class AppTestCase
{
    /** Robolectric's own TabHost and TabSpec shadows keep tabs out of the TabWidget; these let the framework's TabHost run, as the merchant screen needs. */
    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup
    {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec
    {
    }

    public static final String CONSUMER = "anna@mail.example";
    public static final String MERCHANT = "manager@shop.example";
    public static final String CONSUMER_PASSWORD = "welcome1";
    public static final String MERCHANT_PASSWORD = "manager1";

    protected Application app;
    protected LoyaltyServer server;

    @Before
    public void startBackend() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // Facebook's SDK binds Play services' advertising-id service when it sends app events; the
        // device has none (the default null binder makes the SDK throw on the main looper).
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        server = new LoyaltyServer().start(URI.create(app.getString(R.string.url_top)).getPort());
        // Comm is a process-wide singleton; a new process starts without one.
        Field instance = Comm.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopBackend()
    {
        server.stop();
    }

    /** Runs the main looper, where Volley and Rx deliver their answers, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Starts the launcher as the device does and returns the screen it opens after its loads. */
    protected Intent startApp() throws Exception
    {
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor("the splash screen to route", splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Logs in as the user would, from the start through the tour's login screen, and returns the screen it opens. */
    protected Intent logIn(String email, String password) throws Exception
    {
        startApp();
        Activity login = open(nl.elteren.loyalty4g.app.cleancode.tourandlogin.LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.login_email)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_do_login).performClick();
        waitFor("the login to finish", login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens a screen with the intent that the app started it with (or none), through its whole start. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception
    {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen that a started intent names. */
    @SuppressWarnings("unchecked")
    protected Activity open(Intent started) throws Exception
    {
        return open((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
    }

    /** The message of the newest alert dialog, once one shows. */
    protected static String dialogMessage() throws Exception
    {
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
