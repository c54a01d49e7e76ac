/*
 * Shows one user coupon in detail and drives its redeem, remove and expiry actions. onCreate reads
 * the UserCoupon from the launching intent and picks the displayed Coupon and redeem code from it.
 * It then fills or hides each section, draws a QR code or barcode once the image view has a size,
 * and starts a countdown to the coupon's end date. The redeem button leads through a confirm
 * dialog to validateCode, whose success calls redeemCoupon; the menu item leads through a delete
 * confirmation to cancelCoupon, and when the countdown ends the redeem button is rewired to
 * deleteCoupon. All server calls go through mComm.postData and report back through UpdateListener
 * callbacks that show notifications, several of which close the screen via onBackPressed.
 */
package nl.elteren.loyalty4g.app.coupons_vouchers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;

import general.Helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.general.Coupon;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.UpdateCouponRequest;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.UserCoupon;
import nl.elteren.loyalty4g.backend.objects.merchant.ValidateCouponCode;

public class CouponDetailsActivity extends LoyaltyActivity {

    /**
     * Intent extra key under which the caller must put a Serializable UserCoupon; onCreate reads
     * it with no fallback.
     */
    public final static String COUPON = "coupon";

    @Bind(R.id.title_layout) public View titleLayout;

    @Bind(R.id.price_layout) public View priceLayout;

    @Bind(R.id.icon) public ImageView icon;

    @Bind(R.id.title) public TextView title;

    @Bind(R.id.image) public ImageView image;

    @Bind(R.id.redeem_code) public TextView redeemCodeTextView;

    //layout containing qr code
    @Bind(R.id.qr_layout) public LinearLayout QRLayout;

    //Layout containg a redeem value
    @Bind(R.id.webshop_layout) public LinearLayout webshopLayout;

    /**
     * Not public like its neighbours, but the binder sits in the same package, so it can still
     * assign this field.
     */
    @Bind(R.id.webshop_redeem_code) TextView webshopRedeemCode;

    //qr image
    @Bind(R.id.qr_code) public ImageView QRCode;

    //Description of old price of product
    @Bind(R.id.old_price_text) public TextView oldPriceText;

    //Description of new price of product
    @Bind(R.id.your_price_text) public TextView yourPriceText;

    //Actual Old price of product
    @Bind(R.id.old_price) public TextView oldPrice;

    //Actual new price of product
    @Bind(R.id.your_price) public TextView yourPrice;


    @Bind(R.id.redeem) public Button redeemButton;

    @Bind(R.id.clock) public ImageView clock;

    /**
     * display remaining time
     */
    @Bind(R.id.time_left) public TextView timeLeft;

    @Bind(R.id.time_left_bar) public View timeLeftBar;

    @Bind(R.id.pickup_address_text) public TextView pickupAddressText;

    @Bind(R.id.pickup_address) public TextView pickupAddress;

    @Bind(R.id.about_the_coupon_text) public TextView aboutTheCouponText;

    @Bind(R.id.about_the_coupon) public TextView aboutTheCoupon;

    @Bind(R.id.opening_hours_text) public TextView openingHoursText;

    @Bind(R.id.opening_hours) public TextView openingHours;

    @Bind(R.id.conditions_text) public TextView conditionsText;

    @Bind(R.id.conditions) public TextView conditions;

    @Bind(R.id.about_the_supplier_text) public TextView aboutSupplierText;

    @Bind(R.id.about_the_supplier) public TextView aboutSupplier;

    @Bind(R.id.details_background) public View detailsBackground;

    @Bind(R.id.coupon_vouchers_go_to_website_button) public Button externalLinkButton;


    /**
     * object with coupon data
     */
    private Coupon coupon;

    /**
     * code to redeem
     */
    private String redeemCode;

    /**
     * The coupon as passed in through the intent. It supplies the redeem code, the code type, the
     * pickup details and the reward that most later decisions test.
     */
    private UserCoupon userCoupon;

