/*
 * Runs the collect-points tasks end to end against the backend that AppTestCase starts for each
 * test. Every test logs in as the consumer and opens the task list from home's side bar. It then
 * taps tasks by storage key, follows the fragments or activities they open, and checks the points
 * in Comm's profile along with the alerts, toasts and reward popups that appear. The helpers share
 * the home and tasks fields, so openTask, top, checkInAt and awaitAlert on home all need
 * openTaskList to run first. The Contacts provider supplies a fixed pair of device contacts to the
 * invite test.
 */
package nl.elteren.loyalty4g.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import customviews.FancyPieChart;

import general.activities.SelectContactListActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import nl.elteren.loyalty4g.app.collectpoints.CollectPointsDetailFragment;
import nl.elteren.loyalty4g.app.collectpoints.PollActivity;
import nl.elteren.loyalty4g.app.collectpoints.PollListActivity;
import nl.elteren.loyalty4g.app.collectpoints.PollResultActivity;
import nl.elteren.loyalty4g.app.collectpoints.SelfRewardFragment;
import nl.elteren.loyalty4g.app.collectpoints.SimpleInputFragment;
import nl.elteren.loyalty4g.app.collectpoints.SuggestToFriendActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collect-points tasks, from the side bar of home. */
public class CollectPointsJobsTest extends AppTestCase
{
    /**
     * Set by openTaskList. top() and the tests read fragments and started intents from it.
     */
    private HomeActivity home;
    /**
     * The list view inside home's collect-points fragment. openTask scans its adapter.
     */
    private ListView tasks;

