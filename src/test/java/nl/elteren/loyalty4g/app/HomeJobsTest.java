/*
 * Drives the logged-in Home screen end to end under Robolectric against the test backend, starting
 * from the login helpers of AppTestCase. Each test logs in, drops the receivers left by finished
 * login screens, pauses the choreographer and then advances time only through settle, which steps
 * the main looper by one frame at a time until a condition holds. On that controlled clock the
 * tests press tiles and side-bar items, simulate camera frames holding QR codes, shake events,
 * push broadcasts, store-region entries and network loss, and check the screens, badges, popups,
 * alerts and notifications that follow. Intents that Home starts are read from its shadow, and
 * those meant for Home itself are fed back through controller.newIntent.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import customviews.Ticker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.app.collectpoints.CollectPointsListFragment;
import nl.elteren.loyalty4g.app.collectpoints.PollListActivity;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsActivity;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsDetailsMaterialActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.multipartner.PartnerActivity;
import nl.elteren.loyalty4g.app.profile.ContactActivity;
import nl.elteren.loyalty4g.app.redeempoints.RedeemPointsListFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClaimCouponRequest;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestCase
{
    /**
     * The code placed in the simulated camera frame for the store-scan test; it is passed through
     * unchanged and never parsed here.
     */
    private static final String STORE_CODE = "STORE-1001-A7K2";

    /** Logs Anna in and opens the Home screen the login routes to, once its first news poll shows. */
    private ActivityController<HomeActivity> home() throws Exception
    {
        // setup runs create, start and resume, so Home starts its first news poll before this
        // returns.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, logInAndPauseFrames()).setup();
        settle("the news poll", () -> ticker(home.get()).getCount() > 0);
        return home;
    }

    /**
     * Logs Anna in. The screens passed on the way have finished: as on a device, their receivers go
     * with them. From here frames come only as settle moves the clock: a running choreographer would
     * move it frame by frame through the ticker's endless animation, and with it the 30 s news poller.
     */
    private Intent logInAndPauseFrames() throws Exception
    {
        Intent next = logIn(CONSUMER, CONSUMER_PASSWORD);
        // The list is copied before the loop because unregistering changes the shadow's receiver
        // list while it is being iterated.
        for (ShadowApplication.Wrapper registered : new ArrayList<>(shadowOf(app).getRegisteredReceivers()))
        {
            // Only receivers whose classes are nested in LoyaltyActivity are removed; receivers of
            // any other class stay registered.
            if (registered.getBroadcastReceiver().getClass().getEnclosingClass() == LoyaltyActivity.class)
            {
                app.unregisterReceiver(registered.getBroadcastReceiver());
            }
        }
        ShadowChoreographer.setPaused(true);
        return next;
    }

    /** Runs the main looper until the condition holds, moving the clock by a frame each round. */
    private static void settle(String what, Callable<Boolean> condition) throws Exception
    {
        // The deadline is wall-clock time rather than looper time, because responses from the
        // backend arrive on real threads.
        long end = System.currentTimeMillis() + 20000;
        do
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the paused main looper's clock by about one 60 Hz frame and runs every task
            // that comes due, including the news poller once 30 s of these steps have added up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Gives background threads real time to post their results before the condition is
            // checked again.
            Thread.sleep(5);
        }
        while (!condition.call());
    }

    /** Presses a view and returns the screen that it starts (tiles start theirs after the press animation). */
    private static Intent press(Activity screen, View view) throws Exception
    {
        view.performClick();
        // Peek leaves the intent in place, and the following get consumes it, so each press
        // returns only the screen it started itself.
        settle("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent press(Activity screen, int id) throws Exception
    {
        return press(screen, screen.findViewById(id));
    }

    private static Ticker ticker(Activity home)
    {
        return (Ticker) home.findViewById(R.id.ticker);
    }

    /** The count a badge shows, or null while it is hidden. */
    private static String badge(Activity screen, int tile)
    {
        TextView badge = (TextView) screen.findViewById(tile).findViewById(R.id.notification);
        // Any other visibility state, INVISIBLE included, counts as hidden and gives null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** The message of the newest alert, once one with a message other than a wait dialog shows. */
    private static String alert() throws Exception
    {
        settle("an alert", () ->
        {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A ProgressDialog is an AlertDialog too, so wait dialogs, and alerts without any
            // message text yet, are skipped until the real alert shows.
            return dialog != null && !(dialog instanceof ProgressDialog) && !TextUtils.isEmpty(shadowOf(dialog).getMessage());
        });
        return dialogMessage();
    }

    private static void confirmAlert()
    {
        // Precondition: an alert must be showing, or getLatestAlertDialog returns null and the
        // click fails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String newPointsShown(HomeActivity home) throws Exception
    {
        // The popup is a dialog fragment added under the tag "reward", so the method waits until
        // the fragment manager holds it.
        settle("the reward popup", () -> home.getSupportFragmentManager().findFragmentByTag("reward") != null);
        RewardPopupDialog popup = (RewardPopupDialog) home.getSupportFragmentManager().findFragmentByTag("reward");
        // The amount is loaded into a WebView as data, so the text is read from the last loadData
        // call recorded by the shadow.
        return shadowOf((WebView) popup.getDialog().findViewById(R.id.newAmount)).getLastLoadData().data;
    }

    @Test
    public void homeTilesOpenTheirScreensAndCountNewsAndCoupons() throws Exception
    {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // All 17 wall items are new on the first visit; tile 1 shows no badge; the side bar shows the sum.
        assertEquals(17, ticker(home).getCount());
        // Tile 4 counts every item that is new on the ticker, so it equals the ticker count on a
        // first visit.
        assertEquals("17", badge(home, R.id.tile4));
        assertNull(badge(home, R.id.tile1));
        assertNull(badge(home, R.id.tile6));
        assertEquals("17", badge(home, R.id.item_1));

        // The null entry pairs with tile 5, which opens mail instead of a screen of the app; the
        // two arrays are matched by index.
        Class<?>[] screens = {ScanAndSafeActivity.class, GiftShopActivity.class, CustomerCardActivity.class,
                DiscountsAndNewsActivity.class, null, CouponsAndVouchersActivity.class};
        int[] tiles = {R.id.tile1, R.id.tile2, R.id.tile3, R.id.tile4, R.id.tile5, R.id.tile6};
        for (int i = 0; i < tiles.length; i++)
        {
            Intent next = press(home, tiles[i]);
            if (screens[i] == null)
            {
                // The started intent carries the real mail intent under EXTRA_INTENT, so the
                // checks look inside it for a SENDTO action with a mailto URI.
                Intent mail = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto", mail.getData().getScheme());
            }
            else
            {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }

        // Back on Home, a coupon claimed meanwhile counts on tile 6, and the news seen through tile 4 no longer counts.
        final boolean[] claimed = new boolean[1];
        // The claim goes straight to the backend through Comm, not through a screen; errors are
        // ignored, so a failed claim shows up here as a settle timeout.
        Comm.getInstance(app).postData(new ClaimCouponRequest(201), new Comm.UpdateListener()
        {
            @Override public void onUpdated() { claimed[0] = true; }
            @Override public void onError(String error) { }
        });
        settle("the claim", () -> claimed[0]);
        // The first ticker child is kept so the wait below can tell when a fresh poll has replaced
        // the views, rather than passing on stale ones.
        View oldNews = ticker(home).getChildAt(0);
        // Pausing and then resuming Home makes it poll again, and that poll brings both the fresh
        // ticker and the coupon count.
        controller.pause().resume();
        settle("the next news poll", () -> ticker(home).getChildAt(0) != oldNews && "1".equals(badge(home, R.id.tile6)));
        assertNull(badge(home, R.id.tile4));
        // The side-bar badge follows the sum: zero from news plus one coupon.
        assertEquals("1", badge(home, R.id.item_1));
    }

    @Test
    public void sideBarItemsOpenTheirScreensAndTheHomeButtonClearsThem() throws Exception
    {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        assertEquals("Anna Jansen", ((TextView) home.findViewById(R.id.item_2).findViewById(R.id.text_view)).getText());
        Class<?>[] screens = {ProfileActivity.class, ContactActivity.class, PartnerActivity.class};
        int[] items = {R.id.item_2, R.id.item_3, R.id.item_4};
        for (int i = 0; i < items.length; i++)
        {
            assertEquals(screens[i].getName(), press(home, items[i]).getComponent().getClassName());
        }
        home.findViewById(R.id.item_5).performClick();
        // Item 5 does not start a screen; it swaps a fragment into Home's container, so the test
        // waits on the fragment manager instead of a started intent.
        settle("the task list", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CollectPointsListFragment);

        home.onHomeButtonClick(null);
        // The home button starts Home itself; the intent is handed back through newIntent, as a
        // single-task launch would do, and this clears the fragment back stack.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        settle("the task list to close", () -> home.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void theTrendingPopupOpensTheChosenNews() throws Exception
    {
        HomeActivity home = home().get();
        home.findViewById(R.id.trending_button).performClick();
        settle("the popup", () -> home.getSupportFragmentManager().findFragmentByTag("trending") != null);
        TrendingPopupDialog popup = (TrendingPopupDialog) home.getSupportFragmentManager().findFragmentByTag("trending");
        assertEquals("Trending title", ((TextView) popup.getDialog().findViewById(R.id.title)).getText());
        ListView list = (ListView) popup.getDialog().findViewById(R.id.listview);
        assertEquals(17, list.getAdapter().getCount());
        // Clicks the second row (position 1) with that row's own item id, which the adapter
        // supplies.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscountsAndNewsDetailsMaterialActivity.class.getName(), details.getComponent().getClassName());
        // The chosen item travels inside a bundle extra named "bundle", stored under the key
        // "ITEM", and the test expects it to carry the id 402.
        assertEquals(402, ((DiscountsAndNews.DiscountAndNewsItem) details.getBundleExtra("bundle").getSerializable("ITEM")).id);
    }

    @Test
    public void aRejectedLoginOnHomeSendsTheUserToTheTour() throws Exception
    {
        Intent next = logInAndPauseFrames();
        // The backend no longer knows the stored token, as after a log-out elsewhere.
        Comm.setAccessToken("0123456789abcdef");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("login error: 2", alert());
        // The rejection also clears the stored token, so the next launch cannot reuse it.
        assertNull(Comm.getAccessToken());
        confirmAlert();
        // Only the confirmation finishes Home and starts the tour; the alert alone leaves Home
        // open.
        settle("the tour", home::isFinishing);
        assertEquals(TourAndLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scans a frame holding the code from tile 1 on, and returns the scan screen once it has the scanner's result. */
    private ScanAndSafeActivity scan(HomeActivity home, String code) throws Exception
    {
        ScanAndSafeActivity info = (ScanAndSafeActivity) open(press(home, R.id.tile1));
        Intent scanner = press(info, R.id.start_scanner);
        ScanBarcodeActivity scan = (ScanBarcodeActivity) open(scanner);
        // The preview size comes from the camera's parameters, so the simulated frame has the
        // dimensions that the scanner reads.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Feeds the frame straight into the scanner's preview callback, standing in for a camera
        // delivery; a successful decode finishes the scanner at once.
        scan.previewCallback.onPreviewFrame(frame(code, size.width, size.height), camera);
        assertTrue(scan.isFinishing());
        // Passes the scanner's result code and intent back to the scan screen as onActivityResult
        // would, because Robolectric does not route results between built activities.
        shadowOf(info).receiveResult(scanner, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return info;
    }

    /** An NV21 camera frame whose luminance plane shows the text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception
    {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // An NV21 frame holds width*height luminance bytes followed by half as many interleaved
        // chroma bytes; for 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value, so the chroma plane adds no colour and only the
        // luminance plane carries the code.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // Dark QR modules become luminance 0 and light ones 255, giving the decoder full
                // contrast.
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scanningAStoreCodeShowsTheNewPointsOnHomeOnceADay() throws Exception
    {
        HomeActivity home = home().get();
        ScanAndSafeActivity info = scan(home, STORE_CODE);
        // After the code is validated, the scan screen finishes and starts Home with the reward,
        // which is built here as a new controller.
        settle("the code to be validated", info::isFinishing);
        Intent rewardedHome = shadowOf(info).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, rewardedHome).setup();
        HomeActivity rewarded = controller.get();
        assertEquals("You now have 130 points", newPointsShown(rewarded));

        // "Learn more" reaches the Home screen already open (a single task), which shows the rewards to redeem.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(new ComponentName(app, HomeActivity.class), 0).launchMode);
        RewardPopupDialog popup = (RewardPopupDialog) rewarded.getSupportFragmentManager().findFragmentByTag("reward");
        // The press returns the intent that Learn more starts, and newIntent hands it to the Home
        // already open, as its single-task launch mode implies.
        controller.newIntent(press(rewarded, popup.getDialog().findViewById(R.id.learn_button)));
        settle("the reward list", () -> rewarded.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RedeemPointsListFragment);

        // A second scan of the same code is refused by the backend, so the result is an alert
        // rather than a new reward popup.
        ScanAndSafeActivity again = scan(rewarded, STORE_CODE);
        assertEquals("Store code already scanned", alert());
        confirmAlert();
        settle("the scan screen to close", again::isFinishing);

        // Paused and resumed, the scanner has released its camera; a tap on the preview keeps it open.
        ActivityController<ScanBarcodeActivity> scanner = Robolectric.buildActivity(ScanBarcodeActivity.class,
                press(open(press(rewarded, R.id.tile1)), R.id.start_scanner)).setup().pause().resume();
        ((ViewGroup) scanner.get().findViewById(R.id.cameraPreview)).getChildAt(0).performClick();
        assertFalse(scanner.get().isFinishing());
    }

    @Test
    public void theCardShowsTheUserFromTile3AndWhenShaken() throws Exception
    {
        // The accelerometer is added to the shadow sensor manager before Home is built, so Home
        // can find it when it registers its listener.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HomeActivity home = home().get();

        // Three readings on the z axis, high, zero and high again, make up a shake that starts the
        // card screen.
        for (float z : new float[] {15, 0, 15})
        {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
        }
        assertEquals(CustomerCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        CustomerCardActivity card = (CustomerCardActivity) open(press(home, R.id.tile3));
        TextView id = (TextView) card.findViewById(R.id.customer_id);
        assertEquals("3", id.getText());
        assertEquals("Anna Jansen", ((TextView) card.findViewById(R.id.name)).getText());
        assertEquals("120", ((TextView) card.findViewById(R.id.points)).getText());
        ImageView code = (ImageView) card.findViewById(R.id.barcode);
        // The code image is set later than the text fields, so the test waits until a bitmap
        // drawable is in place.
        settle("the code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels are converted to luminance, binarized and decoded, so the test checks
        // what the QR code actually encodes and not only that an image is present.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("3", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void homeRegistersThePushIdWithTheBackend() throws Exception
    {
        Intent next = logInAndPauseFrames();
        List<String> done = new CopyOnWriteArrayList<>();
        // Records the URL of every finished Volley request; a copy-on-write list lets the settle
        // check iterate the list while the listener appends to it.
        Comm.getInstance(app).getRequestQueue().addRequestEventListener((request, event) ->
        {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
            {
                done.add(request.getUrl());
            }
        });
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        // The wait is for the push-android connect request in particular, built from the
        // configured url_top base.
        settle("the push registration", () -> done.contains(app.getString(R.string.url_top) + "/api/v2/user/connect/push-android.json"));
        assertFalse(Register.registrationNeeded(app));

        final ProfileInfo profile = new ProfileInfo();
        Comm.getInstance(app).getProfileInfo(profile, null);
        // Reading the profile back confirms that the backend stored the registration, not only
        // that the request completed.
        settle("the profile", () -> profile.mNetworks.contains(ProfileInfo.NETWORK_TYPES.PUSH_ANDROID));
    }

    /** Hands a push message with these extras (key, value, ...) to the app as Play services does. */
    private void push(String... extras) throws Exception
    {
        // A broadcast with the push RECEIVE action and the package name as its category reaches
        // the app's push receiver.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // The extras come in key and value pairs; an odd count would index past the end and throw.
        for (int i = 0; i < extras.length; i += 2)
        {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(push);
        // A condition that is always true makes settle run exactly one looper round, enough to
        // deliver the broadcast.
        settle("the push to be delivered", () -> true);
    }

    @Test
    public void aPushWhileAScreenIsOpenShowsTheNewPointsOrTheMessage() throws Exception
    {
        HomeActivity home = home().get();
        // The points shown come from the backend, not from what the app held.
        Comm.getInstance(app).getProfileInfo().mPoints = 0;
        push("type", "purchase", "message", "Thanks for your purchase");
        assertEquals("You now have 120 points", newPointsShown(home));
        push("type", "content", "message", "New in store");
        assertEquals("New in store", alert());
        // While a screen is in the foreground, both pushes are shown in the app and no
        // notification is posted.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aPushInTheBackgroundPostsANotificationThatOpensItsScreen() throws Exception
    {
        ActivityController<HomeActivity> controller = home();
        // With Home paused, pushes count as background, so each one with display allowed becomes a
        // notification.
        controller.pause();
        push("type", "poll", "message", "A new poll");
        push("type", "content", "message", "New in store");
        push("type", "message", "message", "A message");
        // "display" set to "false" suppresses this one, so four pushes leave three notifications.
        push("type", "poll", "message", "Not shown", "display", "false");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        settle("the notifications", () -> shadowOf(manager).size() == 3);

        List<Intent> opens = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications())
        {
            // Each notification's content intent is a PendingIntent; its shadow gives back the
            // intent it would launch, in the order the pushes arrived.
            opens.add(shadowOf(n.contentIntent).getSavedIntent());
        }
        assertEquals(PollListActivity.class.getName(), opens.get(0).getComponent().getClassName());
        assertEquals(DiscountsAndNewsActivity.class.getName(), opens.get(1).getComponent().getClassName());
        assertTrue(opens.get(1).getBooleanExtra("refresh", false));
        assertEquals(HomeActivity.class.getName(), opens.get(2).getComponent().getClassName());
        // Resuming Home and delivering the message notification's intent is what brings up the
        // alert with the message body.
        controller.resume().newIntent(opens.get(2));
        assertEquals("Available soon body", alert());
    }

    @Test
    public void enteringAStoreRegionPostsTheWelcomeOnce() throws Exception
    {
        startApp();
        // The splash counts every client-configuration callback, so it may route before the strings
        // arrive (with images already cached); a store is entered later.
        waitFor("the app's strings", () -> !"STORE_WELCOME_TITLE".equals(Comm.getInstance(app).getApplicationStrings().getString("STORE_WELCOME_TITLE")));
        ((LoyaltyApplication) app).didEnterRegion(new Region("store-1001", null, null, null));
        ((LoyaltyApplication) app).didEnterRegion(new Region("store-1001", null, null, null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // The welcome is posted with notification id 1.
        Notification welcome = shadowOf(manager).getNotification(1);
        assertEquals("Store welcome title", shadowOf(welcome).getContentTitle());
        assertEquals("Store welcome message", shadowOf(welcome).getContentText());
        // The pending intent holds a stack of intents; the last one is the screen that opens on
        // top, which is Home.
        Intent[] opens = shadowOf(welcome.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void withoutNetworkHomeShowsTheBannerAndPollsTheNewsAgainIn30Seconds() throws Exception
    {
        Intent next = logInAndPauseFrames();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network before Home is built makes Home see no connection from the
        // start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View banner = home.findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Network unavailable", ((TextView) banner).getText());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network does nothing by itself; the connectivity broadcast is what makes
        // Home hide the banner.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle("the banner to hide", () -> banner.getVisibility() == View.GONE);
        // The first poll failed without a network, and reconnecting does not poll again at once,
        // so the ticker stays empty.
        assertEquals(0, ticker(home).getCount());
        // Moves the clock a full 30 s poll period in one step, so the next scheduled news poll
        // runs and fills the ticker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle("the news poll", () -> ticker(home).getCount() == 17);
    }
}
