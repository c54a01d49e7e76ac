/*
 * Static helpers that screens call directly. Only the nested Twitter class keeps state of its own.
 * Error handling maps a BaseMessage's error code to ApplicationStrings keys and falls back to the
 * server's message. Image loading wraps Glide, QR codes and barcodes are drawn from ZXing bit
 * matrices, and opening hours are laid out as two parallel columns. Connecting Twitter takes two
 * calls in order: requestTwitterToken stores the client and request token in static fields and
 * opens the browser, and getToken, called once the callback URI returns, needs those fields from
 * the same process.
 */
package general;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import nl.elteren.loyalty4g.app.BuildConfig;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.SharePopupDialog_v2;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Shared helpers for dialogs, images, codes, formatting, errors, sharing and start-up settings.
 */
public class Helpers
{
    public interface OnInputListener
    {
        void onInput(String input);
    }

    /**
     * Told once per loadImage call that has a listener, whether the load succeeded or failed.
     */
    public interface ImageLoadedListener
    {
        void onImageLoaded();
    }

    /**
     * Sets the build's flags in Constants; runs first in every screen.
     */
    public static void initConstants(Context context)
    {
        // Flags that a BuildConfig flag names: the web shop tile is the external link, and a
        // hidden favourite store means no favourite store feature. The other flags keep their
        // Java defaults (false; CARD_LAYOUT_1 true), as no BuildConfig flag names them.
        Constants.TILE_5_WEBSHOP = BuildConfig.TILE_5_EXTERNAL_LINK;
        Constants.HAS_FAVORITE_FEATURE = !BuildConfig.HIDE_FAVORITE_STORE;
    }

    public static void simpleNotification(Context context, String title, String message)
    {
        // Uses the platform's OK label and no listener, so the button only closes the alert.
        simpleNotification(context, title, message, context.getString(android.R.string.ok), null);
    }

    public static void simpleNotification(Context context, String title, String message, DialogInterface.OnClickListener listener)
    {
        simpleNotification(context, title, message, context.getString(android.R.string.ok), listener);
    }

    /**
     * Alert with one button; a null listener just closes it.
     */
    public static void simpleNotification(Context context, String title, String message, String button, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }

    public static ProgressDialog showWaitDialog(Context context, String message)
    {
        return showWaitDialog(context, null, message);
    }

    public static ProgressDialog showWaitDialog(Context context, String title, String message)
    {
        // Shows an indeterminate spinner. The caller holds the returned dialog and has to dismiss
        // it itself.
        return ProgressDialog.show(context, title, message, true);
    }

    public static void showToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void GetInputDialog(Context context, String title, String message, OnInputListener listener)
    {
        GetInputDialog(context, title, message, false, listener);
    }

