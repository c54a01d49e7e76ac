/*
 * Runs the merchant's screens through Robolectric after a merchant login, and checks each job both
 * on screen and in the backend's data. home logs in and opens MerchantActivity. tab switches its
 * tab host and returns the fragment under the current tab tag. scan feeds a generated QR frame to
 * the scanner activity, so the scanner's result comes through the same path as a real camera. The
 * login, token, api and call helpers all end in call: it builds the URL from R.string.url_top,
 * adds a bearer token when one is given and parses the JSON answer with Gson, acting as a second
 * device next to the app. Background work is awaited with waitFor conditions, and looper idles run
 * posted UI work between steps.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import general.LoyaltyCast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import nl.elteren.loyalty4g.app.cleancode.merchant.CustomerDetailActivity;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.app.cleancode.user.UserInteractionsActivity;
import nl.elteren.loyalty4g.app.cleancode.user.UserInterestsActivity;
import nl.elteren.loyalty4g.app.cleancode.user.UserProfileActivity;
import nl.elteren.loyalty4g.app.merchant.ConfirmRedeemActivity;
import nl.elteren.loyalty4g.app.merchant.InstantPostMaterialActivity;
import nl.elteren.loyalty4g.app.merchant.InternalNewsDetailFragment;
import nl.elteren.loyalty4g.app.merchant.ScanAndSafeDeskStandActivity;
import nl.elteren.loyalty4g.app.profile.ContactActivity;
import nl.elteren.loyalty4g.backend.Comm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's jobs, from the merchant's login on. */
public class MerchantJobsTest extends AppTestCase
{
    // ---- merchant home

    @Test
    public void merchantHomeHasFourTabsAndShowsHighlightsWithoutClaiming() throws Exception
    {
        // Every test that calls home starts as the merchant, with the screen already built.
        MerchantActivity home = home();
        // The tabs used below are 0 customers, 1 highlights, 2 internal news and 3 more.
        assertEquals(4, home.tabHost.getTabWidget().getTabCount());
        Fragment highlights = tab(home, 1);
        // Moving the clock one second runs the highlights' delayed posts, for example the load of
        // the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) highlights.getView().findViewById(R.id.recycler_view);
        View coupon = row(list, "10% off all coffee");
        // The merchant sees the coupon without the sharing bar.
        assertEquals(View.GONE, coupon.findViewById(R.id.sharing_bar).getVisibility());
        // The row after the last item shows that more are loading.
        assertTrue(((ViewGroup) list.getAdapter().createViewHolder(list, 1).itemView).getChildAt(0) instanceof ProgressBar);
        // A later start with the stored token opens the merchant screen again.
        Intent again = startApp();
        // The earlier login left the token stored, so a new start routes straight to the merchant
        // screen.
        assertEquals(MerchantActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(4, ((MerchantActivity) open(again)).tabHost.getTabWidget().getTabCount());
    }

    // ---- reward a purchase

    @Test
    public void rewardingAPurchaseGivesTheScannedCustomerPoints() throws Exception
    {
        MerchantActivity home = home();
        // The reward flow first asks for the amount in a number picker fragment tagged
        // "number_picker".
        home.findViewById(R.id.reward_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("number_picker");
        ((EditText) picker.getView().findViewById(R.id.input)).setText("12,50");
        // Submitting the amount opens the scanner for a result; the reward call waits for the
        // scanned customer.
        picker.getView().findViewById(R.id.submit).performClick();

        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        // Request code 0 is the one the scan result has to carry back.
        assertEquals(0, scanner.requestCode);
        // The customer card shows the profile id as its QR code; anna's id is 3.
        shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_OK, scan(scanner.intent, "3"));
        // The toast's text is compared with the app's PURCHASE_OK string, because the reward call
        // finishes in the background.
        waitFor("the purchase to be rewarded", () -> text("PURCHASE_OK").equals(ShadowToast.getTextOfLatestToast()));
        // One point per whole euro.
        assertEquals(132, logIn(CONSUMER, CONSUMER_PASSWORD, "points"));
    }

    // ---- validate a coupon

    @Test
    public void aScannedCouponIsValidatedAndRedeemed() throws Exception
    {
        // The coupon has to be claimed as the consumer before the merchant screen can validate its
        // code.
        String code = claimCoupon();
        MerchantActivity home = home();
        // The claim_coupon button starts the scanner, and the claimed redeem code is then scanned
        // as a QR frame.
        home.findViewById(R.id.claim_coupon).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_OK, scan(scanner.intent, code));
        // awaitStart skips other started intents until the confirm screen shows up.
        Activity confirm = open(awaitStart(home, ConfirmRedeemActivity.class));
        assertEquals("10% off all coffee", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.redeem).performClick();
        // The confirm screen finishes once the redeem call has returned.
        waitFor("the coupon to be redeemed", confirm::isFinishing);
        // The consumer's REDEEMED list then holds the coupon, with status "redeemed".
        assertEquals("redeemed", api("GET", "coupon/with_type.json?couponTypeKey=REDEEMED", token(CONSUMER, CONSUMER_PASSWORD))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void usedCouponCodeIsRefused() throws Exception
    {
        String code = claimCoupon();
        String consumer = token(CONSUMER, CONSUMER_PASSWORD);
        // The claimed coupon is found in the DISCOUNT list, and marking its id redeemed makes the
        // code a used one.
        int id = api("GET", "coupon/with_type.json?couponTypeKey=DISCOUNT", consumer).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        api("POST", "coupon/update_coupon_status.json?status=redeemed&id=" + id, consumer);
        MerchantActivity home = home();
        // 36 (used); 37 (unknown) takes the same branch.
        home.findViewById(R.id.claim_coupon).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        // The current newest alert is remembered, so awaitDialog only accepts an alert that comes
        // later.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The code is handed straight in as the result's data, without a scan.
        shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(code)));
        awaitDialog(before, text("VALIDATED_QR_CODE_ERROR"));
        // Every started intent is drained, and each must be the scanner, so a refused code never
        // opens the confirm screen.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; )
            assertEquals(ScanBarcodeActivity.class.getName(), started.getComponent().getClassName());
    }

