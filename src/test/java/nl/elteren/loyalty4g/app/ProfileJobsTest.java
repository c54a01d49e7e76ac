/*
 * Tests the profile, account, store and onboarding screens against the test backend. Each test
 * logs in, opens screens from the intents that taps start and edits fields, then reads the profile
 * from the server with serverProfile until the change shows. Started screens are followed through
 * the shadow activity's started intents, and asynchronous answers are awaited with waitFor.
 * alertAfter captures the message of the next alert while skipping wait dialogs. Outside parts
 * such as the Facebook login, the browser round trip for Twitter and the map are played by hand
 * from the intents the app starts. Constants.USES_REGISTERCODE is set by one test and reset after
 * every test.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import adapters.CheckBoxAdapter;

import com.facebook.AccessToken;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import nl.elteren.loyalty4g.app.cleancode.Profile.PersonalDetailsActivity_v2;
import nl.elteren.loyalty4g.app.multipartner.FavoriteStoreDetailActivity;
import nl.elteren.loyalty4g.app.multipartner.SelectFavoriteStoreActivity;
import nl.elteren.loyalty4g.app.multipartner.SelectRoleActivity;
import nl.elteren.loyalty4g.app.profile.PersonalDetailsActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.Notification;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobsTest extends AppTestCase
{
    /**
     * Logs the consumer in and opens Home from the intent that logIn returns.
     */
    private HomeActivity home() throws Exception
    {
        return (HomeActivity) open(logIn(CONSUMER, CONSUMER_PASSWORD));
    }

    /** Taps a side bar slot (R.id.item_1..item_5) and returns the screen it starts. */
    private static Intent sideBar(HomeActivity home, int slot)
    {
        // The started intent is returned unopened, and callers open it when they need the screen.
        home.findViewById(slot).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent tap(Activity screen, int id)
    {
        // Clicks the view and returns the intent it started, or null if the click started nothing.
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Notes that a request has been answered. */
    private static class Answer implements Comm.UpdateListener
    {
        /**
         * Set on success and on error alike, so a wait on it ends either way. The outcome is
         * judged from the ProfileInfo that was filled in.
         */
        boolean done;

        @Override
        public void onUpdated()
        {
            done = true;
        }

        @Override
        public void onError(String message)
        {
            done = true;
        }
    }

    /** Reads the profile through the app's own message until the backend holds what the check wants. */
    private ProfileInfo serverProfile(String what, Predicate<ProfileInfo> check) throws Exception
    {
        // A one-element array lets the lambda replace the ProfileInfo on each try, while the
        // method returns the last one read.
        final ProfileInfo[] read = {null};
        waitFor(what, () ->
        {
            // A fresh ProfileInfo on each round keeps fields from an earlier read out of the
            // check.
            read[0] = new ProfileInfo();
            Answer answer = new Answer();
            Comm.getInstance(app).getProfileInfo(read[0], answer);
            // The inner wait blocks until this request answers. The outer wait repeats the whole
            // read until check holds.
            waitFor("the profile", () -> answer.done);
            return check.test(read[0]);
        });
        return read[0];
    }

    @Test
    public void profileMenuOpensTheDetailScreens() throws Exception
    {
        Activity profile = open(sideBar(home(), R.id.item_2));
        // Side bar slot item_2 opens ProfileActivity, which shows the member's first name, Anna.
        assertEquals(ProfileActivity.class, profile.getClass());
        assertEquals("Anna", ((TextView) profile.findViewById(R.id.member_name)).getText().toString());
        assertEquals(PersonalDetailsActivity_v2.class.getName(), tap(profile, R.id.personal_details).getComponent().getClassName());
    }

    @Test
    public void personalDetailsAreSavedAndReadBack() throws Exception
    {
        Activity profile = open(sideBar(home(), R.id.item_2));
        Activity details = open(tap(profile, R.id.personal_details));
        // A photo picked from the gallery is uploaded at once.
        details.findViewById(R.id.contact_picture).performClick();
        // The photo is picked through an activity started for a result. The test answers with a
        // content URI whose stream is served from the test resource photo.png.
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> getClass().getResourceAsStream("/photo.png"));
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload is confirmed on the server before any field is edited.
        serverProfile("the photo", p -> p.mPicture != null);
        // The app then reloads its profile; the edits below go into the reloaded one.
        waitFor("the reloaded profile", () -> Comm.getInstance(app).getProfileInfo().mPicture != null);
        ((TextView) details.findViewById(R.id.surname)).setText("Anne");
        ((TextView) details.findViewById(R.id.lastname)).setText("van Jansen");
        ((TextView) details.findViewById(R.id.city)).setText("Haarlem");
        // The birthday as the date picker writes it in the device's locale.
        details.findViewById(R.id.date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets 7 November 1985; Calendar months count from 0, so NOVEMBER is 10. The
        // positive click hands the date to the form as a confirm would.
        picker.updateDate(1985, Calendar.NOVEMBER, 7);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        shadowOf(details).clickMenuItem(R.id.save);
        // A successful save finishes the details screen.
        waitFor("the save", details::isFinishing);
        // The server's name joins the first name and the last name: Anne and van Jansen give Anne
        // van Jansen.
        ProfileInfo read = serverProfile("the saved name", p -> "Anne van Jansen".equals(p.mName));
        assertEquals("Haarlem", read.mCity);
        // The server keeps the date as year-month-day, while the form shows it as day-month-year,
        // 07-11-1985.
        assertEquals("1985-11-07", read.mDateOfBirth);
        // Opened again in the same session, from the profile as the save left it.
        details = open(tap(profile, R.id.personal_details));
        assertEquals("07-11-1985", ((TextView) details.findViewById(R.id.date_of_birth)).getText().toString());
        assertEquals("van Jansen", ((TextView) details.findViewById(R.id.lastname)).getText().toString());
        // Read back as the profile comes at the next login.
        details = open(tap(open(sideBar(home(), R.id.item_2)), R.id.personal_details));
        assertEquals("07-11-1985", ((TextView) details.findViewById(R.id.date_of_birth)).getText().toString());
        // With the first name cleared, the profile screen shows the first word left.
        ((TextView) details.findViewById(R.id.surname)).setText("");
        shadowOf(details).clickMenuItem(R.id.save);
        waitFor("the save", details::isFinishing);
        // With the first name empty, the stored name begins with van. The profile screen is
        // expected to show Van, capitalised.
        assertEquals("Van", ((TextView) open(new Intent(app, ProfileActivity.class)).findViewById(R.id.member_name)).getText().toString());
        // A save that does not reach the server shows an error and leaves the form and the profile as they were.
        Activity unsaved = open(tap(profile, R.id.personal_details));
        ((TextView) unsaved.findViewById(R.id.city)).setText("Leiden");
        // Stopping the test server makes the next save fail.
        server.stop();
        alertAfter(() -> shadowOf(unsaved).clickMenuItem(R.id.save));
        // The form stays open and the cached profile keeps Haarlem, not the unsaved Leiden.
        assertFalse(unsaved.isFinishing());
        assertEquals("Haarlem", Comm.getInstance(app).getProfileInfo().mCity);
    }

    private static String string(String key)
    {
        return Comm.getInstance(RuntimeEnvironment.getApplication()).getApplicationStrings().getString(key);
    }

    /** Runs the action and returns the message of the alert it leads to (wait dialogs aside). */
    private static String alertAfter(Runnable action) throws Exception
    {
        // The alert present before the action is remembered, so that an older alert cannot end the
        // wait.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor("an alert", () ->
        {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so wait dialogs have to be excluded explicitly.
            return latest != before && latest != null && !(latest instanceof ProgressDialog);
        });
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private Activity account() throws Exception
    {
        // Opens the account screen through the profile menu after a fresh login.
        return open(tap(open(sideBar(home(), R.id.item_2)), R.id.account));
    }

    private static TextView field(Activity screen, int row)
    {
        // Each account row is an included layout, and its text sits in the child with the id
        // value.
        return (TextView) screen.findViewById(row).findViewById(R.id.value);
    }

    private static String changePassword(final Activity account, String current, String next, String confirm) throws Exception
    {
        field(account, R.id.current_password).setText(current);
        field(account, R.id.new_password).setText(next);
        field(account, R.id.confirm_pasword).setText(confirm);
        // The update control is the button child inside the update_password row.
        return alertAfter(() -> account.findViewById(R.id.update_password).findViewById(R.id.button).performClick());
    }

    @Test
    public void passwordChangesAndTheOldOneThenFails() throws Exception
    {
        Activity account = account();
        assertEquals(string("PASSWORD_CHANGE_SUCCESS_MESSAGE"), changePassword(account, CONSUMER_PASSWORD, "secret9", "secret9"));
        // A successful change clears the current-password field.
        assertEquals("", field(account, R.id.current_password).getText().toString());
        // Error 23: the current password no longer matches.
        assertEquals(string("PASSWORD_CHANGE_FAILURE_MESSAGE"), changePassword(account, CONSUMER_PASSWORD, "secret8", "secret8"));
        // The new password is then accepted as the current one.
        assertEquals(string("PASSWORD_CHANGE_SUCCESS_MESSAGE"), changePassword(account, "secret9", "secret8", "secret8"));
    }

    @Test
    public void passwordChecksBeforeSending() throws Exception
    {
        Activity account = account();
        // A repeat that differs gives INVALID_PASSWORD_REPEAT. The five-letter short gives
        // REGISTER_PASSWORD_ERROR.
        assertEquals(string("INVALID_PASSWORD_REPEAT"), changePassword(account, CONSUMER_PASSWORD, "secret9", "secret8"));
        assertEquals(string("REGISTER_PASSWORD_ERROR"), changePassword(account, CONSUMER_PASSWORD, "short", "short"));
    }

    @Test
    public void emailChangesUnlessAnotherAccountUsesIt() throws Exception
    {
        Activity account = account();
        final TextView email = field(account, R.id.email);
        assertEquals(CONSUMER, email.getText().toString());
        email.setText(MERCHANT);
        // Error 301: the address belongs to another account.
        assertEquals(string("PROFILE_EXISTING_EMAIL_ERROR_BODY"), alertAfter(() -> email.onEditorAction(EditorInfo.IME_ACTION_DONE)));
        // The done action on the keyboard sends the change; no button is pressed.
        email.setText("anna.new@mail.example");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // serverProfile waits until the stored address differs from CONSUMER, then returns it.
        assertEquals("anna.new@mail.example", serverProfile("the new address", p -> !CONSUMER.equals(p.mEmail)).mEmail);
    }

    private static CompoundButton toggle(Activity screen, int row)
    {
        // Each switch row holds its toggle in the child with the id on_off_switch.
        return (CompoundButton) screen.findViewById(row).findViewById(R.id.on_off_switch);
    }

    @Test
    public void switchesAreSavedAndReadBack() throws Exception
    {
        final Activity account = account();
        // The news flash switch starts on. Clicking it stores NONE as the newsletter type, and
        // once the screen's reload ends the switch reads off.
        assertTrue(toggle(account, R.id.news_flash).isChecked());
        toggle(account, R.id.news_flash).performClick();
        serverProfile("news flash off", p -> p.mNotification.mNewsletter == Notification.NOTIFICATION_TYPE.NONE);
        waitFor("the reload", () -> !((SwipeRefreshLayout) account.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertFalse(toggle(account, R.id.news_flash).isChecked());

        // The check-in row stays hidden until indoor location is on. Turning indoor location on
        // shows the INDOOR_LOCATION_IOS6_BODY alert and then reveals the row.
        assertEquals(View.GONE, account.findViewById(R.id.check_in).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.indoor_location).getVisibility());
        assertEquals(string("INDOOR_LOCATION_IOS6_BODY"), alertAfter(() -> toggle(account, R.id.indoor_location).performClick()));
        waitFor("the check-in row", () -> account.findViewById(R.id.check_in).getVisibility() == View.VISIBLE);
        assertTrue(serverProfile("indoor location", p -> p.mAllowIndoorLocation).mAllowIndoorLocation);
        toggle(account, R.id.check_in).performClick();
        serverProfile("check-in push off", p -> p.mNotification.mCheckin == Notification.NOTIFICATION_TYPE.NONE);
    }

    private static Button network(Activity account, String service)
    {
        // Any service other than FACEBOOK maps to the Twitter row.
        return (Button) account.findViewById(service.equals("FACEBOOK") ? R.id.facebook : R.id.twitter).findViewById(R.id.button);
    }

    @Test
    public void socialNetworksConnectAndDisconnect() throws Exception
    {
        final List<ProfileInfo.NETWORK_TYPES> both = Arrays.asList(ProfileInfo.NETWORK_TYPES.FACEBOOK, ProfileInfo.NETWORK_TYPES.TWITTER);
        final Activity account = account();
        // Facebook's login screen, played: it hands back what the SDK's login returns with a token.
        network(account, "FACEBOOK").performClick();
        // The click starts Facebook's login activity. Its intent carries the login request in a
        // bundle.
        Intent login = shadowOf(account).getNextStartedActivity();
        // createTokenResult is reached by reflection. Invoking it with the request and an access
        // token builds the result that the login screen would hand back.
        Method success = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        success.setAccessible(true);
        Object result = success.invoke(null, login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"),
                new AccessToken("facebook-token", app.getString(R.string.facebook_app_id), "4711", Arrays.asList("email"), null, null, null, null));
        // The result is delivered to the account screen under the key that the login fragment
        // reads.
        shadowOf(account).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result));
        // The account counts as connected once the button shows the disconnect label.
        waitFor("Facebook connected", () -> network(account, "FACEBOOK").getText().toString().equals(string("FACEBOOK_DISCONNECT_LABEL")));

        // The browser, played: it opens Twitter's authentication page and follows it back to the app's callback.
        network(account, "TWITTER").performClick();
        // Twitter's start may come after asynchronous work, so nextScreen polls for the intent.
        Intent browser = nextScreen(account);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The authentication URL is fetched without following redirects, so its Location header
        // yields the callback URI, which is wrapped in a VIEW intent.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
        // The package manager finds which of the app's activities handles the callback, and that
        // activity is opened with it as a browser would do.
        ResolveInfo route = app.getPackageManager().resolveActivity(callback, 0);
        final Activity returned = open(callback.setClassName(app, route.activityInfo.name));
        waitFor("Twitter connected", () -> network(returned, "TWITTER").getText().toString().equals(string("TWITTER_DISCONNECT_LABEL")));
        serverProfile("both networks", p -> p.mNetworks.containsAll(both));

        // Each service is disconnected in turn on the returned screen. The wait expects its
        // connect label; for example, FACEBOOK expects FACEBOOK_CONNECT_LABEL.
        for (String service : new String[] {"FACEBOOK", "TWITTER"})
        {
            final Button button = network(returned, service);
            button.performClick();
            waitFor("the disconnect", () -> button.getText().toString().equals(string(service + "_CONNECT_LABEL")));
        }
        serverProfile("neither network", p -> Collections.disjoint(p.mNetworks, both));
        // After the Twitter round trip, Back goes to the profile.
        returned.onBackPressed();
        // Back from the screen that received the callback starts ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), shadowOf(returned).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderDetailsScreenPicksTheCountryFromTheList() throws Exception
    {
        logIn(CONSUMER, CONSUMER_PASSWORD);
        // As the profile task and a news link open it.
        Activity details = open(new Intent(app, PersonalDetailsActivity.class));
        // The country field starts the list screen for a result.
        field(details, R.id.country).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        Activity list = open(pick.intent);
        ListView countries = (ListView) list.findViewById(R.id.list_view);
        // getPosition gives the index of Belgium in the list's adapter, and that index is then
        // clicked.
        int belgium = ((ArrayAdapter<String>) countries.getAdapter()).getPosition("Belgium");
        countries.performItemClick(null, belgium, 0);
        // Picking a row finishes the list at once.
        assertTrue(list.isFinishing());
        // The list's result code and intent are handed back to the details screen as the system
        // would.
        shadowOf(details).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        serverProfile("the new country", p -> "Belgium".equals(p.mCountry));
        assertEquals("Belgium", field(details, R.id.country).getText().toString());
    }

    @Test
    public void interestsAndBrandsAreSavedAndReadBack() throws Exception
    {
        logIn(CONSUMER, CONSUMER_PASSWORD);
        Activity profile = open(new Intent(app, ProfileActivity.class));
        Activity interests = open(tap(profile, R.id.interests));
        ListView list = (ListView) interests.findViewById(R.id.list_view);
        // The interest list holds three interests, and the first one starts checked.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((CheckBoxAdapter.Item) list.getAdapter().getItem(0)).checked);
        // The row that getView builds for position 1 is clicked. The server then holds two
        // interests, the second with id 12, and the brand tag 21 is untouched.
        list.getAdapter().getView(1, null, list).performClick();
        ProfileInfo read = serverProfile("the new interest", p -> p.mSegmentationTags.size() == 2);
        assertEquals(12, read.mSegmentationTags.get(1).id);
        assertEquals(21, read.mBrandTags.get(0).id);

        Activity brands = open(tap(profile, R.id.brands));
        list = (ListView) brands.findViewById(R.id.list_view);
        // Clicking brand row 0 empties the brand tags, while both interests stay.
        list.getAdapter().getView(0, null, list).performClick();
        read = serverProfile("the brand removed", p -> p.mBrandTags.isEmpty());
        assertEquals(2, read.mSegmentationTags.size());
    }

    /** Where the map screen puts its pin. */
    private static LatLng pin(Activity maps) throws Exception
    {
        SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) maps).getSupportFragmentManager().findFragmentById(R.id.map);
        final LatLng[] pin = {null};
        // getMapAsync answers later, so the camera target is stored in an array and awaited.
        map.getMapAsync(m -> pin[0] = m.getCameraPosition().target);
        waitFor("the map", () -> pin[0] != null);
        return pin[0];
    }

    /** Checks the map, call and mail actions of a store or partner screen. */
    private void checkContactActions(Activity screen, double lat, double lng, String phone, String email) throws Exception
    {
        Intent map = tap(screen, R.id.map);
        // resolveActivity returns null unless the manifest declares an activity for the map
        // intent.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(map, 0));
        LatLng pin = pin(open(map));
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(lat, pin.latitude, 1e-6);
        assertEquals(lng, pin.longitude, 1e-6);
        Intent call = tap(screen, R.id.phone);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
        // The mail tap starts a chooser. The wrapped intent's mailto data holds the address as its
        // scheme-specific part.
        Intent mail = tap(screen, R.id.mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(email, mail.getData().getSchemeSpecificPart());
    }

    private static int rows(Activity screen, int column)
    {
        // Counts the child views of a column, one per row of opening hours.
        return ((ViewGroup) screen.findViewById(column)).getChildCount();
    }

    @Test
    public void favouriteStoreShowsItsDetailsAndActions() throws Exception
    {
        home();
        // This flavour keeps the favourite store out of the side bar (HIDE_FAVORITE_STORE); the store picker opens it.
        Activity store = open(new Intent(app, FavoriteStoreDetailActivity.class));
        assertEquals("Demo Shop Amsterdam", ((TextView) store.findViewById(R.id.name)).getText().toString());
        // The first child of the times column holds the first opening hours.
        assertEquals("09:00-18:00", ((TextView) ((ViewGroup) store.findViewById(R.id.times_column)).getChildAt(0)).getText().toString());
        checkContactActions(store, 52.3731, 4.8926, "020-1234567", "amsterdam@shop.example");
        assertEquals("https://shop.example/amsterdam", tap(store, R.id.web).getDataString());
        // Changing the store goes through the store list.
        assertEquals(SelectFavoriteStoreActivity.class.getName(), tap(store, R.id.selectStoreButton).getComponent().getClassName());
        assertTrue(store.isFinishing());
    }

    @Test
    public void partnersListOpensDetailsAndTheMapPin() throws Exception
    {
        Activity partners = open(sideBar(home(), R.id.item_4));
        final ListView list = (ListView) partners.findViewById(R.id.list_view);
        // The partner list loads asynchronously, so the wait ends once its adapter holds both
        // partners.
        waitFor("the partners", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        Activity partner = open(shadowOf(partners).getNextStartedActivity());
        assertEquals("Bike Repair", ((TextView) partner.findViewById(R.id.name)).getText().toString());
        // Bike Repair has one row in its day column.
        assertEquals(1, rows(partner, R.id.day_column));
        checkContactActions(partner, 52.0894, 5.1101, "030-7654321", "fix@bikes.example");
    }

    @Test
    public void contactListOpensStoreDetailsAndTheMapPin() throws Exception
    {
        Activity contact = open(sideBar(home(), R.id.item_3));
        final ListView list = (ListView) contact.findViewById(R.id.list_view);
        // The contact list shows three stores, and position 1 is Rotterdam.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        Activity store = open(shadowOf(contact).getNextStartedActivity());
        // The stores come sorted by city.
        assertEquals("Demo Shop Rotterdam", ((TextView) store.findViewById(R.id.name)).getText().toString());
        assertEquals(1, rows(store, R.id.times_column));
        checkContactActions(store, 51.9244, 4.4777, "010-1234567", "rotterdam@shop.example");
    }

    @Test
    public void webShopAndExpertMailOpenFromHome() throws Exception
    {
        HomeActivity home = home();
        // Tile 5 starts a chooser wrapping the mail to the expert, with the default subject.
        Intent chooser = tap(home, R.id.tile5);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@shop.example", mail.getData().getSchemeSpecificPart());
        assertEquals(string("EXPERT_DEFAULT_SUBJECT_TEXT"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Both side menu constants must open the same web shop address.
        for (int item : new int[] {SideBarFragment.SIDE_MENU_WEB_STORE, SideBarFragment.SIDE_MENU_WEBSHOP})
        {
            home.onSideBarItemSelected(item);
            assertEquals("https://shop.example/webshop", shadowOf(home).getNextStartedActivity().getDataString());
        }
    }

    /** The favourite store list, once it has loaded. */
    private static ListView stores(Activity screen) throws Exception
    {
        // The sticky-header view wraps a plain ListView. It is returned once an adapter is set, so
        // that item clicks reach it.
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.stores_list_view);
        waitFor("the stores", () -> list.getAdapter() != null);
        return list.getWrappedList();
    }

    private static Intent nextScreen(final Activity screen) throws Exception
    {
        final Intent[] next = {null};
        // The intent is kept through the assignment inside the condition, because
        // getNextStartedActivity takes it off the shadow's list.
        waitFor("the next screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @After
    public void resetFlags()
    {
        // Resets the static flag that one test sets, so later tests run without register codes.
        Constants.USES_REGISTERCODE = false;
    }

    @Test
    public void afterRegisterWithCodesTheStoreIsPickedThenTheRole() throws Exception
    {
        // With register codes on, startApp is called and the register screen is opened with no
        // intent.
        Constants.USES_REGISTERCODE = true;
        startApp();
        Activity register = open(nl.elteren.loyalty4g.app.cleancode.tourandlogin.RegisterActivity.class, null);
        ((TextView) register.findViewById(R.id.register_first_name)).setText("Cees");
        ((TextView) register.findViewById(R.id.register_last_name)).setText("Bakker");
        ((TextView) register.findViewById(R.id.register_email)).setText("cees@mail.example");
        ((TextView) register.findViewById(R.id.register_password)).setText("welcome3");
        register.findViewById(R.id.register_do_register).performClick();
        Intent next = nextScreen(register);
        // Registration hands the store list the is_first_time flag.
        assertTrue(next.getBooleanExtra("is_first_time", false));
        Activity stores = open(next);
        // Picking store row 2 leads on to the role screen and stores favourite store 1002.
        stores(stores).performItemClick(null, 2, 0);
        assertEquals(SelectRoleActivity.class.getName(), nextScreen(stores).getComponent().getClassName());
        assertEquals(1002, serverProfile("the favourite store", p -> p.mFavoriteStore != null).mFavoriteStore.id);
    }

    @Test
    public void withoutAStoreHomeLetsOnePickIt() throws Exception
    {
        // This user is used because the profile has no favourite store yet.
        logIn("bob@mail.example", "welcome2");
        // As Home opens it while the profile has no favourite store.
        Activity stores = open(new Intent(app, SelectFavoriteStoreActivity.class).putExtra("is_first_time", true));
        // Store row 0 is Amsterdam, id 1001, and picking it opens that store's details.
        stores(stores).performItemClick(null, 0, 0);
        Activity store = open(nextScreen(stores));
        assertEquals("Demo Shop Amsterdam", ((TextView) store.findViewById(R.id.name)).getText().toString());
        assertEquals(string("ONBOARD_SET_STORE_BUTTON_TITLE"), ((TextView) store.findViewById(R.id.selectStoreButton)).getText().toString());
        assertEquals(1001, serverProfile("the favourite store", p -> p.mFavoriteStore != null).mFavoriteStore.id);
        // In first-time mode the store button only finishes the screen and starts nothing.
        store.findViewById(R.id.selectStoreButton).performClick();
        assertTrue(store.isFinishing());
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void changingTheFavouriteStoreRefusesTheSameOne() throws Exception
    {
        logIn(CONSUMER, CONSUMER_PASSWORD);
        // As the favourite store screen's change button opens it.
        Activity stores = open(new Intent(app, SelectFavoriteStoreActivity.class));
        final ListView list = stores(stores);
        // Row 0 is the current favourite, 1001, so picking it gives the already-favourite alert.
        assertEquals(string("THIS_IS_ALREADY_YOUR_FAVORITE_STORE_MESSAGE"), alertAfter(() -> list.performItemClick(null, 0, 0)));
        // Row 1 is Rotterdam, id 1003. The details open with store_changed set.
        list.performItemClick(null, 1, 0);
        Intent next = nextScreen(stores);
        assertTrue(next.getBooleanExtra("store_changed", false));
        assertEquals("Demo Shop Rotterdam", ((TextView) open(next).findViewById(R.id.name)).getText().toString());
        assertEquals(1003, serverProfile("the new store", p -> p.mFavoriteStore.id != 1001).mFavoriteStore.id);
    }

    @Test
    public void aFavouriteStoreNoLongerListedGivesWayToTheTappedOne() throws Exception
    {
        logIn(CONSUMER, CONSUMER_PASSWORD);
        // The stored favourite is not among the client's stores.
        Comm.getInstance(app).getProfileInfo().mFavoriteStore.id = 999;
        Activity stores = open(new Intent(app, SelectFavoriteStoreActivity.class));
        // The tapped row is then accepted without the already-favourite alert.
        stores(stores).performItemClick(null, 1, 0);
        assertTrue(nextScreen(stores).getBooleanExtra("store_changed", false));
        assertEquals(1003, serverProfile("the new store", p -> p.mFavoriteStore.id != 1001).mFavoriteStore.id);
    }

    private static String enterResellerCode(final Activity role, String code) throws Exception
    {
        role.findViewById(R.id.reseller_text).performClick();
        final FragmentManager fragments = ((FragmentActivity) role).getSupportFragmentManager();
        // The wait covers the fragment's view too, since the fragment can be found before its view
        // exists.
        waitFor("the code dialog", () -> fragments.findFragmentByTag("number_picker") != null && fragments.findFragmentByTag("number_picker").getView() != null);
        final View picker = fragments.findFragmentByTag("number_picker").getView();
        ((TextView) picker.findViewById(R.id.input)).setText(code);
        return alertAfter(() -> picker.findViewById(R.id.submit).performClick());
    }

    @Test
    public void resellerCodeIsVerifiedBeforeTheInterests() throws Exception
    {
        logIn(CONSUMER, CONSUMER_PASSWORD);
        // As the favourite store list opens it during onboarding with register codes.
        Activity role = open(new Intent(app, SelectRoleActivity.class));
        // Error 802: not the favourite store's code.
        assertEquals(string("CODE_ERROR_MESSAGE"), enterResellerCode(role, "715204"));
        // The alert's positive button is what continues to the interests.
        assertEquals(string("CODE_VERIFIED_MESSAGE"), enterResellerCode(role, "482913"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextScreen(role);
        assertTrue(next.getBooleanExtra("is_first_time", false));
        Activity interests = open(next);
        // In first-time mode the interests screen shows a start button that opens Home.
        assertEquals(View.VISIBLE, interests.findViewById(R.id.start_app_button).getVisibility());
        assertEquals(HomeActivity.class.getName(), tap(interests, R.id.start_app_button).getComponent().getClassName());
        // The server lists SHOP_RESELLER among the profile's groups once the code is verified.
        assertTrue(serverProfile("the reseller role", p -> p.mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_RESELLER)).mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_RESELLER));
    }
}
