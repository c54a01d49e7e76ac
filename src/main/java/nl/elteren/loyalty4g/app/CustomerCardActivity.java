/*
 * Shows the signed-in user's loyalty card: a background image, then the customer id, name, points
 * and an optional registration date in an OCR-A font, with colours from the client configuration.
 * A barcode or QR code holds the id. Profile data and labels come from the Comm singleton. The
 * code image is drawn in a posted runnable, so the ImageView has its laid-out size by then.
 * Tapping the card closes the activity.
 */
package nl.elteren.loyalty4g.app;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;

import general.Helpers;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public class CustomerCardActivity extends LoyaltyActivity {
    @Bind(R.id.customer_card_background) ImageView background;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the two-argument setContentView overload from LoyaltyActivity, not the platform
        // one.
        setContentView(R.layout.customer_card_type_2, false);
        ButterKnife.bind(this);

        // The listener puts the drawable's current frame into the view itself. Returning false in
        // both callbacks still lets Glide's own target handling run.
        Glide.with(this).load(R.drawable.customer_card_background_2).listener(new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onException(final Exception e, final Integer integer, final Target<GlideDrawable> target, final boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final GlideDrawable glideDrawable, final Integer integer, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                background.setImageDrawable(glideDrawable.getCurrent());
                return false;
            }
        }).into(background);

        final Typeface ocrFont = Typeface.createFromAsset(getAssets(), "OCRA.ttf");
        final TextView pointsLabel = (TextView) findViewById(R.id.points_label);
        pointsLabel.setTypeface(ocrFont);
        final TextView points = (TextView) findViewById(R.id.points);
        points.setTypeface(ocrFont);
        points.setTextColor(mClientConf.getColor("user_card_points_text_color"));
        final TextView name = (TextView) findViewById(R.id.name);
        name.setTypeface(ocrFont);
        name.setTextColor(mClientConf.getColor("user_card_text_color"));
        final TextView customerId = (TextView) findViewById(R.id.customer_id);
        customerId.setTypeface(ocrFont);
        customerId.setTextColor(mClientConf.getColor("user_card_text_color"));
        final TextView date = (TextView) findViewById(R.id.date);


        // A ColorDrawable of colour 0 with alpha 0 makes the window background fully transparent.
        final ColorDrawable background = new ColorDrawable(0);
        background.setAlpha(0);
        getWindow().setBackgroundDrawable(background);

        final Comm comm = Comm.getInstance(this);
        final ApplicationStrings strings = comm.getApplicationStrings();
        final ProfileInfo profileInfo = comm.getProfileInfo();

        // The id is shown in decimal, and the same decimal string is what the barcode or QR code
        // encodes below.
        customerId.setText(String.valueOf(profileInfo.mId));
        pointsLabel.setText(strings.getString("CARD_POINTS_SUFIX"));
        points.setText(Integer.toString(profileInfo.mPoints));
        pointsLabel.setTextColor(mClientConf.getColor("user_card_text_color"));
        name.setText(profileInfo.mName);

        // Layouts may leave out the date view; findViewById then returns null and the date is not
        // shown.
        if (date != null) {
            date.setTypeface(ocrFont);
            date.setTextColor(mClientConf.getColor("user_card_text_color"));
            date.setText(Helpers.formatDate(profileInfo.mRegisterDate));
        }

        final ImageView barcodeView = (ImageView) findViewById(R.id.barcode);
        // Posting defers the work until after layout; before that, getWidth and getHeight would
        // return 0.
        barcodeView.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                try {
                    final Bitmap bitmap;
                    // A Code 128 barcode is sized to the view's width and height. The QR code
                    // takes only the width, with background colour defaulting to 0 (transparent)
                    // and foreground to black.
                    if (Constants.USE_BARCODE) {
                        bitmap = Helpers.generateBarcode(Integer.toString(profileInfo.mId), BarcodeFormat.CODE_128, barcodeView.getWidth(), barcodeView.getHeight());
                    } else {
                        bitmap = Helpers.generateQRCode(barcodeView.getWidth(), Integer.toString(profileInfo.mId),
                                mClientConf.getColor("user_code_back_color", 0),
                                mClientConf.getColor("user_code_front_color", Color.BLACK));
                    }
                    barcodeView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()));
                } catch (final Exception e) {
                    // Any failure while generating the code leaves the image empty; the error is
                    // only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public with a single View parameter, the form a layout onClick handler needs; finishing
     * returns to the previous screen.
     */
    public void onCardTapped(final View view) {
        finish();
    }
}