    /** Logs in, opens home, picks collect points in its side bar and waits for the tasks. */
    private void openTaskList() throws Exception
    {
        // logIn returns the intent the login screen started, and open runs it through its whole
        // start. The cast holds because a consumer login lands on home.
        home = (HomeActivity) open(logIn(CONSUMER, CONSUMER_PASSWORD));
        home.findViewById(R.id.item_5).performClick();
        // Lets the fragment switch from the side bar run, so that list_view exists when it is
        // looked up on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        tasks = (ListView) home.findViewById(R.id.list_view);
        // The rows come from a backend answer on the main looper, so the adapter can be missing or
        // empty at first.
        waitFor("the tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
    }

    /** Taps the task row with the storage key, as the user does. */
    private void openTask(String storageKey)
    {
        // Scans the rows in order and taps the first whose storage key matches.
        for (int i = 0; i < tasks.getAdapter().getCount(); i++)
        {
            if (((LoyaltyTasks.Item) tasks.getAdapter().getItem(i)).storageKey.equals(storageKey))
            {
                // getView with a null convertView builds a fresh row to pass as the tapped view.
                // The id argument is unused by the test, so 0 is passed.
                tasks.performItemClick(tasks.getAdapter().getView(i, null, tasks), i, 0);
                // Runs the fragment change or activity start that the tap queued, so callers can
                // inspect the result at once.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test with the key named when the stub serves no such task.
        throw new AssertionError("no task " + storageKey);
    }

    private Activity openStarted(Activity from) throws Exception
    {
        // getNextStartedActivity takes the intent off the queue, so each call yields the next
        // started screen. With nothing started, open(Intent) fails on the null intent.
        return open(shadowOf(from).getNextStartedActivity());
    }

    private int points()
    {
        // Comm is cleared before each test, so this profile belongs to the current test's login
        // and rises as rewards are granted.
        return Comm.getInstance(app).getProfileInfo().mPoints;
    }

    /** Waits for the reward popup and closes it, so that a later one can be told apart. */
    private void awaitReward(android.support.v4.app.FragmentActivity activity) throws Exception
    {
        // The popup is a support DialogFragment tagged "reward". Dismissing it and idling removes
        // it, so a later wait on the tag matches only a new popup.
        waitFor("the reward popup", () -> activity.getSupportFragmentManager().findFragmentByTag("reward") != null);
        ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reward")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an alert shows the text of the string key, and presses its button. */
    private void awaitAlert(LoyaltyActivity on, String key) throws Exception
    {
        // The expected text is looked up through the activity's string table, so the test follows
        // the configured wording rather than a fixed text.
        String expected = on.mStrings.getString(key);
        // One-element array, because the lambda can only capture an effectively final local and
        // must pass the match back out.
        AlertDialog[] shown = new AlertDialog[1];
        waitFor("the alert " + key, () ->
        {
            // Checks every dialog shown so far, not only the latest, since a reward popup or
            // another alert may have opened after it. The last showing match wins.
            for (Dialog dialog : ShadowAlertDialog.getShownDialogs())
            {
                if (dialog.isShowing() && dialog instanceof AlertDialog && expected.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                {
                    shown[0] = (AlertDialog) dialog;
                }
            }
            return shown[0] != null;
        });
        // Pressing the positive button runs the alert's handler, and the idle lets whatever it
        // queues finish.
        shown[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskListShowsInStoreThenOffStoreAndOpensEachTaskByItsStorageKey() throws Exception
    {
        openTaskList();
        ListAdapter adapter = tasks.getAdapter();
        // The stub serves 12 tasks, with the store code check-in first and the poll at row 3.
        assertEquals(12, adapter.getCount());
        assertEquals("checkin", ((LoyaltyTasks.Item) adapter.getItem(0)).storageKey);
        assertEquals("poll", ((LoyaltyTasks.Item) adapter.getItem(3)).storageKey);
        assertEquals("Scan the store code", ((TextView) adapter.getView(0, null, tasks).findViewById(R.id.text)).getText().toString());
        // The two open polls show a badge; invites never do.
        TextView pollBadge = (TextView) adapter.getView(3, null, tasks).findViewById(R.id.notification);
        assertTrue(pollBadge.getVisibility() == View.VISIBLE && pollBadge.getText().toString().equals("2"));
        assertEquals(View.GONE, adapter.getView(4, null, tasks).findViewById(R.id.notification).getVisibility());

        openTask("poll");
        Intent polls = shadowOf(home).getNextStartedActivity();
        assertEquals(PollListActivity.class.getName(), polls.getComponent().getClassName());
        // The extra is 3 for this poll task, the same as its row index here.
        assertEquals(3, polls.getIntExtra(PollListActivity.ITEM_ID, -1));
        openTask("suggesttofriend");
        // Invites start an activity, while validatereceipt and profile swap a fragment into home's
        // container, as the next checks show.
        assertEquals(SuggestToFriendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        openTask("validatereceipt");
        assertTrue(top() instanceof SelfRewardFragment);
        openTask("profile");
        assertTrue(top() instanceof CollectPointsDetailFragment);
        // The detail fragment takes its toolbar title from the task.
        assertEquals("Complete your profile", ((TextView) top().getView().findViewById(R.id.toolbar_center_text)).getText().toString());
        assertEquals(home.mStrings.getString("GO_TO_PROFILE"), ((TextView) top().getView().findViewById(R.id.button)).getText().toString());
        // A store code task has no button.
        openTask("checkin");
        assertEquals(View.GONE, top().getView().findViewById(R.id.button).getVisibility());
    }

    private Fragment top()
    {
        // The fragment currently in home's container, which openTask replaces on each tap.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the check-in button and lets the device report the position, latitude north of store 1001. */
    private void checkInAt(double latitude) throws Exception
    {
        // The tap starts the location request, and the idle lets it register before the fix is
        // simulated.
        top().getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        // Only latitude varies between calls. Each 0.0009 degrees of latitude is about 100 m, so
        // 0.0018 is about 200 m and 0.0027 about 300 m.
        fix.setLongitude(4.8926);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manualCheckInNearAStoreRewardsOnceADayAndNotFarAway() throws Exception
    {
        openTaskList();
        openTask("manualcheckin");
        // 200 m from the store, within the configured 250 m. Back on the wait dialog once the
        // position is known, while the backend still holds its answer, leaves the check-in going.
        Dialog wait;
        // The back press and its idle happen inside this block. The reward is only awaited after
        // the block is left.
        synchronized (server)
        {
            checkInAt(52.3731 + 0.0018);
            wait = ShadowDialog.getLatestDialog();
            wait.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back closed the wait dialog, yet the reward below still arrives, so the check-in went
        // on.
        assertFalse(wait.isShowing());
        awaitReward(home);
        // The second check-in at the same spot adds nothing.
        assertEquals(125, points());

        checkInAt(52.3731 + 0.0018);
        awaitAlert(home, "ALREADY_CHECKEDIN_TODAY_MESSAGE");
        assertEquals(125, points());

        // 300 m away no location is near enough.
        checkInAt(52.3731 + 0.0027);
        awaitAlert(home, "ERROR_NOT_NEAR_ENOUGH_TO_MANUAL_CHECKIN_MESSAGE");
    }

    @Test
    public void pollAnswerLeadsToResultsCountingIt() throws Exception
    {
        openTaskList();
        openTask("poll");
        // The controller is kept so that pause and resume can later make the list reload.
        ActivityController<PollListActivity> pollsScreen = Robolectric.buildActivity(PollListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PollListActivity polls = pollsScreen.get();
        final ListView pollList = (ListView) polls.findViewById(R.id.list_view);
        waitFor("the polls", () -> pollList.getAdapter() != null);
        assertEquals("Which coffee do you like best?", ((TextView) pollList.getAdapter().getView(0, null, pollList).findViewById(R.id.text)).getText().toString());
        // A null view is passed because only the position is needed to pick the poll.
        pollList.performItemClick(null, 0, 0);
        PollActivity poll = (PollActivity) openStarted(polls);
        final ListView answers = (ListView) poll.findViewById(R.id.list_view);
        waitFor("the answers", () -> answers.getAdapter() != null);
        assertEquals("Latte", ((TextView) answers.getAdapter().getView(2, null, answers).findViewById(R.id.text)).getText().toString());
        answers.performItemClick(null, 2, 0);
        // peekNextStartedActivity leaves the intent queued, so openStarted can still take it.
        waitFor("the answer to be sent", () -> shadowOf(poll).peekNextStartedActivity() != null);

        PollResultActivity result = (PollResultActivity) openStarted(poll);
        awaitReward(result);
        assertEquals(125, points());
        GridView legend = (GridView) result.findViewById(R.id.legend);
        waitFor("the results", () -> legend.getAdapter() != null);
        assertEquals("Latte", legend.getAdapter().getItem(2));
        // Espresso 4, Cappuccino 7, Latte 5 + this answer, Filter coffee 2: percentages of 19.
        Field values = FancyPieChart.class.getDeclaredField("values");
        values.setAccessible(true);
        // Read by reflection from the chart's private field. 4/19 = 21.05 gives 21, 7/19 = 36.8
        // gives 37, 6/19 = 31.6 gives 32 and 2/19 = 10.5 gives 11, each rounded to the nearest
        // whole percent.
        assertEquals("[21, 37, 32, 11]", Arrays.toString((int[]) values.get(result.findViewById(R.id.pie))));

        // Back on the list the poll counts as answered and opens its results.
        pollsScreen.pause().resume();
        waitFor("the refreshed polls", () -> ((LoyaltyTasks.Item.PollInfo.Poll) pollList.getAdapter().getItem(1)).answered);
        // After the refresh the answered poll sits at row 1.
        assertEquals(501, ((LoyaltyTasks.Item.PollInfo.Poll) pollList.getAdapter().getItem(1)).id);
        pollList.performItemClick(null, 1, 0);
        assertEquals(PollResultActivity.class.getName(), shadowOf(polls).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's contacts: two people with an e-mail address each. */
    public static class Contacts extends ContentProvider
    {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // The columns are named by whatever projection the caller asks for, so the rows must
            // list values in that order. The picker asks for name, then address.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Bob", "bob@mail.example"});
            cursor.addRow(new Object[]{"Carol", "carol@mail.example"});
            return cursor;
        }

        @Override
        public boolean onCreate()
        {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    @Test
    public void inviteFriendsByEmailAndFromContacts() throws Exception
    {
        openTaskList();
        openTask("suggesttofriend");
        SuggestToFriendActivity invite = (SuggestToFriendActivity) openStarted(home);

        // By e-mail, an address that already has an account: nothing is sent.
        invite.findViewById(R.id.email_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // SimpleInputFragment is added under the tag "tag".
        SimpleInputFragment input = (SimpleInputFragment) invite.getSupportFragmentManager().findFragmentByTag("tag");
        ((TextView) input.getView().findViewById(R.id.input)).setText("bob@mail.example");
        input.getView().findViewById(R.id.ok).performClick();
        waitFor("the invite answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(invite.mStrings.getString("INVITE_FAILURE_MESSAGE_REGISTERED"), ShadowToast.getTextOfLatestToast());
        // No reward popup, since no invite went out.
        assertNull(invite.getSupportFragmentManager().findFragmentByTag("reward"));

        // From the contacts, both ticked: the new one is invited, the other exists.
        ShadowToast.reset();
        // Registers the provider under the contacts authority, so the picker's query of the e-mail
        // URI reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted before the picker opens, so setupScreen reads the contacts at once instead of
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        invite.findViewById(R.id.contact_list_background).performClick();
        // The intent is kept because receiveResult must match the request it answers.
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        SelectContactListActivity picker = (SelectContactListActivity) open(pick);
        ListView contacts = (ListView) picker.findViewById(R.id.list_view);
        assertEquals(2, contacts.getAdapter().getCount());
        // Tapping a row ticks it. Both rows are ticked, so the choice list holds both contacts.
        contacts.getAdapter().getView(0, null, contacts).performClick();
        contacts.getAdapter().getView(1, null, contacts).performClick();
        picker.findViewById(R.id.start_app_button).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the invite screen, as the framework would on return.
        shadowOf(invite).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        awaitReward(invite);
        // One invite was sent, so this reward is smaller than the check-in or poll reward.
        assertEquals(130, points());
        // Both counts are 1: one contact was invited and one already had an account.
        assertEquals(String.format(invite.mStrings.getString("INVITE_SUCCESS_MESSAGE"), 1, 1), ShadowToast.getTextOfLatestToast());
    }

    /** Enters a receipt of the chosen store and sends it. */
    private void sendReceipt(View form, String number, String value)
    {
        ((TextView) form.findViewById(R.id.textTicketnumber)).setText(number);
        ((TextView) form.findViewById(R.id.textVolume)).setText(value);
        form.findViewById(R.id.button).performClick();
    }

    @Test
    public void receiptGivesPointsOnceAndNotForAnInvalidAmount() throws Exception
    {
        openTaskList();
        openTask("validatereceipt");
        // The receipt form fragment now in home's container.
        View form = top().getView();
        // Only the store that rewards automatically can be chosen.
        Spinner stores = (Spinner) form.findViewById(R.id.spinner);
        assertEquals(1, stores.getCount());
        assertEquals("Demo Shop Amsterdam", stores.getSelectedItem());

        // An empty receipt number is refused before any points are given.
        sendReceipt(form, "", "12,50");
        awaitAlert(home, "EMPTY_RECEIPT_MESSAGE");
        sendReceipt(form, "R-20240611", "12,50");
        awaitReward(home);
        awaitAlert(home, "VALIDATED_RECEIPT");
        // Two more points for the accepted receipt.
        assertEquals(132, points());

        // The same number again, now with a dot as decimal mark, is refused as already processed.
        sendReceipt(form, "R-20240611", "12.50");
        awaitAlert(home, "TRANSACTION_ALREADY_PROCESSED_MESSAGE");
        // A zero amount is refused, and the points stay unchanged.
        sendReceipt(form, "R-20240612", "0");
        awaitAlert(home, "TRANSACTION_INVALID_AMOUNT_MESSAGE");
        assertEquals(132, points());

        // When no store rewards automatically there is none to choose, and sending asks for one.
        for (ClientInformation.ClientStore store : Comm.getInstance(app).getClientInformation().clientStores)
        {
            // Changes the client information held by the Comm singleton in place. Reopening the
            // task below rebuilds the form from it.
            store.automaticRewarding = false;
        }
        openTask("validatereceipt");
        sendReceipt(top().getView(), "R-20240613", "5");
        // With no store in the spinner, sending asks for one to be chosen.
        awaitAlert(home, "SELECT_STORE_PLACEHOLDER");
        assertEquals(132, points());
    }
}
