/*
 * Drives the app's reward screens end to end under Robolectric: each test logs in, opens Home,
 * presses tiles, taps list rows and dialog buttons, and checks the text, visibility and alpha that
 * the screens show, with the server's state checked again through Comm. Navigation helpers chain
 * together: pressTile and tapRow click, then use started to step the paused main looper until an
 * activity has been started, then hand that intent to open. alertAfter remembers the latest alert
 * before an action, so only a newer, non-progress alert counts as the result. The fields carry
 * state between helpers within one test, and some tests post requests through Comm first so the
 * wallet already holds coupons.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponDetailsActivity;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.redeempoints.RedeemItemFragment;
import nl.elteren.loyalty4g.app.redeempoints.RedeemPointsListFragment;
import nl.elteren.loyalty4g.app.redeempoints.UnredeemableItemFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.ClaimCouponRequest;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetAllCoupons;
import nl.elteren.loyalty4g.backend.objects.redeem.RedeemRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift shop, the coupon wallet and the redeem-points list, from Home as anna (120 points). */
public class RewardJobsTest extends AppTestCase
{
    /**
     * Created on the first call to home() and reused after that; redeemPointsList replaces it with
     * the instance its own controller builds.
     */
    private HomeActivity home;
    /**
     * Set by firstCoupon and by the wallet test, and read later to hand the coupon screen's result
     * back to the wallet.
     */
    private Activity wallet;
    /**
     * The intent of the screen that tapRow opened most recently, kept so a result can be delivered
     * back as the answer to it.
     */
    private Intent lastStarted;

    private Comm comm()
    {
        return Comm.getInstance(app);
    }

    private HomeActivity home() throws Exception
    {
        // Tests call home() before post, so the login and the Home screen exist before any request
        // goes out.
        if (home == null)
        {
            home = (HomeActivity) open(logIn(CONSUMER, CONSUMER_PASSWORD));
        }
        return home;
    }

    /** Presses a Home tile and opens the screen it starts once its press animation has run. */
    private Activity pressTile(int tile) throws Exception
    {
        home().findViewById(tile).performClick();
        // The started-activity queue is read from Home only, so the tile must start its screen
        // from Home itself.
        return open(started(home));
    }

