/*
 * Checks two helpers the app's screens rely on: handleErrorCode, which turns a backend reply's
 * error code into a dialog and reports whether there was an error, and formatDate, which renders a
 * server timestamp as a local day. Both tests run under Robolectric, so dialogs are read back
 * through its shadows, and the time zone is pinned for the date check.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;

import general.Helpers;

import java.util.TimeZone;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules in general.Helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
    /**
     * Writes the code and text into the message and returns that same object, so a reply can be
     * built inline in a call.
     */
    private static BaseMessage answer(BaseMessage message, int code, String text)
    {
        message.errorCode = code;
        message.errorMessage = text;
        return message;
    }

    /**
     * Renders a dialog as "title: message" so a single comparison checks both parts.
     */
    private static String shown(AlertDialog dialog)
    {
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    @Test
    public void handleErrorCodeShowsTheServersErrorAndSaysWhetherThereWasOne()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's strings (a code with a string of its own would show that).
        ApplicationStrings strings = Comm.getInstance(screen).getApplicationStrings();
        // A zero code counts as no error: the call returns false and no dialog is created at all.
        assertFalse(Helpers.handleErrorCode(screen, strings, answer(new BaseMessage(), 0, "")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A code without a string of its own shows the server's message under the caller's title.
        assertTrue(Helpers.handleErrorCode(screen, strings, answer(new BaseMessage(), 605, "Invalid amount"), "REGISTER_ERROR"));
        assertEquals("REGISTER_ERROR: Invalid amount", shown(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void formatDateGivesTheLocalDayOfAServerDate()
    {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is pinned here to make the expected day fixed; a UTC
        // time half an hour before midnight falls after midnight in Amsterdam, which gives the
        // next calendar day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        try
        {
            assertEquals("06-03-2024", Helpers.formatDate("2024-03-05T23:30:00+0000"));
            assertEquals("soon", Helpers.formatDate("soon"));
        }
        finally
        {
            // Restored in finally so later tests in the same JVM see the original zone even when
            // an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
