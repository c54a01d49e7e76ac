package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import general.Helpers;

import java.util.HashMap;
import java.util.TimeZone;

import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    /** Strings of an earlier start may be cached; unloaded ones come back as their keys. */
    private final ApplicationStrings strings = new ApplicationStrings(new HashMap<String, ApplicationStrings.StringInfo>());

    private static BaseMessage answer(BaseMessage message, int code, String text)
    {
        message.errorCode = code;
        message.errorMessage = text;
        return message;
    }

    private static String shown(AlertDialog dialog)
    {
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    private String text(String titleKey, String messageKey)
    {
        return (titleKey == null ? "" : strings.getString(titleKey)) + ": " + strings.getString(messageKey);
    }

    @Test
    public void handleErrorCodeShowsTheServersErrorAndSaysWhetherThereWasOne()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Helpers.handleErrorCode(screen, strings, answer(new BaseMessage(), 0, "")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        final boolean[] pressed = {false};
        assertTrue(Helpers.handleErrorCode(screen, strings, answer(new BaseMessage(), 804, "used"), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                pressed[0] = true;
            }
        }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(null, "STORE_CODE_ALREADY_SCANNED"), shown(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pressed[0]);

        // 301 is a used e-mail address on a profile update, a missing title on a publish.
        Helpers.handleErrorCode(screen, strings, answer(new ProfileUpdateRequest(), 301, ""));
        assertEquals(text("PROFILE_EXISTING_EMAIL_ERROR_TITLE", "PROFILE_EXISTING_EMAIL_ERROR_BODY"), shown(ShadowAlertDialog.getLatestAlertDialog()));
        Helpers.handleErrorCode(screen, strings, answer(new BaseMessage(), 301, ""));
        assertEquals(text("PUBLISH_ERROR_MESSAGE_TITLE", "PUBLISH_ERROR_MESSAGE_NO_TITLE"), shown(ShadowAlertDialog.getLatestAlertDialog()));
        // A code without a string of its own shows the server's message under the caller's title.
        assertTrue(Helpers.handleErrorCode(screen, strings, answer(new BaseMessage(), 605, "Invalid amount"), "REGISTER_ERROR"));
        assertEquals("REGISTER_ERROR: Invalid amount", shown(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void formatDateGivesTheLocalDayOfAServerDate()
    {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        try
        {
            assertEquals("06-03-2024", Helpers.formatDate("2024-03-05T23:30:00+0000"));
            assertEquals("soon", Helpers.formatDate("soon"));
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void isValidEmailTellsAGoodAddressFromABadOne()
    {
        assertTrue(Helpers.isValidEmail("anna@mail.example"));
        assertFalse(Helpers.isValidEmail("anna.mail.example"));
    }

    @Test
    public void theQrCodeDecodesToItsText() throws Exception
    {
        Bitmap code = Helpers.generateQRCode(300, "STORE-1001-A7K2", Color.WHITE, Color.BLACK);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals("STORE-1001-A7K2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void initConstantsFollowsBuildConfig()
    {
        Constants.TILE_5_WEBSHOP = !BuildConfig.TILE_5_EXTERNAL_LINK;
        Constants.HAS_FAVORITE_FEATURE = BuildConfig.HIDE_FAVORITE_STORE;
        Helpers.initConstants(RuntimeEnvironment.getApplication());
        assertEquals(BuildConfig.TILE_5_EXTERNAL_LINK, Constants.TILE_5_WEBSHOP);
        assertEquals(!BuildConfig.HIDE_FAVORITE_STORE, Constants.HAS_FAVORITE_FEATURE);
    }
}
