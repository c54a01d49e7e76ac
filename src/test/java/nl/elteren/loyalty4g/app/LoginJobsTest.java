/*
 * Drives the start, tour, login, password reset and registration screens through Robolectric,
 * checking which screen each step starts and what Comm holds afterwards. Each test starts from
 * startApp or logIn and then presses views with click, which runs the main looper so that posted
 * work and dialogs exist before the next assertion. Network answers are awaited with waitFor
 * conditions. alert skips progress dialogs, so a test reads the real answer and not the wait.
 * restart clears Comm's static instance between two launches, so the second launch has only stored
 * state to route by.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import nl.elteren.loyalty4g.app.cleancode.tourandlogin.LoginActivity;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.RewardData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, tour, log in, reset password and register, in the new tour chain and the old one. */
public class LoginJobsTest extends AppTestCase
{
    @Test
    public void withoutTokenTheTourPagesToLoginAndRegister() throws Exception
    {
        // The cast only holds when the launcher leads to the tour-and-login screen; any other
        // first screen fails the test with a ClassCastException.
        TourAndLoginActivity tour = (TourAndLoginActivity) open(startApp());
        ViewPager pager = tour.findViewById(R.id.view_pager);
        // With n entries in tours_screens the adapter holds n + 1 pages, for example 3 screens
        // give 4 pages, so index n is the extra login-and-register page after the tour.
        int last = app.getResources().obtainTypedArray(R.array.tours_screens).length();
        assertEquals(last + 1, pager.getAdapter().getCount());
        pager.setCurrentItem(last);
        // The page change is posted, so the login button's text is only read after the looper has
        // run.
        idle();
        assertEquals(string("HOME_LOGIN"), ((TextView) tour.findViewById(R.id.tour_and_login_do_login)).getText().toString());
        // getNextStartedActivity consumes started intents one at a time, so each check reads the
        // intent of the click just before it.
        click(tour, R.id.tour_and_login_do_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        click(tour, R.id.tour_and_login_do_register);
        assertEquals(nl.elteren.loyalty4g.app.cleancode.tourandlogin.RegisterActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInStoresTheTokenAndTheSplashThenRoutesByAccount() throws Exception
    {
        // The consumer account leads to HomeActivity.
        assertEquals(HomeActivity.class.getName(), logIn(CONSUMER, CONSUMER_PASSWORD).getComponent().getClassName());
        // The token is kept in the "default" preferences under access_token, which is where the
        // restarted process finds it.
        assertNotNull(app.getSharedPreferences("default", Context.MODE_PRIVATE).getString("access_token", null));
        // With Comm dropped, the launch still routes to home, which shows the routing survives a
        // new process.
        assertEquals(HomeActivity.class.getName(), restart().getComponent().getClassName());

        // The second login replaces the consumer's session; the merchant account is routed to
        // MerchantActivity, and again after a restart.
        assertEquals(MerchantActivity.class.getName(), logIn(MERCHANT, MERCHANT_PASSWORD).getComponent().getClassName());
        assertEquals(MerchantActivity.class.getName(), restart().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsCantLogin() throws Exception
    {
        // The app is launched first, and then LoginActivity is built directly without going
        // through the tour.
        startApp();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_email, CONSUMER);
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_do_login);
        // alert waits until the progress dialog of the login call has been replaced by the answer.
        AlertDialog dialog = alert();
        assertEquals(string("CANT_LOGIN"), shadowOf(dialog).getTitle().toString());
        assertEquals(string("WRONG_CREDENTIALS"), shadowOf(dialog).getMessage().toString());
        // A refused login stores no token and leaves the login screen open for another try.
        assertNull(Comm.getAccessToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetPasswordForKnownAndUnknownEmail() throws Exception
    {
        startApp();
        LoginActivity login = open(LoginActivity.class, null);
        // Both emails go through the same dialog; only the backend's answer text differs.
        assertEquals(string("PASSWORD_RESET_SUCCESS"), resetPassword(login, CONSUMER));
        assertEquals(string("PASSWORD_RESET_EMAIL_NOT_REGISTERED"), resetPassword(login, "nobody@mail.example"));
    }

    @Test
    public void registerGoesHomeWithTheRewardPopup() throws Exception
    {
        startApp();
        Activity register = open(nl.elteren.loyalty4g.app.cleancode.tourandlogin.RegisterActivity.class, null);
        // The field ids are passed in because the new and old register screens use different ids.
        fillRegister(register, R.id.register_first_name, R.id.register_last_name, R.id.register_email, R.id.register_password, "carol@mail.example", "secret1");
        click(register, R.id.register_do_register);
        // Registration runs in the background, and the screen finishing marks the moment it has
        // started the next screen.
        waitFor("the registration", register::isFinishing);
        Intent home = shadowOf(register).getNextStartedActivity();
        assertNotNull(Comm.getAccessToken());
        assertHomeWithReward(home);
        HomeActivity screen = (HomeActivity) open(home);
        // Opening the intent shows the reward popup as a fragment tagged "reward".
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("reward"));
    }

    @Test
    public void registerRefusesAUsedEmailAndAShortPassword() throws Exception
    {
        startApp();
        Activity register = open(nl.elteren.loyalty4g.app.cleancode.tourandlogin.RegisterActivity.class, null);
        // The used email is typed on purpose, so only the backend can refuse it.
        fillRegister(register, R.id.register_first_name, R.id.register_last_name, R.id.register_email, R.id.register_password, CONSUMER, "short");
        // With the five-character "short" the button stays disabled, and the seven-character
        // "secret1" enables it, so the client checks length before any call.
        assertFalse(register.findViewById(R.id.register_do_register).isEnabled());
        type(register, R.id.register_password, "secret1");
        assertTrue(register.findViewById(R.id.register_do_register).isEnabled());
        click(register, R.id.register_do_register);
        // The used email passes the client's checks and is refused by the server, which answers
        // with the REGISTER_EMAIL_ERROR text.
        assertEquals(string("REGISTER_EMAIL_ERROR"), shadowOf(alert()).getMessage().toString());
        assertNull(Comm.getAccessToken());
    }

    @Test
    public void oldTourLogsInAndRegistersByEmail() throws Exception
    {
        startApp();
        // The old chain starts from TourActivity, opened directly.
        TourActivity tour = open(TourActivity.class, null);
        ViewPager pager = tour.findViewById(R.id.view_pager);
        // The last page is count - 1, whatever the number of tour pages.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        // The facebook frame is visible exactly when the build allows facebook login.
        assertEquals(BuildConfig.ALLOW_FACEBOOK_LOGIN, tour.findViewById(R.id.framelayout_facebook).getVisibility() == View.VISIBLE);
        click(tour, R.id.loginImageButton);
        click(tour, R.id.textLogin);
        Activity login = open(shadowOf(tour).getNextStartedActivity());
        type(login, R.id.email_ET, CONSUMER);
        type(login, R.id.password_ET, CONSUMER_PASSWORD);
        click(login, R.id.submit);
        // The login runs in the background; finishing means the next screen has been started.
        waitFor("the login", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Register first asks for confirmation in an alert, and its positive button leads to the
        // register screen.
        click(tour, R.id.textRegister);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity register = open(shadowOf(tour).getNextStartedActivity());
        // Unlike the new screen, the old register screen uses its own field ids and the
        // email_register_button.
        fillRegister(register, R.id.firstname_ET, R.id.lastname_ET, R.id.email_ET, R.id.password_ET, "dave@mail.example", "secret2");
        click(register, R.id.email_register_button);
        waitFor("the registration", register::isFinishing);
        assertHomeWithReward(shadowOf(register).getNextStartedActivity());
    }

    /** A new process: Comm is made again from the stored token, and the launcher runs. */
    private Intent restart() throws Exception
    {
        // instance is static, so set(null, null) clears it without any object.
        Field instance = Comm.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return startApp();
    }

    /** Home is opened with the catalogue's welcome reward (25 points) for its popup. */
    private static void assertHomeWithReward(Intent home)
    {
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The reward travels as a serializable extra under extra_reward_data.
        assertEquals(25, ((RewardData) home.getSerializableExtra("extra_reward_data")).loyaltyPoints);
    }

    private String resetPassword(LoginActivity login, String email) throws Exception
    {
        click(login, R.id.reset_password);
        // The reset dialog is the newest alert right after the click.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.reset_password_email)).setText(email);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is a new dialog, so the wait compares by identity with the ask dialog instead
        // of reading a message that the ask dialog could also have.
        waitFor("the reset answer", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void fillRegister(Activity screen, int first, int last, int email, int password, String address, String secret)
    {
        // The names are fixed; only the email and the password vary between the tests.
        type(screen, first, "Carol");
        type(screen, last, "Jansen");
        type(screen, email, address);
        type(screen, password, secret);
    }

    private static void type(Activity screen, int id, String text)
    {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The newest alert that is not a wait dialog. */
    private static AlertDialog alert() throws Exception
    {
        // A ProgressDialog is also an AlertDialog, so without the instanceof check the wait dialog
        // would end the wait early.
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String string(String key)
    {
        // Expected texts come from the strings Comm holds, so the checks follow the texts the app
        // shows.
        return Comm.getInstance(app).getApplicationStrings().getString(key);
    }

    /** Presses a view as the user does; the idle lets ButterKnife's one-click-a-pass guard open again. */
    private static void click(Activity screen, int id)
    {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void idle()
    {
        // Runs the main looper's tasks that are due now, without moving the clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