    /**
     * Asks for one line of text (digits only when numeric) and hands it over on OK.
     */
    public static void GetInputDialog(Context context, String title, String message, boolean numeric, final OnInputListener listener)
    {
        // The text is read only when OK is pressed, so the listener gets whatever is typed at that
        // moment, possibly an empty string. Cancel has a null listener and just closes the dialog
        // without calling it.
        final EditText input = new EditText(context);
        input.setInputType(numeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        listener.onInput(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static boolean handleErrorCode(Context context, ApplicationStrings strings, BaseMessage message)
    {
        // The cast picks the String overload. A bare null would match both the String and the
        // listener overloads and not compile.
        return handleErrorCode(context, strings, message, (String) null);
    }

    /**
     * As below, with defaultTitle as the title for codes that have none of their own.
     */
    public static boolean handleErrorCode(Context context, ApplicationStrings strings, BaseMessage message, String defaultTitle)
    {
        return showError(context, strings, message, defaultTitle, null);
    }

    /**
     * Shows the server's error for message's error code; the listener runs on the alert's button.
     * Returns true when the message carries an error (code 62 is one, but shows nothing).
     */
    public static boolean handleErrorCode(Context context, ApplicationStrings strings, BaseMessage message, DialogInterface.OnClickListener listener)
    {
        return showError(context, strings, message, null, listener);
    }

    /**
     * title comes in as the caller's default and is replaced only when the code has a title key of
     * its own. A code not listed below leaves both keys null, so the alert shows the default title
     * (possibly null) with message.errorMessage.
     */
    private static boolean showError(Context context, ApplicationStrings strings, BaseMessage message, String title, DialogInterface.OnClickListener listener)
    {
        String titleKey = null;
        String textKey = null;
        switch (message.errorCode)
        {
            // Code 0 means no error, so nothing is shown and the caller carries on as on success.
            case 0:
                return false;
            case 62:
                return true;
            case 2:
                textKey = "REGISTER_EMAIL_ERROR";
                break;
            case 4:
                titleKey = "ERROR_MANUAL_CHECKIN_GENERIC_TITLE";
                textKey = "ERROR_MANUAL_CHECKIN_GENERIC_MESSAGE";
                break;
            case 24:
                titleKey = "PASSWORD_RESET";
                textKey = "PASSWORD_RESET_EMAIL_NOT_REGISTERED";
                break;
            case 63:
                titleKey = "PASSWORD_RESET";
                textKey = "PASSWORD_RESET_SOCIAL";
                break;
            case 200:
                titleKey = "ALREADY_CHECKEDIN_TODAY_TITLE";
                textKey = "ALREADY_CHECKEDIN_TODAY_MESSAGE";
                break;
            case 300:
                titleKey = "DUPLICATE_LICENSE_PLATE_TITLE";
                textKey = "DUPLICATE_LICENSE_PLATE_MESSAGE";
                break;
            case 301:
                // The same code means a used e-mail address on a profile update and a missing
                // title on a publish.
                boolean profile = message instanceof ProfileUpdateRequest;
                titleKey = profile ? "PROFILE_EXISTING_EMAIL_ERROR_TITLE" : "PUBLISH_ERROR_MESSAGE_TITLE";
                textKey = profile ? "PROFILE_EXISTING_EMAIL_ERROR_BODY" : "PUBLISH_ERROR_MESSAGE_NO_TITLE";
                break;
            case 303:
                titleKey = "PUBLISH_ERROR_MESSAGE_TITLE";
                textKey = "PUBLISH_ERROR_MESSAGE_NO_PHOTO";
                break;
            case 304:
                titleKey = "PUBLISH_ERROR_MESSAGE_TITLE";
                textKey = "PUBLISH_ERROR_MESSAGE_ERROR_IN_PHOTO";
                break;
            case 305:
                titleKey = "PUBLISH_ERROR_MESSAGE_TITLE";
                textKey = "PUBLISH_ERROR_MESSAGE_UNABLE_TO_WRITE_PHOTO";
                break;
            case 306:
                titleKey = "PUBLISH_ERROR_MESSAGE_TITLE";
                textKey = "PUBLISH_ERROR_MESSAGE_NO_TAGLINE";
                break;
            case 801:
            // These three codes share one text and keep the caller's title.
            case 802:
            case 803:
                textKey = "VALIDATED_STORE_QR_CODE_ERROR";
                break;
            case 804:
                textKey = "STORE_CODE_ALREADY_SCANNED";
                break;
        }
        if (titleKey != null)
            title = strings.getString(titleKey);
        // Codes without a string of their own show the server's message.
        String text = textKey != null ? strings.getString(textKey) : message.errorMessage;
        // The listener runs when the button is pressed. Returning true tells the caller an error
        // was handled.
        simpleNotification(context, title, text, context.getString(android.R.string.ok), listener);
        return true;
    }

    public static void setBackground(View view, Drawable drawable)
    {
        view.setBackground(drawable);
    }

    public static void loadImage(String url, ImageView imageView)
    {
        // Plain load: no crop, natural size, placeholder shown, no listener.
        loadImage(url, imageView, false, null, true, null);
    }

    public static void loadImage(String url, ImageView imageView, boolean circular)
    {
        loadImage(url, imageView, circular, null, true, null);
    }

    public static void loadImageNoPlaceholder(String url, ImageView imageView)
    {
        // Same as the plain load, but the view keeps whatever it showed until the image arrives.
        loadImage(url, imageView, false, null, false, null);
    }

    /**
     * Loads url into imageView with Glide: circular crops it to a circle, size (may be null)
     * fixes the loaded size, placeholder shows R.drawable.placeholder meanwhile. The listener
     * (may be null) is told when the load ends, also when it fails, so no one waits for ever.
     */
    public static void loadImage(String url, final ImageView imageView, boolean circular, Point size, boolean placeholder, final ImageLoadedListener listener)
    {
        // asBitmap makes the request deliver a Bitmap, which the circular target below needs to
        // build a RoundedBitmapDrawable.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(url).asBitmap();
        if (placeholder)
            request = request.placeholder(R.drawable.placeholder);
        if (size != null)
            request = request.override(size.x, size.y);
        if (listener != null)
        {
            // Both callbacks return false, so Glide still puts the result or error image into the
            // target as usual. The listener only learns that the load ended.
            request = request.listener(new RequestListener<String, Bitmap>()
            {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource)
                {
                    listener.onImageLoaded();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource)
                {
                    listener.onImageLoaded();
                    return false;
                }
            });
        }
        if (circular)
        {
            // centerCrop first fills the view's shape. setResource then wraps the bitmap in a
            // drawable clipped to a circle and sets that drawable in place of the raw bitmap.
            request.centerCrop().into(new BitmapImageViewTarget(imageView)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                    drawable.setCircular(true);
                    imageView.setImageDrawable(drawable);
                }
            });
        }
        else
        {
            request.into(imageView);
        }
    }