    // ---- customers in store

    @Test
    public void customersInStoreAreFilteredAndShownWithProfileInterestsAndInteractions() throws Exception
    {
        // Anna checks in at the store with its code; Bob never came.
        api("POST", "loyalty/validate_store_code.json?storeCode=STORE-1001-A7K2", token(CONSUMER, CONSUMER_PASSWORD));
        MerchantActivity home = home();
        Fragment customers = tab(home, 0);
        RecyclerView list = (RecyclerView) customers.getView().findViewById(R.id.customer_list_recycler_view);
        // The adapter is only set once the customers have loaded.
        waitFor("the customers", () -> list.getAdapter() != null);
        // Only the customer who checked in is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        EditText filter = (EditText) customers.getView().findViewById(R.id.customer_list_filter);
        // The filter takes effect as the text changes, with no extra step.
        filter.setText("bob");
        assertEquals(0, list.getAdapter().getItemCount());
        // A pull to refresh keeps the typed filter.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) customers).onRefresh();
        // A reload installs a new adapter, so the wait compares by identity.
        waitFor("the reloaded customers", () -> list.getAdapter() != before);
        assertEquals(0, list.getAdapter().getItemCount());
        // The filter ignores case: the upper-case part still leaves the row in the list.
        filter.setText("ANN");
        row(list, "Anna Jansen").performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        Activity detail = open(started);
        assertEquals(CustomerDetailActivity.class, detail.getClass());
        assertEquals("Anna Jansen", ((TextView) detail.findViewById(R.id.customer_detail_name)).getText().toString());
        // The points are shown as plain text.
        assertEquals("130", ((TextView) detail.findViewById(R.id.customer_detail_points)).getText().toString());

        // subScreen opens each cell's screen and returns its list, so the texts are read from the
        // screen that was started.
        assertTrue(texts(subScreen(detail, R.id.customer_detail_user_profile, UserProfileActivity.class)).contains("Garden Street"));
        RecyclerView interests = subScreen(detail, R.id.customer_detail_user_interests, UserInterestsActivity.class);
        // The profile has three interests.
        assertEquals(3, interests.getAdapter().getItemCount());
        assertTrue(texts(interests).contains("Coffee"));
        RecyclerView interactions = subScreen(detail, R.id.customer_detail_user_interactions, UserInteractionsActivity.class);
        // Interactions load in the background, so their adapter appears later.
        waitFor("the interactions", () -> interactions.getAdapter() != null);
        assertTrue(texts(interactions).contains("Scan the store code"));
    }

    // ---- internal news

