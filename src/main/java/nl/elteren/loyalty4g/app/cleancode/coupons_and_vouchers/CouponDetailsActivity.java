/*
 * Shows one user coupon passed in through the intent and lets the user redeem, cancel or delete it
 * on the server. onCreate fills the bound views from the coupon, draws the redeem code as a QR
 * code or barcode once the view has been measured, and starts a countdown to the end date.
 * Redeeming goes confirmation dialog, then validateRedeemCode, then markRedeemed. Removing goes
 * menu item, then confirmDelete, then cancelCoupon. Once the countdown finishes, the redeem button
 * calls deleteCoupon instead. The result starts as RESULT_OK and becomes RESULT_CANCELED only
 * after a server update succeeds, so the caller can tell whether the coupon changed.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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

import java.util.Date;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.retrofit.AllCouponsRequest;
import nl.elteren.loyalty4g.app.cleancode.utils.ImageLoadingUtils;
import nl.elteren.loyalty4g.app.cleancode.utils.TimeUtils;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.UpdateCouponRequest;
import nl.elteren.loyalty4g.backend.objects.merchant.ValidateCouponCode;

public class CouponDetailsActivity extends LoyaltyActivity {
    /**
     * Intent extra key for the Serializable UserCoupon that this screen shows. The extra is
     * required, because onCreate reads it without a null check.
     */
    public static final String COUPON = "coupon";
    /**
     * Intent extra key for a Point passed on to the image loader along with the coupon media.
     */
    public static final String DIMENSIONS = "dimensions";

    /**
     * Injected by the component call in onCreate. It is read only in validateRedeemCode's success
     * callback.
     */
    @Inject
    protected SharedPreferences sharedPreferences;

    @Bind(R.id.icon)
    public ImageView icon;

    @Bind(R.id.title)
    public TextView title;

    @Bind(R.id.image)
    public ImageView image;

    @Bind(R.id.redeem_code)
    public TextView redeemCodeTextView;

    @Bind(R.id.qr_layout)
    public LinearLayout QRLayout;

    @Bind(R.id.webshop_layout)
    public LinearLayout webshopLayout;

    @Bind(R.id.webshop_redeem_code)
    TextView webshopRedeemCode;

    @Bind(R.id.qr_code)
    public ImageView QRCode;

    @Bind(R.id.price_layout)
    public View priceLayout;

    @Bind(R.id.old_price_text)
    public TextView oldPriceText;

    @Bind(R.id.your_price_text)
    public TextView yourPriceText;

    @Bind(R.id.old_price)
    public TextView oldPrice;

    @Bind(R.id.your_price)
    public TextView yourPrice;

    @Bind(R.id.redeem)
    public Button redeemButton;

    @Bind(R.id.clock)
    public ImageView clock;

    @Bind(R.id.time_left)
    public TextView timeLeft;

    @Bind(R.id.time_left_bar)
    public View timeLeftBar;

    @Bind(R.id.title_layout)
    public View titleLayout;

    @Bind(R.id.pickup_address_text)
    public TextView pickupAddressText;

    @Bind(R.id.pickup_address)
    public TextView pickupAddress;

    @Bind(R.id.about_the_coupon_text)
    public TextView aboutTheCouponText;

    @Bind(R.id.about_the_coupon)
    public TextView aboutTheCoupon;

    @Bind(R.id.opening_hours_text)
    public TextView openingHoursText;

    @Bind(R.id.opening_hours)
    public TextView openingHours;

    @Bind(R.id.conditions_text)
    public TextView conditionsText;

    @Bind(R.id.conditions)
    public TextView conditions;

    @Bind(R.id.about_the_supplier_text)
    public TextView aboutSupplierText;

    @Bind(R.id.about_the_supplier)
    public TextView aboutSupplier;

    @Bind(R.id.details_background)
    public View detailsBackground;

    @Bind(R.id.coupon_vouchers_go_to_website_button)
    public Button externalLinkButton;

    /**
     * Resolved once in onCreate and then shared by the code text views, the QR or barcode drawing
     * and the validation request.
     */
    private String redeemCode;

    private AllCouponsRequest.UserCoupon coupon;

    /**
     * Set only when the coupon has an end date. onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(nl.elteren.loyalty4g.app.R.layout.coupons_and_vouchers_discounts_item_v2);
        // Injection has to happen before sharedPreferences is read later, in the server callbacks.
        LoyaltyApplication.getComponent().inject(this);
        // Default result. markRedeemed, deleteCoupon and cancelCoupon replace it with
        // RESULT_CANCELED after the server confirms a change.
        setResult(RESULT_OK);

        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // The intent must carry extras that include COUPON. A missing bundle or coupon leads to a
        // NullPointerException further down.
        coupon = (AllCouponsRequest.UserCoupon) getIntent().getExtras().getSerializable(COUPON);

        // Binding must follow setContentView and come before any @Bind field is touched below.
        ButterKnife.bind(this);

        // A custom code takes priority. For example, customRedeemCode "ABC" with redeemCode "123"
        // gives "ABC". When customRedeemCode is null, "123" is used.
        redeemCode = coupon.customRedeemCode == null ? coupon.redeemCode : coupon.customRedeemCode;

        getSupportActionBar().setTitle(mStrings.getString("COUPON_V2_DETAIL_TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Helpers.loadImage(coupon.getIcon(), icon);

        titleLayout.setBackgroundColor(mClientConf.getColor("coupon_header_v2_background_color"));
        title.setTextColor(mClientConf.getColor("coupon_header_v2_text_color"));

        ImageLoadingUtils.postponeTransitionWhileLoadingImage(this, coupon.getMedia(), image,
                getIntent().<Point>getParcelableExtra(DIMENSIONS));

        redeemCodeTextView.setText(redeemCode);
        title.setText(coupon.getTitle());

        // The price block appears only for a price-reduction reward. Inside it, the old and new
        // price rows are each hidden on their own when their price is null.
        if (coupon.loyaltyReward != null && coupon.loyaltyReward.priceReduction) {
            if (coupon.loyaltyReward.oldPrice != null) {
                oldPriceText.setText(mStrings.getString("COUPON_V2_OLD_PRICE_PREFIX"));
                oldPriceText.setTextColor(mClientConf.getColor("coupon_old_price_v2_text_color"));
                // The template's "%@" is replaced with the price string. For example, a template
                // "was %@" with oldPrice "10" gives "was 10".
                oldPrice.setText(mStrings.getString("COUPON_V2_OLD_PRICE").replace("%@", coupon.loyaltyReward.oldPrice));
                oldPrice.setTextColor(mClientConf.getColor("coupon_old_price_v2_text_color"));
            } else {
                oldPriceText.setVisibility(View.GONE);
                oldPrice.setVisibility(View.GONE);
            }

            if (coupon.loyaltyReward.newPrice != null) {
                yourPriceText.setText(mStrings.getString("COUPON_V2_NEW_PRICE_PREFIX"));
                yourPriceText.setTextColor(mClientConf.getColor("coupon_new_price_v2_text_color"));
                yourPrice.setText(mStrings.getString("COUPON_V2_NEW_PRICE").replace("%@", coupon.loyaltyReward.newPrice));
                yourPrice.setTextColor(mClientConf.getColor("coupon_new_price_v2_text_color"));
            } else {
                yourPriceText.setVisibility(View.GONE);
                yourPrice.setVisibility(View.GONE);
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        redeemButton.setBackgroundColor(mClientConf.getColor("coupon_details_v2_footer_button_background_color"));
        redeemButton.setTextColor(mClientConf.getColor("coupon_details_v2_footer_button_text_color"));
        // Opens the confirmation popup. startCountdown's onFinish replaces this listener with
        // delete once the coupon expires.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedeemConfirmation();
            }
        });

        clock.setImageBitmap(mClientConf.getMedia("coupon_clock_image"));

        timeLeftBar.setBackgroundColor(mClientConf.getColor("coupon_details_v2_footer_background_color"));

        // Code-pool rewards show the code in the webshop section and hide the QR section. All
        // other coupons, including those with no reward, do the reverse.
        if (coupon.loyaltyReward != null && coupon.loyaltyReward.fromCodePool) {
            redeemButton.setText(mStrings.getString("REDEEM_WEBCODE_BUTTON"));
            QRLayout.setVisibility(View.GONE);
            webshopRedeemCode.setText(redeemCode);
        } else {
            redeemButton.setText(mStrings.getString("MANUAL_REDEEM"));
            webshopLayout.setVisibility(View.GONE);
        }

        // Posting delays drawing until after layout, when QRCode has a real width and height. Read
        // directly in onCreate, both would still be 0.
        QRCode.post(new Runnable() {
            @Override
            public void run() {
                if (coupon.redeemCodeType != null) {
                    // Uses the smaller side so the bitmap fits both ways. For example, a 600x400
                    // view gives s = 400.
                    int s = (QRCode.getWidth() < QRCode.getHeight()) ? QRCode.getWidth() : QRCode.getHeight();
                    try {
                        if (coupon.redeemCodeType.equals("qrcode")) {
                            QRCode.setImageBitmap(Helpers.generateQRCode(s, redeemCode, Color.WHITE, Color.BLACK));
                        } else if (coupon.redeemCodeType.startsWith("barcode")) {
                            // "barcode_ean13" selects EAN-13, and any other type that starts with
                            // "barcode" selects Code 128. FIT_XY then stretches the square bitmap
                            // over the whole view.
                            Bitmap bitmap = Helpers.generateBarcode(redeemCode, coupon.redeemCodeType.equals("barcode_ean13") ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128, s, s);
                            QRCode.setScaleType(ImageView.ScaleType.FIT_XY);
                            QRCode.setImageBitmap(bitmap);
                        } else {
                            // An unrecognised type hides the image. A null type skips all of this
                            // and leaves the view as the layout defined it.
                            QRCode.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any encoding failure, such as a code EAN-13 cannot represent, is only
                        // printed, and the image stays empty.
                        e.printStackTrace();
                    }
                }
            }
        });

        detailsBackground.setBackgroundColor(mClientConf.getColor("coupon_details_v2_background_color"));

        // Pickup address and schedule are shown only when a reward exists and it is not from the
        // code pool.
        if (coupon.couponPickup != null && coupon.loyaltyReward != null && !coupon.loyaltyReward.fromCodePool) {
            pickupAddressText.setText(mStrings.getString("COUPON_V2_ADDRESS_TITLE"));
            // Server text holds literal backslash-n pairs, which are turned into real line breaks
            // here and in the sections below.
            pickupAddress.setText(coupon.couponPickup.replace("\\n", "\n"));
        } else {
            pickupAddressText.setVisibility(View.GONE);
            pickupAddress.setVisibility(View.GONE);
        }

        if (coupon.couponPickupSchedule != null && coupon.loyaltyReward != null && !coupon.loyaltyReward.fromCodePool) {
            openingHoursText.setText(mStrings.getString("COUPON_V2_SCHEDULE_TITLE"));
            openingHours.setText(coupon.couponPickupSchedule.replace("\\n", "\n"));
        } else {
            openingHoursText.setVisibility(View.GONE);
            openingHours.setVisibility(View.GONE);
        }

        if (coupon.getDescription() != null) {
            aboutTheCouponText.setText(mStrings.getString("COUPON_V2_INFO_TITLE"));
            aboutTheCoupon.setText(coupon.getDescription().replace("\\n", "\n"));
        } else {
            aboutTheCouponText.setVisibility(View.GONE);
            aboutTheCoupon.setVisibility(View.GONE);
        }

        if (coupon.couponAbout != null) {
            aboutSupplierText.setText(mStrings.getString("COUPON_V2_ABOUT_TITLE"));
            aboutSupplier.setText(coupon.couponAbout.replace("\\n", "\n"));
        } else {
            aboutSupplierText.setVisibility(View.GONE);
            aboutSupplier.setVisibility(View.GONE);
        }

        if (coupon.getCouponConditions() != null) {
            conditionsText.setText(mStrings.getString("COUPON_V2_CONDITIONS_TITLE"));
            conditions.setText(coupon.getCouponConditions().replace("\\n", "\n"));
        } else {
            conditionsText.setVisibility(View.GONE);
            conditions.setVisibility(View.GONE);
        }

        timeLeft.setTextColor(getResources().getColor(R.color.white));

        // Without an end date no timer starts and timeLeft keeps its layout text.
        Date endDate = coupon.getEndDate();
        if (endDate != null) {
            long remainingTime = endDate.getTime() - System.currentTimeMillis();
            // A past end date is clamped to 0, so the timer finishes at once and shows the expired
            // state. An end 90 seconds away gives 90000 ms.
            startCountdown(remainingTime < 0 ? 0 : remainingTime);
        }

        // The website button is made visible only for the "webshop" code type when the reward has
        // a non-empty URL.
        if (coupon.redeemCodeType != null && coupon.redeemCodeType.equals("webshop") && coupon.loyaltyReward != null && !TextUtils.isEmpty(coupon.loyaltyReward.externalURL)) {
            externalLinkButton.setVisibility(View.VISIBLE);
            externalLinkButton.setTextColor(mClientConf.getColor("internal_link_button_text_color"));
            externalLinkButton.setBackgroundColor(mClientConf.getColor("internal_link_button_background_color"));
            externalLinkButton.setText(mStrings.getString("GO_TO_WEBSHOP"));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Date endDate = coupon.getEndDate();
        // The remove item, id 1, is offered only while the coupon has no end date or has not yet
        // expired.
        if (endDate == null || endDate.getTime() - System.currentTimeMillis() > 0) {
            menu.add(0, 1, 0, null).setIcon(mClientConf.getMediaAsDrawable(getResources(), "remove_coupon_image"))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            case 1:
                // A reward marked as not removable only gets a notice. A coupon with no reward is
                // treated as removable.
                if (coupon.loyaltyReward != null && !coupon.loyaltyReward.userCanRemove) {
                    Helpers.simpleNotification(this, mStrings.getString("NOTICE_MESSAGE"), mStrings.getString("CANNOT_REMOVE_COUPON_MESSAGE"));
                } else {
                    confirmDelete();
                }
                break;
            default:
                retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }

    /**
     * Confirming calls cancelCoupon. The cancel button has no listener, so it just closes the
     * dialog.
     */
    private void confirmDelete() {
        String title = mStrings.getString("DELETE_CONFIRM_TITLE");
        String message = mStrings.getString("DELETE_COUPON_CONFIRM_MESSAGE");
        String okLabel = mStrings.getString("DELETE_CONFIRM");
        String cancelLabel = mStrings.getString("CANCEL");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cancelCoupon();
                    }
                })
                .setNegativeButton(cancelLabel, null);
        builder.create().show();
    }

    /**
     * Reached only through the button that onCreate shows when externalURL is non-empty, so
     * loyaltyReward is non-null here. The URL is opened by whichever app handles ACTION_VIEW.
     */
    @OnClick(R.id.coupon_vouchers_go_to_website_button)
    void openExternalLink() {
        String url = coupon.loyaltyReward.externalURL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Shows a wait dialog and posts the redeem code with the "manual" method. On success it chains
     * into markRedeemed, and on error it shows the server's message.
     */
    private void validateRedeemCode() {
        // MediaPlayer.create can return null, so both callbacks check before releasing the player.
        final MediaPlayer successSound = MediaPlayer.create(this, R.raw.ring);
        final ProgressDialog waitDialog = Helpers.showWaitDialog(CouponDetailsActivity.this, mStrings.getString("VALIDATING_QR_CODE"));
        ValidateCouponCode validateCouponCode = new ValidateCouponCode(redeemCode, "manual");
        mComm.postData(validateCouponCode, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                if (sharedPreferences.getBoolean("sound_enabled", false)) {
                }
                if (successSound != null) {
                    successSound.release();
                }
                // The validation dialog is dismissed before markRedeemed opens its own wait
                // dialog.
                waitDialog.dismiss();
                markRedeemed();
            }

            @Override
            public void onError(String message) {
                if (successSound != null) {
                    successSound.release();
                }
                waitDialog.dismiss();
                Helpers.simpleNotification(CouponDetailsActivity.this, null, message);
            }
        });
    }

    /**
     * Posts the "redeemed" status for this coupon's id. Both outcomes show a notice whose button
     * leaves the screen through onBackPressed.
     */
    private void markRedeemed() {
        final ProgressDialog waitDialog = Helpers.showWaitDialog(CouponDetailsActivity.this, mStrings.getString("CLIENT_REDEEMING_ITEM"));
        UpdateCouponRequest updateCoupon = new UpdateCouponRequest(coupon.id, "redeemed");
        mComm.postData(updateCoupon, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                // Marks the result as changed for the caller before the user dismisses the notice.
                setResult(RESULT_CANCELED);
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("CLIENT_ITEM_REDEEMED_TITLE"), mStrings.getString("CLIENT_ITEM_REDEEMED"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                });
                waitDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("GENERAL_ERROR_TITLE"), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                });
                waitDialog.dismiss();
            }
        });

    }

    /**
     * Reached only from the redeem button after the countdown finishes. It posts the "redeemed"
     * status update and then shows the deleted-item messages.
     */
    private void deleteCoupon() {
        final ProgressDialog waitDialog = Helpers.showWaitDialog(CouponDetailsActivity.this, mStrings.getString("UPDATING_ITEM"));

        UpdateCouponRequest cancelCoupon = new UpdateCouponRequest(coupon.id, "redeemed");

        mComm.postData(cancelCoupon, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                setResult(RESULT_CANCELED);
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("CLIENT_ITEM_DELETED_TITLE"), mStrings.getString("CLIENT_ITEM_DELETED"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                });
                waitDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("GENERAL_ERROR_TITLE"), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                });
                waitDialog.dismiss();
            }
        });


    }

    /**
     * Builds the redeem popup from a custom layout. Its texts depend on fromCodePool in the same
     * way as the redeem button's label in onCreate.
     */
    private void showRedeemConfirmation() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.redeem_confirm_popup_v2, null, false);
        builder.setView(view);

        final Button doRedeemButton = (Button) view.findViewById(R.id.do_redeem);
        Button cancelRedeemButton = (Button) view.findViewById(R.id.cancel);

        TextView title = (TextView) view.findViewById(R.id.header);
        TextView message = (TextView) view.findViewById(R.id.message);

        title.setTextColor(ContextCompat.getColor(this, R.color.black));

        if (coupon.loyaltyReward != null && coupon.loyaltyReward.fromCodePool) {
            title.setText(mStrings.getString("REDEEM_WEBCODE_TITLE_CONFIRM"));
            message.setText(mStrings.getString("REDEEM_WEBCODE_DESCRIPTION_CONFIRM"));
            doRedeemButton.setText(mStrings.getString("REDEEM_WEBCODE_CONFIRM_BUTTON"));
        } else {
            title.setText(mStrings.getString("MANUAL_REDEEM_CONFIRM_TITLE"));
            message.setText(mStrings.getString("MANUAL_REDEEM_CONFIRM_MESSAGE"));
            doRedeemButton.setText(mStrings.getString("MANUAL_REDEEM_CONFIRM"));
        }

        message.setTextColor(getResources().getColor(android.R.color.black));

        doRedeemButton.setBackgroundColor(mClientConf.getColor("coupon_details_v2_footer_button_background_color"));
        doRedeemButton.setTextColor(mClientConf.getColor("coupon_details_v2_footer_button_text_color"));

        cancelRedeemButton.setBackgroundColor(getResources().getColor(R.color.grey));
        cancelRedeemButton.setTextColor(mClientConf.getColor("coupon_details_v2_footer_button_text_color"));
        cancelRedeemButton.setText(mStrings.getString("CANCEL_BUTTON_LABEL"));

        // The dialog is created before the listeners are set, because both listeners capture it to
        // dismiss it.
        final AlertDialog dialog = builder.create();

        cancelRedeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        doRedeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation starts first, then the popup closes. Progress is shown by the wait
                // dialog that validateRedeemCode opens.
                validateRedeemCode();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Ticks every 1000 ms with the remaining millis. The timer is cancelled when the screen is
     * destroyed.
     */
    private void startCountdown(long remainingTime) {
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millis) {
                // Displays the remaining milliseconds as relative text through TimeUtils.
                timeLeft.setText(TimeUtils.relativeTimeTill(millis, mStrings));
            }

            @Override
            public void onFinish() {
                timeLeft.setText(mStrings.getString("COUPON_V3_EXPIRED"));
                // After expiry the redeem button switches to delete, with a new listener that
                // calls deleteCoupon.
                redeemButton.setText(mStrings.getString("COUPON_V3_DELETE"));
                redeemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCoupon();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks and onFinish from updating views after the activity has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Posts the "cancelled" status. The request object is read again in the callbacks for
     * errorCode and loyaltyPointsReturned.
     */
    private void cancelCoupon() {
        final UpdateCouponRequest cancelCoupon = new UpdateCouponRequest(coupon.id, "cancelled");

        mComm.postData(cancelCoupon, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                // A success callback can still carry a non-zero errorCode. Code 65 gets the
                // cannot-remove notice, and any other code is shown as a number.
                if (cancelCoupon.errorCode != 0) {
                    if (cancelCoupon.errorCode == 65) {
                        Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("NOTICE_MESSAGE"), mStrings.getString("CANNOT_REMOVE_COUPON_MESSAGE"));
                    } else {
                        Helpers.simpleNotification(CouponDetailsActivity.this, null, "fout: " + cancelCoupon.errorCode);
                    }
                } else {
                    String title = mStrings.getString("CANCEL_COUPON_TITLE");
                    // Fills the message template with the returned points, using 0 when the server
                    // sent none.
                    String message = String.format(mStrings.getString("CANCEL_COUPON_MESSAGE"), cancelCoupon.loyaltyPointsReturned == null ? 0 : cancelCoupon.loyaltyPointsReturned);
                    setResult(RESULT_CANCELED);
                    Helpers.simpleNotification(CouponDetailsActivity.this, title, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    });
                    if (cancelCoupon.loyaltyPointsReturned != null) {
                        // Adds the returned points to the cached profile at once, then requests
                        // the profile again.
                        mComm.getProfileInfo().mPoints += cancelCoupon.loyaltyPointsReturned;
                    }
                    mComm.getProfileInfo(true, null);
                }
            }

            @Override
            public void onError(String message) {
                // The error path also checks for code 65 and shows the cannot-remove notice.
                // Otherwise it shows the server's message.
                if (cancelCoupon.errorCode == 65) {
                    Helpers.simpleNotification(CouponDetailsActivity.this, mStrings.getString("NOTICE_MESSAGE"), mStrings.getString("CANNOT_REMOVE_COUPON_MESSAGE"));
                } else {
                    Helpers.simpleNotification(CouponDetailsActivity.this, null, message);
                }
            }
        });
    }
}
