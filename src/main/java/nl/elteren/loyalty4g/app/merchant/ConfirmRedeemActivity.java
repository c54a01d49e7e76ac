/*
 * A merchant screen that confirms the redemption of a single coupon. The coupon id, title,
 * validity text and image URL arrive as intent extras under the four key constants. Pressing
 * redeem posts an UpdateCouponRequest with the status "redeemed" through Comm and shows a wait
 * dialog until the listener answers. An errorCode of 0 shows an OK toast and closes the screen,
 * while any other code or an onError call shows an error notice and leaves the screen open so the
 * merchant can try again.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import customviews.AspectRatioImageView;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.UpdateCouponRequest;

public class ConfirmRedeemActivity extends LoyaltyActivity {
    @Bind(R.id.title) TextView titleView;
    @Bind(R.id.image) AspectRatioImageView image;
    @Bind(R.id.valid_until) TextView validUntil;
    @Bind(R.id.close) Button closeButton;
    @Bind(R.id.redeem) Button redeemButton;
    @Bind(R.id.item_header) LinearLayout itemHeader;

    public static final String COUPON_ID = "coupon_id";
    public static final String TITLE = "title";
    public static final String VALID_UNTIL = "valid_until";
    public static final String IMAGE = "image";
    /**
     * Starts at -1 and is replaced in onCreate; Bundle.getInt returns 0 when the key is absent.
     */
    private int couponId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_redeem_confirm);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        int textColor = mClientConf.getColor("wall_item_odd_text_color");
        itemHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color));
        mHeaderText.setText(mStrings.getString("QR_SCANNER"));
        // The launching intent must carry extras; otherwise getExtras returns null and the reads
        // below fail.
        Bundle extras = getIntent().getExtras();
        couponId = extras.getInt(COUPON_ID);
        titleView.setText(extras.getString(TITLE));
        titleView.setTextColor(textColor);
        validUntil.setText(extras.getString(VALID_UNTIL));
        validUntil.setTextColor(mClientConf.getColor("standard_blue"));
        Helpers.loadImage(extras.getString(IMAGE), image);
        closeButton.setText(mStrings.getString("CLOSE_LABEL"));
        redeemButton.setText(mStrings.getString("SALES_REDEEM_ITEM"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The request is final so that the listener can read errorCode from this same
                // object once the post finishes.
                final UpdateCouponRequest request = new UpdateCouponRequest(couponId,"redeemed");
                // The dialog is dismissed in both listener callbacks, so neither outcome leaves it
                // on screen.
                final ProgressDialog waitDialog = Helpers.showWaitDialog(ConfirmRedeemActivity.this, mStrings.getString("SALES_REDEEMING_ITEM"));
                mComm.postData(request, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        waitDialog.dismiss();
                        // Zero means the server accepted the redemption; any other code is treated
                        // as a failure.
                        if(request.errorCode == 0){
                            Helpers.showToast(ConfirmRedeemActivity.this, mStrings.getString("OK"));
                            finish();
                        }else{
                            Helpers.simpleNotification(ConfirmRedeemActivity.this, null, mStrings.getString("SALES_REDEEMING_ITEM_ERROR"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        waitDialog.dismiss();
                        Helpers.simpleNotification(ConfirmRedeemActivity.this, null, mStrings.getString("SALES_REDEEMING_ITEM_ERROR"));
                    }
                });
            }
        });
    }
}