    @Test
    public void internalNewsOpensItsDetail() throws Exception
    {
        MerchantActivity home = home();
        Fragment news = tab(home, 2);
        ListView list = (ListView) news.getView().findViewById(R.id.list_view);
        // position returns -1 until the item is in the adapter, which keeps the wait going.
        waitFor("the internal news", () -> position(list, "Team meeting") >= 0);
        // Drawing the loading row fetches the next page into the adapter the list has, so the list
        // keeps its scroll position.
        ListAdapter shown = list.getAdapter();
        // The last position is the loading row, and building its view starts the fetch of the next
        // page.
        shown.getView(shown.getCount() - 1, null, list);
        // After the last page the adapter holds three items.
        waitFor("the last page", () -> list.getAdapter().getCount() == 3);
        assertSame(shown, list.getAdapter());
        // A null view and id 0 are enough, since the item is picked by its position.
        list.performItemClick(null, position(list, "Team meeting"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The detail replaces the content of fragment_container in the activity.
        Fragment detail = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(InternalNewsDetailFragment.class, detail.getClass());
        assertEquals("Store managers meet on Thursday at 17:00.", ((TextView) detail.getView().findViewById(R.id.description)).getText().toString());
    }

    // ---- more tab

    @Test
    public void moreTabOpensTheProfileWithPincodeAndPhotoAndTheOtherScreens() throws Exception
    {
        MerchantActivity home = home();
        View more = tab(home, 3).getView();
        // All five rows of the more tab are visible for this merchant.
        for (int row : new int[] {R.id.profile, R.id.contacts, R.id.instant_post, R.id.cast, R.id.scan_and_safe})
            assertEquals(View.VISIBLE, more.findViewById(row).getVisibility());
        more.findViewById(R.id.scan_and_safe).performClick();
        // Without a stored pincode, pressing the desk stand row starts no screen.
        assertNull("the desk stand needs a pincode", shadowOf(home).getNextStartedActivity());

        // profile needs the more tab to be the current tab, which the tab(home, 3) call above
        // makes it.
        View profile = profile(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.logout_button).getVisibility());
        // The pincode is asked for in an input dialog, and the row then shows it as
        // "Pincode(4321)".
        profile.findViewById(R.id.set_pincode).performClick();
        enter("4321");
        assertEquals("Pincode(4321)", ((TextView) profile.findViewById(R.id.set_pincode).findViewById(R.id.value)).getText().toString());

        // The picture row picks from the gallery with ACTION_PICK, and photo() provides the picked
        // image's content.
        profile.findViewById(R.id.contact_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // The upload runs in the background; the wait logs in again until the profile has a
        // picture.
        waitFor("the new photo on the profile", () -> logIn(MERCHANT, MERCHANT_PASSWORD, "picture") != null);

        // screens and rows are paired by index, so each row must start the screen at the same
        // index.
        Class<?>[] screens = {ContactActivity.class, InstantPostMaterialActivity.class, LoyaltyCast.class, ScanAndSafeDeskStandActivity.class};
        int[] rows = {R.id.contacts, R.id.instant_post, R.id.cast, R.id.scan_and_safe};
        for (int i = 0; i < rows.length; i++)
        {
            more.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- publish content

    @Test
    public void publishedContentStandsInTheWallAndAMissingTitleIsRefused() throws Exception
    {
        // The backend reads the form's local times as UTC.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is changed for the whole JVM, so the finally block puts it back for
        // later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try
        {
            // instantPost opens the screen and sets a cropped photo, so only the texts still have
            // to be filled in.
            InstantPostMaterialActivity post = instantPost(home());
            ((EditText) post.findViewById(R.id.textTitle)).setText("   ");
            ((EditText) post.findViewById(R.id.textDescription)).setText("Taste our autumn blend on Saturday.");
            // A title of only spaces is refused with the no-title message.
            shadowOf(post).clickMenuItem(R.id.submit);
            // A null before accepts any alert that has the message.
            awaitDialog(null, text("PUBLISH_ERROR_MESSAGE_NO_TITLE"));

            ((EditText) post.findViewById(R.id.textTitle)).setText("Autumn tasting");
            shadowOf(post).clickMenuItem(R.id.submit);
            // The error alert is passed as before, so only a newer success alert ends the wait.
            awaitDialog(ShadowAlertDialog.getLatestAlertDialog(), text("PUBLISH_SUCCESS_MESSAGE_BODY"));
            // The newest wall item, read with no token, is the post that was just published.
            JsonObject newest = api("GET", "loyalty/wall/content.json?index=0&limit=1", null).getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals("Autumn tasting", newest.get("title").getAsString());
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTopLevelMerchantPublishesForAFastlaneLocation() throws Exception
    {
        // This account is a top-level merchant that publishes for one of its locations.
        Intent next = logIn("chain@shop.example", "chain1");
        InstantPostMaterialActivity post = instantPost((MerchantActivity) open(next));
        Spinner locations = (Spinner) post.findViewById(R.id.locationSpinner);
        // The location spinner only becomes visible once the fastlane locations have loaded.
        waitFor("the fastlane locations", () -> locations.getVisibility() == View.VISIBLE);
        // The location that was loaded first is already selected.
        assertEquals("Demo Shop Amsterdam", locations.getSelectedItem());
        ((Spinner) post.findViewById(R.id.typeSpinner)).setSelection(1);
        ((EditText) post.findViewById(R.id.textTitle)).setText("Coffee week");
        ((EditText) post.findViewById(R.id.textDescription)).setText("Every coffee 10% off.");
        shadowOf(post).clickMenuItem(R.id.submit);
        awaitDialog(null, text("PUBLISH_SUCCESS_MESSAGE_BODY"));
    }

    // ---- cast

    @Test
    public void castingSendsTheFeedOnTheChannel() throws Exception
    {
        MerchantActivity home = home();
        tab(home, 3).getView().findViewById(R.id.cast).performClick();
        // The screen is built by a controller, so the test can later pause, stop and destroy it.
        ActivityController<LoyaltyCast> cast = Robolectric.buildActivity(LoyaltyCast.class, shadowOf(home).getNextStartedActivity()).setup();
        // The route button starts the casting, and every message sent is logged under the "Cast"
        // tag.
        cast.get().findViewById(R.id.media_route_button).performClick();
        // The prefix uses the namespace resource, which is also the channel's name.
        String prefix = "Message on " + app.getString(R.string.namespace) + ": ";
        waitFor("the feed on the channel", () -> ShadowLog.getLogsForTag("Cast").stream().anyMatch(l -> l.msg.startsWith(prefix)));
        String message = ShadowLog.getLogsForTag("Cast").stream().filter(l -> l.msg.startsWith(prefix)).findFirst().get().msg;
        // The JSON body of the message follows the prefix.
        JSONObject feed = new JSONObject(message.substring(prefix.length()));
        // The latitude is compared with a tolerance of 1e-6.
        assertEquals(52.3731, feed.getDouble("latitude"), 1e-6);
        assertEquals("Welcome to our new app", feed.getJSONArray("data").getJSONObject(0).getString("title"));

        // Leaving the screen ends the casting: a changed wall is no longer polled and sent.
        int sent = ShadowLog.getLogsForTag("Cast").size();
        // The controller runs the screen through the whole end of its life, as leaving it does.
        cast.pause().stop().destroy();
        // Viewing content 401 changes the wall, so a poll still running would send a new message.
        api("POST", "loyalty/view_content.json?id=401", null);
        // 181 seconds on the looper's clock run every delayed post due in that time, which
        // includes a poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        // The real sleep gives background calls time to finish, and the idle after it runs the
        // results they posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // No new "Cast" log since the stop means nothing was sent.
        assertEquals(sent, ShadowLog.getLogsForTag("Cast").size());
    }

    // ---- desk stand

    @Test
    public void deskStandShowsACodeCustomersCanScanAndLeavesOnlyWithThePincode() throws Exception
    {
        MerchantActivity home = home();
        // The pincode is stored before the desk stand opens, which lets the screen start.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("pincode", "4321").commit();
        tab(home, 3).getView().findViewById(R.id.scan_and_safe).performClick();
        Activity stand = open(shadowOf(home).getNextStartedActivity());
        ImageView qr = (ImageView) stand.findViewById(R.id.qr_code);
        waitFor("the store's code", () -> qr.getDrawable() != null);
        // The QR code is read back from the drawn bitmap with ZXing, as a customer's scanner would
        // read it.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // An error_code of 0 means the backend accepted the decoded store code.
        assertEquals(0, api("POST", "loyalty/validate_store_code.json?storeCode=" + code, token(CONSUMER, CONSUMER_PASSWORD)).get("error_code").getAsInt());

        // A wrong pincode keeps the stand open, and only the stored one lets back finish it.
        for (String pincode : new String[] {"1111", "4321"})
        {
            stand.onBackPressed();
            enter(pincode);
            assertEquals(pincode.equals("4321"), stand.isFinishing());
        }
    }

    // ---- log out

    @Test
    public void theProfilesLogoutReturnsToTheStartWithoutToken() throws Exception
    {
        MerchantActivity home = home();
        tab(home, 3);
        // Logout sits in the profile of the more tab.
        profile(home).findViewById(R.id.logout_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logging out drops the token, so a new start goes to the tour and login again.
        assertNull(Comm.getAccessToken());
        assertEquals(TourAndLoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    // ---- helpers

    private MerchantActivity home() throws Exception
    {
        Intent next = logIn(MERCHANT, MERCHANT_PASSWORD);
        // Asserting the class first gives a clear failure before the cast below.
        assertEquals(MerchantActivity.class.getName(), next.getComponent().getClassName());
        return (MerchantActivity) open(next);
    }

    private static Fragment tab(MerchantActivity home, int index)
    {
        // The tab's fragment is attached in a posted step, which the idle runs before the lookup.
        home.tabHost.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab's fragment is tagged with the tab's tag.
        return home.getSupportFragmentManager().findFragmentByTag(home.tabHost.getCurrentTabTag());
    }

    /** Opens the more tab's profile row and returns the profile's view. */
    private static View profile(MerchantActivity home)
    {
        // The fragment of the current tab is used, so the caller has to select the more tab first.
        Fragment more = home.getSupportFragmentManager().findFragmentByTag(home.tabHost.getCurrentTabTag());
        more.getView().findViewById(R.id.profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile opens inside the more tab's child fragment manager.
        return more.getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private String text(String key)
    {
        return Comm.getInstance(app).getApplicationStrings().getString(key);
    }

    /** Waits until the screen starts the other screen, and returns the intent it starts it with. */
    private static Intent awaitStart(Activity from, Class<?> screen) throws Exception
    {
        // The one-element array lets the lambda hand the found intent out.
        Intent[] found = new Intent[1];
        waitFor("the start of " + screen.getSimpleName(), () ->
        {
            // Started intents are consumed until a match; the ones that don't match are dropped.
            for (Intent started; found[0] == null && (started = shadowOf(from).getNextStartedActivity()) != null; )
                found[0] = started.getComponent().getClassName().equals(screen.getName()) ? started : null;
            return found[0] != null;
        });
        return found[0];
    }

    /** Types into the newest input dialog and presses OK. */
    private static void enter(String text)
    {
        // The input dialog's view is the EditText itself.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle runs the work the OK button posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert (other than the one shown before) with the message. */
    private static void awaitDialog(AlertDialog before, String message) throws Exception
    {
        waitFor("the message " + message, () ->
        {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into "null", so the comparison can't throw.
            return latest != null && latest != before && message.equals(String.valueOf(shadowOf(latest).getMessage()));
        });
    }

    /** Opens the scanner with the intent it was started with, shows its camera a frame with the QR code, and returns its result. */
    private Intent scan(Intent started, String code) throws Exception
    {
        ScanBarcodeActivity scanner = (ScanBarcodeActivity) open(started);
        // The camera's preview size sets both the frame and the QR size.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR is square, with the smaller preview side as its width.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, Math.min(size.width, size.height), Math.min(size.width, size.height));
        // An NV21 frame: the luminance plane, then the chroma plane.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A dark module becomes 0 and every other pixel 255, white, so the code stands on white,
        // and the chroma is left at 0.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y) ? 0 : 255);
        // The frame goes straight to the scanner's preview callback, which decodes it.
        scanner.previewCallback.onPreviewFrame(frame, camera);
        // The scanner finishes once it has read a code, and its result intent carries the code
        // back.
        assertTrue(scanner.isFinishing());
        return shadowOf(scanner).getResultIntent();
    }

    /** A picture in the gallery. */
    private Uri photo()
    {
        // A plain 320 × 240 PNG is enough for the pick and the crop.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 80, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Reading the URI through the content resolver then gets the PNG's bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Opens instant post from the more tab, picks a photo from the gallery and crops it. */
    private InstantPostMaterialActivity instantPost(MerchantActivity home) throws Exception
    {
        tab(home, 3).getView().findViewById(R.id.instant_post).performClick();
        InstantPostMaterialActivity post = (InstantPostMaterialActivity) open(shadowOf(home).getNextStartedActivity());
        post.findViewById(R.id.galleryButton).performClick();
        // The one-second idle runs the gallery button's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult gallery = shadowOf(post).getNextStartedActivityForResult();
        shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // The crop is also saved to the screen's temp file (Robolectric's file descriptors need java.io opened).
        File dir = post.getExternalFilesDir(null) != null ? post.getExternalFilesDir(null) : post.getFilesDir();
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(Uri.fromFile(new File(dir, "instantposttempcropped.jpg")), ByteArrayOutputStream::new);
        post.findViewById(R.id.accept_crop).performClick();
        // A drawable on photoImage shows the accepted crop was set.
        assertTrue(((ImageView) post.findViewById(R.id.photoImage)).getDrawable() != null);
        return post;
    }

    /** Lays the list out and returns the row that shows the text. */
    private static View row(RecyclerView list, String text) throws Exception
    {
        waitFor("a row with " + text, () ->
        {
            // The list is measured at 1080 × 4000 so that its rows are laid out as children before
            // they are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return find(list, text) != null;
        });
        // The search runs again after the wait to return the row itself.
        return find(list, text);
    }

    private static View find(RecyclerView list, String text)
    {
        // Only direct children are returned, so a match deeper down returns the whole row.
        for (int i = 0; i < list.getChildCount(); i++)
        {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text))
                return list.getChildAt(i);
        }
        return null;
    }

    private static List<String> texts(RecyclerView list)
    {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        // The whole list is collected, so texts from all rows come back as one list.
        collect(list, texts);
        return texts;
    }

    /**
     * Collects depth first, parent text before child texts.
     */
    private static void collect(View view, List<String> texts)
    {
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private static int position(ListView list, String title)
    {
        // A null adapter gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
        {
            Object item = list.getAdapter().getItem(i);
            // Only InternalNewsItem entries match; the loading row's item is skipped.
            if (item instanceof nl.elteren.loyalty4g.backend.objects.merchant.InternalNews.InternalNewsItem
                    && title.equals(((nl.elteren.loyalty4g.backend.objects.merchant.InternalNews.InternalNewsItem) item).title))
                return i;
        }
        return -1;
    }

    /** Clicks the customer detail's cell and opens the screen it starts; returns that screen's list. */
    private RecyclerView subScreen(Activity detail, int cell, Class<?> screen) throws Exception
    {
        detail.findViewById(cell).performClick();
        Activity opened = open(shadowOf(detail).getNextStartedActivity());
        assertEquals(screen, opened.getClass());
        return (RecyclerView) opened.findViewById(R.id.recycler_view);
    }

    /** Anna claims the coffee coupon of wall item 402 and returns its redeem code. */
    private String claimCoupon() throws Exception
    {
        return api("POST", "coupon/claim_coupon.json?couponId=201", token(CONSUMER, CONSUMER_PASSWORD))
                .getAsJsonObject("data").getAsJsonObject("userCoupon").get("redeem_code").getAsString();
    }

    /** A value of the user's profile, as the backend hands it out at login. */
    private Object logIn(String email, String password, String key) throws Exception
    {
        JsonObject user = login(email, password).getAsJsonObject("user");
        // points is read as an int and any other key as a string; a missing key gives null.
        return !user.has(key) ? null : key.equals("points") ? (Object) user.get(key).getAsInt() : user.get(key).getAsString();
    }

    private String token(String email, String password) throws Exception
    {
        return login(email, password).get("access_token").getAsString();
    }

    private JsonObject login(String email, String password) throws Exception
    {
        // The password grant returns JSON with access_token and user.
        return call("POST", "/oauth/v2/token?grant_type=password&client_id=loyalty-app&client_secret=loyalty-secret&username="
                + email + "&password=" + password, null);
    }

    private JsonObject api(String method, String request, String token) throws Exception
    {
        return call(method, "/api/v2/" + request, token);
    }

    /** A call to the backend replacement as another device would make it. */
    private JsonObject call(String method, String path, String token) throws Exception
    {
        // The base URL comes from the app's url_top resource, the same server the app talks to.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.url_top) + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null)
            connection.setRequestProperty("Authorization", "Bearer " + token);
        if (method.equals("POST"))
        {
            // A POST opens and closes an empty body, so the request is sent with no content.
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        // The answer is read as UTF-8 and parsed as one JSON object.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8"))
        {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