    /**
     * Kept so onDestroy can cancel it; it is null before onCreate starts it and after onDestroy
     * has run.
     */
    private CountDownTimer countDownTimer;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before ButterKnife.bind below, since every binding is required and throws when
        // its view is missing.
        setContentView(R.layout.coupons_and_vouchers_discounts_item_v2);

        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // getExtras() must be non-null and hold COUPON; otherwise this line fails before any view
        // is touched.
        userCoupon = (UserCoupon) getIntent().getExtras().getSerializable(COUPON);

        ButterKnife.bind(this);

        // userCouponType decides which nested object describes the coupon. "discount" selects
        // loyaltyCoupon and anything else selects loyaltyReward; the price rows are only filled in
        // the non-discount case.
        final boolean isDiscount = userCoupon.userCouponType.equals("discount");

        // A custom code replaces the standard one whenever it is non-null. The chosen value feeds
        // the code text, the QR or barcode image, the webshop code and the server validation.
        this.redeemCode = (userCoupon.customRedeemCode == null ? userCoupon.redeemCode : userCoupon.customRedeemCode);

        // coupon is null when the chosen nested object is absent. Every later use checks for that,
        // and a null coupon also leaves the countdown at zero, so the coupon shows as expired at
        // once.
        this.coupon = (isDiscount ? userCoupon.loyaltyCoupon : userCoupon.loyaltyReward);

        this.mHeaderText.setText(mStrings.getString("COUPON_V2_DETAIL_TITLE"));

        //load icon
        Helpers.loadImage(userCoupon.icon, this.icon);

        //set title style
        this.titleLayout.setBackgroundColor(mClientConf.getColor("coupon_header_v2_background_color"));
        this.title.setTextColor(mClientConf.getColor("coupon_header_v2_text_color"));

        //load top image
        Helpers.loadImage(userCoupon.media, this.image);

        //set the coupon redeem code
        this.redeemCodeTextView.setText(this.redeemCode);

        //set the descriptive information
        if (coupon != null) {

            //set the title of the coupon
            this.title.setText(coupon.getTitle());

            //set the old price of the coupon
            if (!isDiscount && coupon.hasPriceReduction() && coupon.getOldPrice() != null) {
                // The old price row is shown only for a reward with a price reduction and a
                // non-null old price. "%@" in the localized template is replaced by the price
                // text; for example, the template "was %@" with an old price of "10.00" gives "was
                // 10.00".
                this.oldPriceText.setText(mStrings.getString("COUPON_V2_OLD_PRICE_PREFIX"));
                this.oldPriceText.setTextColor(mClientConf.getColor("coupon_old_price_v2_text_color"));
                this.oldPrice.setText(mStrings.getString("COUPON_V2_OLD_PRICE").replace("%@", coupon.getOldPrice()));
                this.oldPrice.setTextColor(mClientConf.getColor("coupon_old_price_v2_text_color"));
            } else {
                this.oldPriceText.setVisibility(View.GONE);
                this.oldPrice.setVisibility(View.GONE);
            }

            //set the new price of the coupon
            if (!isDiscount && coupon.hasPriceReduction() && coupon.getNewPrice() != null) {
                // Same rule as the old price but tested separately, so one price can show while
                // the other is hidden.
                this.yourPriceText.setText(mStrings.getString("COUPON_V2_NEW_PRICE_PREFIX"));
                this.yourPriceText.setTextColor(mClientConf.getColor("coupon_new_price_v2_text_color"));
                this.yourPrice.setText(mStrings.getString("COUPON_V2_NEW_PRICE").replace("%@", coupon.getNewPrice()));
                this.yourPrice.setTextColor(mClientConf.getColor("coupon_new_price_v2_text_color"));
            } else {
                this.yourPriceText.setVisibility(View.GONE);
                this.yourPrice.setVisibility(View.GONE);
            }

        }