    public static void addSlideTransition(Window window)
    {
        // Window transitions exist from Lollipop on. Older versions keep the default activity
        // animation.
        if (isLollipop())
        {
            // The new screen slides in from the right and the old one leaves to the left.
            window.setEnterTransition(new android.transition.Slide(Gravity.RIGHT));
            window.setExitTransition(new android.transition.Slide(Gravity.LEFT));
        }
    }

    public static void addFadeTransition(Window window)
    {
        if (isLollipop())
        {
            window.setEnterTransition(new android.transition.Fade());
            window.setExitTransition(new android.transition.Fade());
        }
    }

    /**
     * Reveals revealView in a circle growing from the centre of origin; the listener hears the
     * animation (before Lollipop the view just shows and the listener's end runs at once).
     */
    public static void circularReveal(View revealView, View origin, Animator.AnimatorListener listener)
    {
        revealView.setVisibility(View.VISIBLE);
        // Before Lollipop the view is already visible, and onAnimationEnd gets null for its
        // animator, so listeners must not use that argument.
        if (!isLollipop())
        {
            listener.onAnimationEnd(null);
            return;
        }
        int[] originLocation = new int[2];
        int[] revealLocation = new int[2];
        origin.getLocationInWindow(originLocation);
        revealView.getLocationInWindow(revealLocation);
        // x and y are origin's centre in revealView's own coordinates, found from the difference
        // of the two views' window positions.
        int x = originLocation[0] - revealLocation[0] + origin.getWidth() / 2;
        int y = originLocation[1] - revealLocation[1] + origin.getHeight() / 2;
        // The radius reaches the farthest corner, so the finished circle covers the whole view.
        // For a 1000 by 800 view with x = 200 and y = 300, it is hypot(800, 500), about 943.
        float radius = (float) Math.hypot(Math.max(x, revealView.getWidth() - x), Math.max(y, revealView.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(revealView, x, y, 0, radius);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Decodes the image at uri, sampled down until both sides fit Constants.MAX_BITMAP_SIZE.
     */
    public static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws FileNotFoundException
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the image size and returns no bitmap. The stream is used up, so the
        // real decode below opens it again.
        options.inJustDecodeBounds = true;
        decodeStream(resolver.openInputStream(uri), options);
        int sample = 1;
        // Doubling keeps the sample a power of two. Were the limit 1000, a 4000 by 3000 image
        // would go 1, 2, 4, and at 4 both 1000 and 750 fit.
        while (options.outWidth / sample > Constants.MAX_BITMAP_SIZE || options.outHeight / sample > Constants.MAX_BITMAP_SIZE)
            sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decodeStream(resolver.openInputStream(uri), options);
    }

    private static Bitmap decodeStream(InputStream in, BitmapFactory.Options options)
    {
        try
        {
            // The stream is closed in every case, also when decoding throws. A failure to close is
            // ignored, as the bitmap or the exception is already decided.
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    /**
     * Turns a server date (yyyy-MM-dd'T'HH:mm:ss+0000, UTC) into a local dd-MM-yyyy date; text in
     * any other form comes back unchanged.
     */
    public static String formatDate(String date)
    {
        try
        {
            // New formatters are made on each call because SimpleDateFormat keeps parse state and
            // must not be shared between threads. The output uses the device time zone, so a time
            // late in the UTC day can come out as the next day east of UTC.
            return new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(date));
        }
        catch (ParseException e)
        {
            return date;
        }
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLollipop()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isValidEmail(String email)
    {
        // matches() needs the whole string to be an address, so leading or trailing spaces make it
        // fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A square QR code of size pixels: foreground for set modules, background elsewhere.
     */
    public static Bitmap generateQRCode(int size, String text, int background, int foreground) throws WriterException
    {
        // The encoder fits the code into a size by size matrix, and toBitmap colours it.
        return toBitmap(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size), background, foreground);
    }

    /**
     * A black on white code of the given format.
     */
    public static Bitmap generateBarcode(String text, BarcodeFormat format, int width, int height) throws WriterException
    {
        return toBitmap(new MultiFormatWriter().encode(text, format, width, height), Color.WHITE, Color.BLACK);
    }

    private static Bitmap toBitmap(BitMatrix matrix, int background, int foreground)
    {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? foreground : background;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The names of all countries in the device language, sorted, for the country picker.
     */
    public static ArrayList<String> getListOfCountries()
    {
        ArrayList<String> countries = new ArrayList<String>();
        for (String code : Locale.getISOCountries())
            countries.add(new Locale("", code).getDisplayCountry());
        // Collator compares by the default locale's rules, so accented names sort among their base
        // letters instead of after Z.
        Collections.sort(countries, Collator.getInstance());
        return countries;
    }

    public static void setupSchedule(Context context, ClientInformation.ClientStore store, ApplicationStrings strings, ClientConfigurations configurations, TextView timesOpen, LinearLayout days, LinearLayout times, String colorKey)
    {
        // Passes on both the store's raw schedule and its Android-formatted one.
        setupSchedule(context, store.schedule, store.prettyScheduleAndroid, strings, configurations, timesOpen, days, times, colorKey);
    }

    /**
     * Fills the day and time columns with the opening hours, one row per line of prettySchedule
     * (or of schedule when that is empty). A line is a day, a tab or ": ", then the hours; the
     * day is looked up in strings, so it may be a token. No schedule hides the heading timesOpen.
     */
    public static void setupSchedule(Context context, String schedule, String prettySchedule, ApplicationStrings strings, ClientConfigurations configurations, TextView timesOpen, LinearLayout days, LinearLayout times, String colorKey)
    {
        String text = TextUtils.isEmpty(prettySchedule) ? schedule : prettySchedule;
        int color = configurations.getColor(colorKey);
        timesOpen.setTextColor(color);
        // Cleared first so that a repeated call replaces the rows instead of adding to them, also
        // when the new schedule is empty.
        days.removeAllViews();
        times.removeAllViews();
        if (TextUtils.isEmpty(text))
        {
            timesOpen.setVisibility(View.GONE);
            return;
        }
        // The replace turns a literal backslash followed by n, which the text may carry, into a
        // real line break before splitting.
        for (String line : text.replace("\\n", "\n").split("\n"))
        {
            // The limit of 2 splits only at the first tab or colon-space. In MONDAY: 09:00 - 17:00
            // the day is MONDAY and the hours keep their own colons, which have no space after
            // them. A line with neither separator gets an empty hours cell.
            String[] parts = line.split("\t|: ", 2);
            String[] cells = {strings.getString(parts[0].trim()), parts.length > 1 ? parts[1].trim() : ""};
            LinearLayout[] columns = {days, times};
            // Each line adds exactly one cell to each column, so a day and its hours stay on the
            // same row index.
            for (int i = 0; i < 2; i++)
            {
                TextView cell = new TextView(context);
                cell.setText(cells[i]);
                cell.setTextColor(color);
                // The cells copy the heading's size in pixels, so they match it without a unit
                // conversion.
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesOpen.getTextSize());
                columns[i].addView(cell);
            }
        }
    }

    /**
     * Lets the user pick Facebook, Twitter or e-mail and opens the share popup for item; the
     * social networks must be connected in the profile first.
     */
    public static void doSocialShare(final Context context, final ApplicationStrings strings, final ProfileInfo profileInfo, final DiscountsAndNews.DiscountAndNewsItem item)
    {
        // Three parallel arrays indexed by the chosen row: the share type, the network that must
        // be connected (none for e-mail), and the key part of the cannot-share strings, such as
        // CANNOT_SHARE_FB_TITLE.
        final String[] types = {"facebook", "twitter", "email"};
        final ProfileInfo.NETWORK_TYPES[] networks = {ProfileInfo.NETWORK_TYPES.FACEBOOK, ProfileInfo.NETWORK_TYPES.TWITTER, null};
        final String[] missing = {"FB", "TW", null};
        String[] labels = {strings.getString("SHARE_FACEBOOK"), strings.getString("SHARE_TWITTER"), strings.getString("SHARE_EMAIL")};
        new AlertDialog.Builder(context)
                .setTitle(strings.getString("SHARE_POPUP_TITLE"))
                .setItems(labels, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Facebook and Twitter need their network in profileInfo.mNetworks.
                        // Without it an alert names the network and no popup opens.
                        if (networks[which] != null && !profileInfo.mNetworks.contains(networks[which]))
                        {
                            simpleNotification(context, strings.getString("CANNOT_SHARE_" + missing[which] + "_TITLE"),
                                    strings.getString("CANNOT_SHARE_" + missing[which] + "_BODY"));
                            return;
                        }
                        Bundle arguments = new Bundle();
                        // The item travels as JSON text in the arguments, so the popup rebuilds it
                        // from that.
                        arguments.putString(SharePopupDialog_v2.ITEM, item.toJSON());
                        arguments.putString(SharePopupDialog_v2.SHARE_TYPE, types[which]);
                        SharePopupDialog_v2 popup = new SharePopupDialog_v2();
                        popup.setArguments(arguments);
                        // The cast requires context to be a FragmentActivity, whose support
                        // fragment manager shows the popup.
                        popup.show(((FragmentActivity) context).getSupportFragmentManager(), "share");
                    }
                })
                .show();
    }

    public static void callFacebookLogout(Context context)
    {
        // LoginManager needs an initialised SDK, which a process that never showed a Facebook
        // screen may not have yet.
        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        LoginManager.getInstance().logOut();
    }

    /**
     * Connects a Twitter account through OAuth in the browser, which comes back to CALLBACK_URL.
     */
    public static class Twitter
    {
        public interface Listener
        {
            void onUpdate(AccessToken accessToken, long twitterId);
        }

        /**
         * The browser returns here; the manifest routes this URL to AccountDetailsActivity.
         */
        private static final String CALLBACK_URL = "loyalty4g-twitter://callback";

        /**
         * Shared between requestTwitterToken and getToken, so the two calls must run in that order
         * in one process. Each new request replaces both fields.
         */
        private static twitter4j.Twitter twitter;
        private static RequestToken requestToken;

        public static void requestTwitterToken(final Activity activity)
        {
            final String oauth = activity.getString(R.string.twitter_oauth_url);
            // The request and access token URLs are built from the OAuth base URL in resources,
            // together with the consumer key and secret.
            twitter = new TwitterFactory(new ConfigurationBuilder()
                    .setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
                    .setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret))
                    .setOAuthRequestTokenURL(oauth + "request_token")
                    .setOAuthAccessTokenURL(oauth + "access_token")
                    .build()).getInstance();
            // twitter4j makes blocking network calls, which Android does not allow on the main
            // thread, so both steps run on a new thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The callback URL sent here is where the browser comes back, with
                        // oauth_verifier, after the user decides.
                        requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                        // RequestToken.getAuthenticationURL() would take twitter4j's global configuration, not this one.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(oauth + "authenticate?oauth_token=" + requestToken.getToken())));
                    }
                    catch (TwitterException e)
                    {
                        // On failure no browser opens and no caller is told.
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        public static boolean returnedFromTwitterAuthentication(Uri uri)
        {
            // A prefix match, so the query parameters on the callback do not affect the result.
            return uri != null && uri.toString().startsWith(CALLBACK_URL);
        }

        /**
         * Trades the returned verifier for an access token; the listener gets it on the main
         * thread, or null when the user refused or no request was made in this process.
         */
        public static void getToken(Uri uri, final Listener listener)
        {
            final String verifier = uri.getQueryParameter("oauth_verifier");
            // Created on the calling thread but bound to the main looper, so the result reaches
            // the listener on the main thread whichever thread calls this.
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    AccessToken token = null;
                    try
                    {
                        // A missing verifier, client or request token skips the exchange and
                        // leaves the token null.
                        if (twitter != null && requestToken != null && verifier != null)
                            token = twitter.getOAuthAccessToken(requestToken, verifier);
                    }
                    catch (TwitterException e)
                    {
                        e.printStackTrace();
                    }
                    final AccessToken result = token;
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // When there is no token, the id passed is 0.
                            listener.onUpdate(result, result != null ? result.getUserId() : 0);
                        }
                    });
                }
            }).start();
        }
    }
}