    /** Runs the clock on until the screen has started another one, and returns that intent. */
    private static Intent started(final Activity from) throws Exception
    {
        waitFor("a screen to be started", () -> {
            // Each poll moves the paused main looper on by 100 ms, so delayed posts can run; peek
            // leaves the intent queued for the get after the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity takes the intent off the queue, so a later call waits for a new
        // start instead of returning this one again.
        return shadowOf(from).getNextStartedActivity();
    }

    private static RecyclerView list(Activity screen, final int size) throws Exception
    {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The count must match exactly: list(shop, 3) waits until an adapter is set and reports 3
        // items, and a list that loads 4 never satisfies it.
        waitFor(size + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == size);
        return list;
    }

    /** A row of the list, scrolled into view as the user would. */
    private static View row(final RecyclerView list, final int position) throws Exception
    {
        // A RecyclerView only has view holders for laid-out positions, so the row is scrolled to
        // first; the holder stays null until layout runs, hence the wait.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of the screen's list and opens the screen that the row starts. */
    private Activity tapRow(Activity screen, int position) throws Exception
    {
        row((RecyclerView) screen.findViewById(R.id.recycler_view), position).performClick();
        // Kept so a later step can return a result to the screen that this intent belongs to.
        lastStarted = started(screen);
        return open(lastStarted);
    }

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Does something and returns the message of the alert it leads to (not a wait dialog). */
    private static String alertAfter(Runnable action) throws Exception
    {
        // Capturing the alert that is already showing keeps it from satisfying the wait;
        // ProgressDialog extends AlertDialog, so a wait dialog shown during a request is skipped
        // until the real message appears.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor("an alert", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != before && !(d instanceof ProgressDialog);
        });
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Sends one of the app's own requests (as other screens do) and waits for its answer. */
    private void post(BaseMessage message) throws Exception
    {
        // A one-element array, because the lambda and the listener can only capture effectively
        // final locals but still need to set and read the flag.
        final boolean[] done = {false};
        comm().postData(message, answered(done));
        waitFor("the answer", () -> done[0]);
        // An answer alone is not enough: the message must also come back with errorCode 0.
        assertEquals(0, message.errorCode);
    }

    /** A listener that marks the call answered, and fails the test on a network error. */
    private static Comm.UpdateListener answered(final boolean[] done)
    {
        return new Comm.UpdateListener()
        {
            @Override
            public void onUpdated()
            {
                done[0] = true;
            }

            @Override
            public void onError(String error)
            {
                // Throws from the callback instead of setting the flag, so an error is not
                // mistaken for an answer.
                throw new AssertionError(error);
            }
        };
    }

    /** The user's points as the server now has them, through the app's profile call. */
    private int points() throws Exception
    {
        final boolean[] done = {false};
        comm().getProfileInfo(true, answered(done));
        waitFor("the profile", () -> done[0]);
        // After the call has answered, the points are read from the profile that the no-argument
        // getter returns.
        return comm().getProfileInfo().mPoints;
    }

    private String giftShopHeader() throws Exception
    {
        // Opens a fresh gift shop directly, not through Home, so the header reflects points after
        // earlier claims; the header fills in after loading, hence the wait for non-empty text.
        final Activity shop = open(new Intent(app, GiftShopActivity.class));
        waitFor("the points header", () -> text(shop, R.id.message).length() > 0);
        return text(shop, R.id.message);
    }

    /** The wallet (tile 6) with its coupons loaded, and the details of its first (centred) coupon. */
    private CouponDetailsActivity firstCoupon(int coupons) throws Exception
    {
        wallet = pressTile(R.id.tile6);
        // Waits for the exact coupon count before tapping, so row 0 exists.
        list(wallet, coupons);
        return (CouponDetailsActivity) tapRow(wallet, 0);
    }

    /** The coupon screen's remove item in its menu, then the confirmation. */
    private static String removeCoupon(final Activity details) throws Exception
    {
        // clickMenuItem takes a menu item id, so this clicks the item whose id is 1.
        shadowOf(details).clickMenuItem(1);
        // The confirmation is a support-library AlertDialog, which does not extend
        // android.app.AlertDialog, so it is taken from ShadowDialog and cast.
        final android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        return alertAfter(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void giftShopListsTheRewardsUnderTheUsersPoints() throws Exception
    {
        Activity shop = pressTile(R.id.tile2);
        assertTrue(shop instanceof GiftShopActivity);
        RecyclerView list = list(shop, 3);
        // The header ends with the user's current 120 points.
        assertTrue(text(shop, R.id.message).endsWith("120 points"));
        TextView cheap = (TextView) row(list, 0).findViewById(R.id.points_cost);
        TextView dear = (TextView) row(list, 2).findViewById(R.id.points_cost);
        assertEquals("50 points", cheap.getText().toString());
        // The affordable 50-point row keeps full alpha, while the 5000-point row is dimmed to 0.3
        // because 120 is less than 5000.
        assertEquals(1f, cheap.getAlpha(), 0);
        assertEquals("5000 points", dear.getText().toString());
        assertEquals(0.3f, dear.getAlpha(), 0.001);
    }

    @Test
    public void aRewardShowsThePointsTheUserStillLacks() throws Exception
    {
        Activity shop = pressTile(R.id.tile2);
        list(shop, 3);
        Activity dear = tapRow(shop, 2);
        assertEquals("Espresso machine", text(dear, R.id.title));
        // 5000 − 120 = 4880 points still lacking.
        assertEquals("You need 4880 more points", text(dear, R.id.not_enough_points_layout));
        Activity bag = tapRow(shop, 1);
        // The bag is affordable, so the shortfall line is hidden.
        assertEquals(View.GONE, bag.findViewById(R.id.not_enough_points_layout).getVisibility());
        assertEquals("22 coupons", text(bag, R.id.available_coupons));
    }

    /** Picks the store at the given place in the claim screen's picker and claims; returns the alert. */
    private String claim(Activity shop, int reward, int store) throws Exception
    {
        Activity item = tapRow(shop, reward);
        item.findViewById(R.id.activity_gift_shop_claim).performClick();
        // The claim button's screen is taken straight from the queue without stepping the clock,
        // so the click must start it at once.
        final Activity claim = open(shadowOf(item).getNextStartedActivity());
        ((Spinner) claim.findViewById(R.id.activity_gift_shop_claim_location_spinner)).setSelection(store);
        // Idling lets the spinner's selection callback run before the claim button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        return alertAfter(() -> claim.findViewById(R.id.activity_gift_shop_claim_claim_button).performClick());
    }

    @Test
    public void claimingAtAStoreTakesThePointsAndPutsTheCouponInTheWallet() throws Exception
    {
        Activity shop = pressTile(R.id.tile2);
        list(shop, 3);
        // Claiming reward 0 (50 points) at the store in picker position 2 leaves 120 − 50 = 70.
        assertEquals(app.getString(R.string.congratulations_coupon_claim), claim(shop, 0, 2));
        assertTrue(giftShopHeader().endsWith("70 points"));
        // firstCoupon(1) also requires that the wallet holds exactly the one claimed coupon.
        CouponDetailsActivity coupon = firstCoupon(1);
        assertEquals("Free cappuccino", text(coupon, R.id.title));
        assertTrue(text(coupon, R.id.pickup_address).startsWith("Demo Shop Utrecht"));
    }

    @Test
    public void claimingWithTooFewPointsIsRefused() throws Exception
    {
        Activity shop = pressTile(R.id.tile2);
        list(shop, 3);
        assertEquals("Not enough points", claim(shop, 2, 1));
        // A refused claim leaves the server's balance at 120.
        assertEquals(120, points());
    }

    @Test
    public void theWalletShowsEveryKindOfCoupon() throws Exception
    {
        home();
        // One claim request and one redeem request put two coupons of different kinds in the
        // wallet; the discount is listed first.
        post(new ClaimCouponRequest(201));
        post(new RedeemRequest(301, 1001));
        wallet = pressTile(R.id.tile6);
        RecyclerView list = list(wallet, 2);
        View discount = row(list, 0);
        View reward = row(list, 1);
        assertEquals("10% off all coffee", ((TextView) discount.findViewById(R.id.title)).getText().toString());
        assertEquals("Free cappuccino", ((TextView) reward.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) reward.findViewById(R.id.time_left)).getText().toString().endsWith(" left"));
    }

    @Test
    public void redeemingACouponValidatesItAndMarksItRedeemed() throws Exception
    {
        home();
        post(new RedeemRequest(301, 1001));
        final CouponDetailsActivity details = firstCoupon(1);
        // Moves the clock on 2 seconds before checking that the code image has been drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(((ImageView) details.findViewById(R.id.qr_code)).getDrawable());
        assertTrue(text(details, R.id.time_left).contains("days"));
        details.findViewById(R.id.redeem).performClick();
        final android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Client item redeemed", alertAfter(() -> confirm.findViewById(R.id.do_redeem).performClick()));
        // Robolectric does not pass results between activities by itself, so the coupon screen's
        // result code is handed to the wallet as the answer to lastStarted; the wallet then has to
        // show its empty layout.
        shadowOf(wallet).receiveResult(lastStarted, shadowOf(details).getResultCode(), null);
        waitFor("the empty wallet", () -> wallet.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBarcodeCouponShowsItsCodeAsEan13() throws Exception
    {
        home();
        post(new RedeemRequest(302, 1002));
        CouponDetailsActivity details = firstCoupon(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView code = (ImageView) details.findViewById(R.id.qr_code);
        // A barcode coupon stretches its image with FIT_XY.
        assertEquals(ImageView.ScaleType.FIT_XY, code.getScaleType());
        assertNotNull(code.getDrawable());
    }

    @Test
    public void removingACouponReturnsItsPoints() throws Exception
    {
        home();
        post(new RedeemRequest(301, 1001));
        // Removal reports 50 points returned, and the balance is back to 120 afterwards.
        assertEquals("50 points have been returned to you", removeCoupon(firstCoupon(1)));
        assertEquals(120, points());
    }

    @Test
    public void aCouponThatCannotBeRemovedStays() throws Exception
    {
        home();
        post(new ClaimCouponRequest(203));
        CouponDetailsActivity details = firstCoupon(1);
        assertEquals("Cannot remove coupon message", removeCoupon(details));
        // The coupon screen's result code is still RESULT_OK even though removal was refused.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    /** Home after the reward popup's "learn more": Home (singleTask) gets start_screen=2 as a new intent. */
    private RedeemPointsListFragment redeemPointsList() throws Exception
    {
        // Built through a controller rather than open(), so a new intent can later be delivered to
        // this same instance.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, logIn(CONSUMER, CONSUMER_PASSWORD)).setup();
        home = controller.get();
        // Shows the reward popup directly, without a real check-in.
        home.showRewardNotification(new RewardData("Check-in", 120, "reward301"), null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.learn_button).performClick();
        // The intent that Home started is handed back to it through newIntent, as the system does
        // for this launch.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        final RedeemPointsListFragment list = (RedeemPointsListFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor("the rewards", () -> ((ListView) list.getView().findViewById(R.id.redeemable_list_view)).getAdapter().getCount() == 3);
        return list;
    }

    /** Taps a row of one of the list's two lists (row 0 is the header) and returns the fragment it adds. */
    private <T> T tapReward(RedeemPointsListFragment fragment, int list, int row) throws Exception
    {
        ListView view = (ListView) fragment.getView().findViewById(list);
        // The click is made with a null view and the adapter's id for that row.
        view.performItemClick(null, row, view.getAdapter().getItemId(row));
        shadowOf(Looper.getMainLooper()).idle();
        // An unchecked cast: the caller's declared type decides T, and a different fragment fails
        // with ClassCastException where the result is assigned.
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void redeemingFromThePointsListRedeemsAtTheChosenStore() throws Exception
    {
        RedeemItemFragment item = tapReward(redeemPointsList(), R.id.redeemable_list_view, 2);
        item.getView().findViewById(R.id.shop_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the second entry of the store list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Demo Shop Utrecht", ((TextView) item.getView().findViewById(R.id.shop_selector)).getText().toString());
        item.getView().findViewById(R.id.redeem_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is found by its tag, "redeemconfirm".
        final DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("redeemconfirm");
        assertEquals("Redeem Canvas bag for 100 points?", ((TextView) confirm.getView().findViewById(R.id.redeem_description)).getText().toString());
        assertEquals("Redeem ok description", alertAfter(() -> confirm.getView().findViewById(R.id.confirm).performClick()));
        // 120 − 100 = 20, read from the profile that Comm already holds, without asking the server
        // again.
        assertEquals(20, comm().getProfileInfo().mPoints);
        final GetAllCoupons coupons = new GetAllCoupons();
        // With no listener, the test polls the item list until the single coupon arrives.
        comm().getAllCoupons(coupons, null);
        waitFor("the wallet", () -> coupons.getItems().size() == 1);
        assertTrue(coupons.getItems().get(0).couponPickup.startsWith("Demo Shop Utrecht"));
    }

    @Test
    public void anUnaffordableRewardShowsThePointsToGo() throws Exception
    {
        RedeemPointsListFragment list = redeemPointsList();
        UnredeemableItemFragment item = tapReward(list, R.id.unredeemable_list_view, 1);
        // The cost line shows 5000 and 5000 − 120 = 4880 still to go.
        assertEquals("5000 points\n4880 points to go", ((TextView) item.getView().findViewById(R.id.cost)).getText().toString());
    }
}