        //hide the price layout when neither price is shown
        if (this.yourPrice.getVisibility() == View.GONE && this.oldPrice.getVisibility() == View.GONE) {
            // Checked after both branches. When coupon is null, neither price was hidden above, so
            // this check leaves the layout shown.
            priceLayout.setVisibility(View.GONE);
        }

        this.redeemButton.setBackgroundColor(mClientConf.getColor("coupon_details_v2_footer_button_background_color"));
        this.redeemButton.setTextColor(mClientConf.getColor("coupon_details_v2_footer_button_text_color"));

        // A tap only opens the confirmation dialog; the server work starts from that dialog's
        // confirm button. The countdown's onFinish replaces this listener.
        this.redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showRedeemConfirm();
            }
        });

        this.clock.setImageBitmap(mClientConf.getMedia("coupon_clock_image"));

        this.timeLeftBar.setBackgroundColor(mClientConf.getColor("coupon_details_v2_footer_background_color"));

        //determine if you should show qr code or web redeem
        if (userCoupon.loyaltyReward != null && userCoupon.loyaltyReward.isFromCodePool()) {
            // Code-pool rewards are redeemed as a web code: the QR section is hidden and the code
            // is shown as text in the webshop section, while every other coupon keeps the QR
            // section and hides the webshop one. The same test hides the pickup address and
            // opening hours below and picks the texts in showRedeemConfirm.
            redeemButton.setText(mStrings.getString("REDEEM_WEBCODE_BUTTON"));
            QRLayout.setVisibility(View.GONE);
            webshopRedeemCode.setText(redeemCode);

        } else {
            redeemButton.setText(mStrings.getString("MANUAL_REDEEM"));
            webshopLayout.setVisibility(View.GONE);
        }


        // Posting defers the work until the view is attached and laid out, so getWidth and
        // getHeight return real sizes rather than zero.
        QRCode.post(new Runnable() {
            @Override public void run() {

                if (userCoupon.redeemCodeType != null) {
                    // The square side is the smaller dimension; for example, a 600 by 400 view
                    // gives 400, so the code fits both ways.
                    int width =
                            ((QRCode.getWidth() < QRCode.getHeight()) ? QRCode.getWidth() : QRCode.getHeight());

                    try {
                        // "qrcode" draws a QR code. A type starting with "barcode" draws EAN-13
                        // for exactly "barcode_ean13" and CODE_128 otherwise, and any other type
                        // hides the image. A null type leaves the view untouched.
                        if (userCoupon.redeemCodeType.equals("qrcode")) {
                            QRCode.setImageBitmap(Helpers.generateQRCode(width, redeemCode, Color.WHITE, Color.BLACK));
                        } else if (userCoupon.redeemCodeType.startsWith("barcode")) {
                            Bitmap image = Helpers.generateBarcode(redeemCode,
                                    userCoupon.redeemCodeType.equals("barcode_ean13") ? BarcodeFormat.EAN_13
                                            : BarcodeFormat.CODE_128, width, width);
                            // FIT_XY stretches the square barcode bitmap to the view's full
                            // bounds, while the QR branch keeps the view's existing scale type.
                            QRCode.setScaleType(ImageView.ScaleType.FIT_XY);
                            QRCode.setImageBitmap(image);
                        } else {
                            QRCode.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure while encoding is only printed, and the image view keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                }
            }
        });

        detailsBackground.setBackgroundColor(mClientConf.getColor("coupon_details_v2_background_color"));

        //hide or show address
        if (userCoupon.couponPickup != null && userCoupon.loyaltyReward != null && !userCoupon.loyaltyReward
                .isFromCodePool()) {
            // Pickup details require a reward that is not from the code pool, so a coupon without
            // a reward always hides this section, even when couponPickup is set.
            pickupAddressText.setText(mStrings.getString("COUPON_V2_ADDRESS_TITLE"));
            // Server text can contain literal backslash-n pairs. Turning them into real newlines
            // makes multi-line text break properly; the sections below use the same conversion.
            pickupAddress.setText(userCoupon.couponPickup.replace("\\n", "\n"));
        } else {
            pickupAddressText.setVisibility(View.GONE);
            pickupAddress.setVisibility(View.GONE);
        }

        //hide or show opening hours
        if (userCoupon.couponPickupSchedule != null && userCoupon.loyaltyReward != null
                && !userCoupon.loyaltyReward.isFromCodePool()) {
            openingHoursText.setText(mStrings.getString("COUPON_V2_SCHEDULE_TITLE"));
            openingHours.setText(userCoupon.couponPickupSchedule.replace("\\n", "\n"));
        } else {
            openingHoursText.setVisibility(View.GONE);
            openingHours.setVisibility(View.GONE);
        }

        //hide or show about the coupon
        if (coupon != null && coupon.getDescription() != null) {
            // Description and conditions come from the chosen coupon, but the supplier text comes
            // from the UserCoupon itself, so the supplier section can appear even when coupon is
            // null.
            aboutTheCouponText.setText(mStrings.getString("COUPON_V2_INFO_TITLE"));
            aboutTheCoupon.setText(coupon.getDescription().replace("\\n", "\n"));
        } else {
            aboutTheCouponText.setVisibility(View.GONE);
            aboutTheCoupon.setVisibility(View.GONE);
        }

        //hide or show about the supplier
        if (userCoupon.couponAbout != null) {
            aboutSupplierText.setText(mStrings.getString("COUPON_V2_ABOUT_TITLE"));
            aboutSupplier.setText(userCoupon.couponAbout.replace("\\n", "\n"));
        } else {
            aboutSupplierText.setVisibility(View.GONE);
            aboutSupplier.setVisibility(View.GONE);
        }

        //hide or show conditions
        if (coupon != null && coupon.couponConditions() != null) {
            conditionsText.setText(mStrings.getString("COUPON_V2_CONDITIONS_TITLE"));
            conditions.setText(coupon.couponConditions().replace("\\n", "\n"));
        } else {
            conditionsText.setVisibility(View.GONE);
            conditions.setVisibility(View.GONE);
        }

        //set color of text
        timeLeft.setTextColor(getResources().getColor(R.color.white));

        //do countdown
        String endDatePoint = null;
        // Stays 0 when coupon is null or the end date fails to parse, so the countdown starts at
        // zero and shows the expired state.
        long timeMillis = 0;
        long currentTime = System.currentTimeMillis();

        if (coupon != null) {
            endDatePoint = coupon.getEndDate();
            // The pattern needs a literal T between date and time and a time zone after the
            // seconds; text in another shape throws ParseException, which is caught below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Date date = simpleDateFormat.parse(endDatePoint);
                long dateInMillis = date.getTime();
                timeMillis = dateInMillis - currentTime;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A negative remaining time, when the end date has passed, is clamped to 0, so the timer
        // finishes at once instead of running with a negative length.
        startCountdown((timeMillis < 0 ? 0 : timeMillis));

        // The website button is made visible only for the "webshop" code type and a reward with a
        // non-empty external URL, which is the same reward goToWebsite reads its URL from.
        if (userCoupon.redeemCodeType != null && (userCoupon.redeemCodeType.equals("webshop"))
                && userCoupon.loyaltyReward != null && !TextUtils.isEmpty(userCoupon.loyaltyReward.externalURL)) {
            externalLinkButton.setVisibility(View.VISIBLE);

            externalLinkButton.setTextColor(mClientConf.getColor("internal_link_button_text_color"));
            externalLinkButton.setBackgroundColor(mClientConf.getColor("internal_link_button_background_color"));
            externalLinkButton.setText(mStrings.getString("GO_TO_WEBSHOP"));

        }
    }

    /**
     * Cancelling stops any further ticks and the finish callback from writing into the views of a
     * destroyed activity.
     */
    @Override public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        // The item id 1 given here is the id that onOptionsItemSelected switches on, so the two
        // must stay equal.
        MenuItem item =
                menu.add(0, 1, 0, "Item name").setIcon(mClientConf.getMediaAsDrawable(getResources(), "remove_coupon_image"));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Removal is blocked only when a reward reports that the user cannot remove it; a
                // coupon without a reward always goes on to the confirmation.
                if (userCoupon.loyaltyReward != null && !userCoupon.loyaltyReward.userCanRemove()) {
                    Helpers.simpleNotification(this, mStrings.getString("NOTICE_MESSAGE"),
                            mStrings.getString("CANNOT_REMOVE_COUPON_MESSAGE"));
                } else {
                    showDeleteConfirmation();
                }

                break;
            default:
                // Other items go to the base class so its menu handling still works; item 1
                // returns true to consume the event.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Asks the user to confirm removing the coupon, and cancels it when confirmed
     */
    private void showDeleteConfirmation() {

        String title = mStrings.getString("DELETE_CONFIRM_TITLE");
        String message = mStrings.getString("DELETE_COUPON_CONFIRM_MESSAGE");
        String confirm = mStrings.getString("DELETE_CONFIRM");
        String cancel = mStrings.getString("CANCEL");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the positive button leads to cancelCoupon; the negative button has no listener and
        // just closes the dialog.
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        cancelCoupon();
                    }
                })
                .setNegativeButton(cancel, null);
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Reads loyaltyReward.externalURL with no null check; onCreate makes this button visible only
     * when that reward exists with a non-empty URL.
     */
    @OnClick(R.id.coupon_vouchers_go_to_website_button) void goToWebsite() {
        String externalLink = userCoupon.loyaltyReward.externalURL;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the parsed URI lets the system pick an app that can open it;
        // startActivity throws ActivityNotFoundException if no app can.
        browserIntent.setData(Uri.parse(externalLink));
        startActivity(browserIntent);
    }

    /**
     * this method handles the validation of coupon against server, and is called by showRedeemConfirm method
     */
    private void validateCode() {
        // First server step of redeeming: it posts the redeem code with "manual" as the second
        // argument and chains to redeemCoupon only on success, so a rejected code never reaches
        // the status update. The wait dialog is dismissed in both callbacks, and an error keeps
        // the user on this screen.
        final ProgressDialog dialog = Helpers.showWaitDialog(this, mStrings.getString("VALIDATING_QR_CODE"));
        ValidateCouponCode validateCouponCode = new ValidateCouponCode(redeemCode, "manual");
        mComm.postData(validateCouponCode, new Comm.UpdateListener() {
            @Override public void onUpdated() {
                dialog.dismiss();
                redeemCoupon();
            }

            @Override public void onError(String error) {
                dialog.dismiss();
                Helpers.simpleNotification(CouponDetailsActivity.this, null, error);
            }
        });
    }

    /**
     * this method is used for marking coupon as redeemed on the server
     */
    private void redeemCoupon() {
        final ProgressDialog dialog = Helpers.showWaitDialog(this, mStrings.getString("CLIENT_REDEEMING_ITEM"));
        // Second step: it marks this user coupon as "redeemed" by its id. Both outcomes show a
        // notification whose button calls onBackPressed, so the screen closes after success or
        // failure.
        UpdateCouponRequest updateCouponRequest = new UpdateCouponRequest(userCoupon.id, "redeemed");
        mComm.postData(updateCouponRequest, new Comm.UpdateListener() {
            @Override public void onUpdated() {
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("CLIENT_ITEM_REDEEMED_TITLE"),
                        mStrings.getString("CLIENT_ITEM_REDEEMED"), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                dialog.dismiss();
            }

            @Override public void onError(String error) {
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("GENERAL_ERROR_TITLE"), error,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                dialog.dismiss();
            }
        });
    }

    /**
     * Reached only from the redeem button after the countdown has finished. It posts an update for
     * this user coupon by id while showing the updating text, and on either outcome shows a
     * notification that closes the screen when confirmed.
     */
    private void deleteCoupon() {
        final ProgressDialog waitDialog = Helpers.showWaitDialog(this, mStrings.getString("UPDATING_ITEM"));
        final UpdateCouponRequest updateCouponRequest = new UpdateCouponRequest(userCoupon.id, "redeemed");
        mComm.postData(updateCouponRequest, new Comm.UpdateListener() {
            @Override public void onUpdated() {
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("CLIENT_ITEM_DELETED_TITLE"),
                        mStrings.getString("CLIENT_ITEM_DELETED"), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                waitDialog.dismiss();
            }

            @Override public void onError(String error) {
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("GENERAL_ERROR_TITLE"), error,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                waitDialog.dismiss();
            }
        });

    }

    /**
     * shows the popup to confirm redeeming the coupon, called by the redeem button
     */
    private void showRedeemConfirm() {
        // Builds the dialog from a custom layout instead of builder buttons, so both buttons are
        // wired by hand and must dismiss the dialog themselves.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.redeem_confirm_popup_v2, null, false);

        builder.setView(dialogLayout);

        Button doRedeem = (Button) dialogLayout.findViewById(R.id.do_redeem);
        Button cancel = (Button) dialogLayout.findViewById(R.id.cancel);

        TextView header = (TextView) dialogLayout.findViewById(R.id.header);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);

        header.setTextColor(ContextCompat.getColor(this, R.color.black));

        // The same code-pool test as in onCreate, so the dialog texts match the button label
        // chosen there.
        if (userCoupon.loyaltyReward != null && userCoupon.loyaltyReward.isFromCodePool()) {

            header.setText(mStrings.getString("REDEEM_WEBCODE_TITLE_CONFIRM"));
            message.setText(mStrings.getString("REDEEM_WEBCODE_DESCRIPTION_CONFIRM"));
            doRedeem.setText(mStrings.getString("REDEEM_WEBCODE_CONFIRM_BUTTON"));

        } else {
            header.setText(mStrings.getString("MANUAL_REDEEM_CONFIRM_TITLE"));
            message.setText(mStrings.getString("MANUAL_REDEEM_CONFIRM_MESSAGE"));
            doRedeem.setText(mStrings.getString("MANUAL_REDEEM_CONFIRM"));

        }

        message.setTextColor(getResources().getColor(android.R.color.black));

        // style the buttons
        doRedeem.setBackgroundColor(mClientConf.getColor("coupon_details_v2_footer_button_background_color"));
        doRedeem.setTextColor(mClientConf.getColor("coupon_details_v2_footer_button_text_color"));

        cancel.setBackgroundColor(getResources().getColor(R.color.grey));
        cancel.setTextColor(mClientConf.getColor("coupon_details_v2_footer_button_text_color"));
        cancel.setText(mStrings.getString("CANCEL_BUTTON_LABEL"));

        // The dialog is created before the listeners are set, so they can capture it as a final
        // local.
        final AlertDialog dialog = builder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doRedeem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // validateCode opens its own wait dialog, so this confirmation can close right
                // after the request is started.
                validateCode();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * countdown timer until coupon expires
     *
     * @param milliseconds - how many milliseconds will it take until coupon expires
     */
    private void startCountdown(long milliseconds) {

        //perform countdown until coupon expires
        countDownTimer = new CountDownTimer(milliseconds, 1000) {

            // Ticks arrive about every 1000 ms on the main thread, because the timer is created in
            // onCreate. One builder serves the whole timer and is cleared at the start of each
            // tick.
            StringBuilder stringBuilder = new StringBuilder();

            @Override public void onTick(long millisUntilFinished) {

                stringBuilder.setLength(0);

                // 86400000 is the number of milliseconds in a day. Above one day, the whole days
                // are printed on their own line and only the remainder goes into the clock text.
                // For example, 90,061,000 ms gives 1 with the singular day word and leaves
                // 3,661,000 ms, shown as "1:01:01"; exactly one day is not above the limit and
                // shows as "24:00:00".
                if (millisUntilFinished > 86400000) {

                    long days = millisUntilFinished / 86400000;

                    String dayWord = mStrings.getString("day");

                    if (days > 1) {
                        dayWord = mStrings.getString("days");
                    }

                    stringBuilder.append(days).append(" " + dayWord + " \n");

                    millisUntilFinished = millisUntilFinished % 86400000;

                }

                // Milliseconds are rounded to whole seconds, so 1,500 ms shows as 2 seconds;
                // formatElapsedTime prints MM:SS below an hour and H:MM:SS from one hour up.
                stringBuilder.append(DateUtils.formatElapsedTime(Math.round((double) millisUntilFinished / 1000)));

                timeLeft.setText(stringBuilder.toString());

            }

            // On expiry the redeem button becomes a delete button: its text changes and its
            // listener is replaced, so the confirm-and-redeem path can no longer be reached from
            // it.
            @Override public void onFinish() {
                timeLeft.setText(mStrings.getString("COUPON_V3_EXPIRED"));
                redeemButton.setText(mStrings.getString("COUPON_V3_DELETE"));
                redeemButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //handle coupon delete when the countdown is finished

                        deleteCoupon();

                    }
                });
            }
        }.start();
    }

    /**
     * remove coupon from server, points, or other.
     */
    private void cancelCoupon() {
        // Asks the server to set this user coupon to "cancelled". The same request object carries
        // the reply, and both callbacks read errorCode and loyaltyPointsReturned from it.
        final UpdateCouponRequest request = new UpdateCouponRequest(userCoupon.id, "cancelled");

        mComm.postData(request, new Comm.UpdateListener() {
            @Override public void onUpdated() {
                //if there is a response, handle it here
                if (request.errorCode != 0) {
                    //something happened or we couldnt remove it

                    if (request.errorCode == 65) {
                        // A non-zero errorCode is treated as failure even though onUpdated was
                        // called. Code 65 shows the same cannot-remove notice as the menu check,
                        // and any other code is shown as its number after a fixed prefix.
                        Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("NOTICE_MESSAGE"),
                                mStrings.getString("CANNOT_REMOVE_COUPON_MESSAGE"));
                    } else {
                        Helpers.simpleNotification(CouponDetailsActivity.this, null, "fout: " + request.errorCode);
                    }

                } else {

                    String title = mStrings.getString("CANCEL_COUPON_TITLE");
                    // A null point count is shown as 0 in the message template.
                    String message = String.format(mStrings.getString("CANCEL_COUPON_MESSAGE"),
                            request.loyaltyPointsReturned == null ? 0 : request.loyaltyPointsReturned);
                    Helpers.simpleNotification(CouponDetailsActivity.this, title, message,
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    CouponDetailsActivity.this.onBackPressed();
                                }
                            });

                    if (request.loyaltyPointsReturned != null) {
                        // Adds the returned points to the profile object that mComm holds, then
                        // calls getProfileInfo(true, null). For example, 250 held points plus 50
                        // returned gives 300.
                        mComm.getProfileInfo().mPoints += request.loyaltyPointsReturned;
                    }

                    mComm.getProfileInfo(true, null);
                }

            }

            @Override public void onError(String error) {
                //there was an error
                if (request.errorCode == 65) {
                    // The error path also checks code 65 for the cannot-remove notice; otherwise
                    // it shows the error text with no title and stays on this screen.
                    Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("NOTICE_MESSAGE"),
                            mStrings.getString("CANNOT_REMOVE_COUPON_MESSAGE"));
                } else {
                    Helpers.simpleNotification(CouponDetailsActivity.this, null, error);
                }
            }
        });
    }
}
