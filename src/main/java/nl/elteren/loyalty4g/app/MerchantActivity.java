/*
 * Runs the merchant's main screen: a tab host with four fragment tabs, two scan buttons and a
 * logout button, with icons, colours and texts taken from client configuration and strings.
 * Rewarding a purchase goes from the number picker to onSubmit, which stores the amount and opens
 * the scanner with request code 0; onActivityResult then posts an l4gPurchase built from the
 * scanned code and that amount. Claiming a coupon opens the scanner with request code 1, posts a
 * ValidateCouponCode and opens ConfirmRedeemActivity on success. selectTab repaints the tabs and
 * header after every tab change, and showLogout and showClaimCoupon swap the scan buttons for the
 * logout button.
 */
package nl.elteren.loyalty4g.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import general.Helpers;

import java.util.List;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.cleancode.merchant.CustomersFragment;
import nl.elteren.loyalty4g.app.dialogs.SimpleNumberPicker;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsMaterialFragment;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.merchant.ConfirmRedeemActivity;
import nl.elteren.loyalty4g.app.merchant.InternalNewsFragment;
import nl.elteren.loyalty4g.app.merchant.MerchantMoreFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations.ConfigNames;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.merchant.ValidateCouponCode;
import nl.elteren.loyalty4g.backend.objects.merchant.l4gPurchase;

public class MerchantActivity extends LoyaltyActivity implements SimpleNumberPicker.OnSubmitNumberListener {
    /**
     * Intent extra key for the scanner's instruction text; both scan paths set it, each with a
     * different localized string.
     */
    public static final String INSTRUCTION_TEXT = "instruction_text";
    ImageView claimCouponImage;
    ImageView rewardPurchaseImage;
    TabWidget tabWidget;
    FragmentTabHost tabHost;
    private TabHost.TabSpec tabSpec;
    /**
     * Boxed so that null can mean no amount entered yet; it is written by onSubmit and read when
     * the request-code-0 scan result arrives.
     */
    private Float submittedNumber = null;
    @Inject
    ProfileInfo profileInfo;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this call comes
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        // Fills the @Inject fields of this activity through the application component before any
        // view is built.
        LoyaltyApplication.getComponent().inject(this);

        setContentView(R.layout.activity_merchant);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        findViewById(R.id.tabs_divider).setBackgroundColor(mClientConf.getColor(ConfigNames.Merchant.sales_tab_selected_color));

        rewardPurchaseImage = (ImageView) findViewById(R.id.reward_purchase);
        // Partners and partner workers get no purchase-reward button; GONE also removes it from
        // the layout.
        if (mComm.getProfileInfo().isPartner() || mComm.getProfileInfo().isPartnerWorker()) {
            rewardPurchaseImage.setVisibility(View.GONE);
        } else {
            rewardPurchaseImage.setImageBitmap(mClientConf.getMedia(ConfigNames.Merchant.sales_scan_card));
            rewardPurchaseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clears the amount from any earlier reward, so only an amount submitted
                    // through this picker reaches the purchase request.
                    submittedNumber = null;
                    // The picker reports back through onSubmit, which this activity implements as
                    // SimpleNumberPicker.OnSubmitNumberListener.
                    SimpleNumberPicker.newInstance().show(MerchantActivity.this.getSupportFragmentManager(), "number_picker");
                }
            });
        }

        claimCouponImage = (ImageView) findViewById(R.id.claim_coupon);
        claimCouponImage.setImageBitmap(mClientConf.getMedia(ConfigNames.Merchant.sales_scan_item));
        claimCouponImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Intent intent = new Intent(MerchantActivity.this, ScanBarcodeActivity.class);
                intent.putExtra(INSTRUCTION_TEXT, mStrings.getString("SALES_COUPON_SCANNER_INSTRUCTIONS_BODY"));
                // Request code 1 sends the scan result to the coupon-validation branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        // setup has to run before any addTab call; each tab's fragment is placed in the tabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        Resources res = getResources();
        StateListDrawable list;
        BitmapDrawable bitmap;

        // StateListDrawable uses the first state set that matches, so the empty set, which matches
        // every state, is added last as the fallback. Pressed and default show the normal image,
        // and selected shows the selected variant.
        list = new StateListDrawable();
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_customer));
        list.addState(new int[]{android.R.attr.state_pressed}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_customer_selected));
        list.addState(new int[]{android.R.attr.state_selected}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_customer));
        list.addState(new int[]{}, bitmap);
        // createTabSpec uses the localized title as the tab tag, so selectTab finds a tab's
        // fragment by that text. Tabs get indices 0 to 3 in the order they are added.
        tabSpec = createTabSpec(getLayoutInflater(), mStrings.getString("TAB_ITEM_1"), list);
        tabHost.addTab(tabSpec, CustomersFragment.class, null);

        list = new StateListDrawable();
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_highlights));
        list.addState(new int[]{android.R.attr.state_pressed}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_highlights_selected));
        list.addState(new int[]{android.R.attr.state_selected}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_highlights));
        list.addState(new int[]{}, bitmap);
        tabSpec = createTabSpec(getLayoutInflater(), mStrings.getString("TAB_ITEM_3"), list);
        tabHost.addTab(tabSpec, DiscountsAndNewsMaterialFragment.class, null);
        

        list = new StateListDrawable();
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_internal));
        list.addState(new int[]{android.R.attr.state_pressed}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_internal_selected));
        list.addState(new int[]{android.R.attr.state_selected}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_internal));
        list.addState(new int[]{}, bitmap);
        tabSpec = createTabSpec(getLayoutInflater(), mStrings.getString("TAB_ITEM_4"), list);
        tabHost.addTab(tabSpec, InternalNewsFragment.class, null);

        list = new StateListDrawable();
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_more));
        list.addState(new int[]{android.R.attr.state_pressed}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_more_selected));
        list.addState(new int[]{android.R.attr.state_selected}, bitmap);
        bitmap = new BitmapDrawable(res, mClientConf.getMedia(ConfigNames.Merchant.sales_tab_more));
        list.addState(new int[]{}, bitmap);
        tabSpec = createTabSpec(getLayoutInflater(), mStrings.getString("TAB_ITEM_5"), list);
        tabHost.addTab(tabSpec, MerchantMoreFragment.class, null);

        logoutButton = (Button) findViewById(R.id.logout_button);

        // Paints the first selection; the null id skips the delayed refresh. It runs before the
        // listener below is attached, so only later tab changes pass a real tag.
        selectTab(null);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                selectTab(tabId);
            }
        });

        logoutButton.setText(mStrings.getString("LOGOUT_LABEL"));
        logoutButton.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
        Helpers.setBackground(logoutButton, mClientConf.getMediaAsDrawable(getResources(), "logout_button"));
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout clears the access token, the profile, the cached discounts and news and
                // the HTTP cache, and signs out through Helpers. It then opens the splash screen
                // and finishes this activity, so back does not return here.
                Comm.setAccessToken(null);
                mComm.setProfileInfo(null);
                mComm.getDiscountsAndNews().clear();
                SimpleHTTPCache.clear();
                Helpers.callFacebookLogout(MerchantActivity.this);
                Intent intent = new Intent(MerchantActivity.this, SplashScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled scans are ignored; the scanned code arrives as the result intent's data
        // string.
        if (resultCode == RESULT_OK) {
            String code = intent.getDataString();

            switch (requestCode) {
                // Purchase branch: submittedNumber still holds the amount stored by onSubmit just
                // before the scanner opened.
                case 0: {
                    final ProgressDialog dialog = Helpers.showWaitDialog(this, mStrings.getString("SALES_REWARDING"));
                    final l4gPurchase purchase = new l4gPurchase(code, submittedNumber);
                    mComm.postData(purchase, new Comm.UpdateListener() {

                        @Override
                        public void onUpdated() {
                            dialog.dismiss();
                            // Error code 0 means success. Codes 36 and 37 both show the QR-code
                            // error, 64 shows the wrong-location message, and any other code falls
                            // back to the generic rewarding error.
                            if (purchase.errorCode == 0) {
                                Helpers.showToast(MerchantActivity.this, mStrings.getString("PURCHASE_OK"));
                            } else {
                                switch (purchase.errorCode) {
                                    case 36:
                                    case 37:
                                        Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("VALIDATED_QR_CODE_ERROR"));
                                        break;
                                    case 64:
                                        Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("CANNOT_REDEEM_WRONG_LOCATION"));
                                        break;
                                    default:
                                        Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("SALES_REWARDING_ERROR"));
                                }
                            }
                        }

                        @Override
                        public void onError(String message) {
                            dialog.dismiss();
                            Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("SALES_REWARDING_ERROR"));
                        }
                    });
                    break;
                }
                // Coupon branch: the scanned code is validated with the fixed second argument
                // "sales".
                case 1: {
                    final ProgressDialog dialog = Helpers.showWaitDialog(this, mStrings.getString("VALIDATING_QR_CODE"));
                    final ValidateCouponCode validateCode = new ValidateCouponCode(code, "sales");
                    mComm.postData(validateCode, new Comm.UpdateListener() {

                        @Override
                        public void onUpdated() {
                            dialog.dismiss();
                            if (validateCode.errorCode == 0) {
                                final Intent intent = new Intent(MerchantActivity.this, ConfirmRedeemActivity.class);
                                // The %@ placeholder in this localized mask is replaced with the
                                // formatted end date, either the reward's or the coupon's.
                                String validUntilStrMask = mStrings.getString("COUPON_VALID_UNTIL_DATE_LABEL");
                                intent.putExtra("coupon_id", validateCode.loyaltyCoupon.id);
                                ValidateCouponCode.LoyaltyReward lr = validateCode.loyaltyCoupon.loyaltyReward;
                                // A coupon linked to a reward shows the reward's end date, image
                                // and title; otherwise it shows the coupon's own.
                                if (lr != null) {
                                    intent.putExtra("valid_until", validUntilStrMask.replace("%@", Helpers.formatDate(lr.endDate)));
                                    intent.putExtra("image", lr.media);
                                    intent.putExtra("title", lr.title);
                                } else {
                                    intent.putExtra("valid_until", validUntilStrMask.replace("%@", Helpers.formatDate(validateCode.loyaltyCoupon.endDate)));
                                    intent.putExtra("image", validateCode.loyaltyCoupon.loyaltyCouponMedia);
                                    intent.putExtra("title", validateCode.loyaltyCoupon.title);

                                }
                                startActivity(intent);
                            } else {
                                switch (validateCode.errorCode) {
                                    case 36:
                                    case 37:
                                        Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("VALIDATED_QR_CODE_ERROR"));
                                        break;
                                    case 64:
                                        Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("CANNOT_REDEEM_WRONG_LOCATION"));
                                        break;
                                    default:
                                        Helpers.simpleNotification(MerchantActivity.this, null, mStrings.getString("SALES_REWARDING_ERROR"));
                                }
                            }
                        }

                        @Override
                        public void onError(String message) {
                            dialog.dismiss();
                            Helpers.simpleNotification(MerchantActivity.this, mStrings.getString("SALES_REDEEMING_ITEM_ERROR"), message);
                        }
                    });
                    break;
                }
                case 65538:
                    // The thumbnail is read from the "data" extra of the result and shown in the
                    // photoImage view.
                    final Bitmap thumbnail = (Bitmap) intent.getExtras().get("data");
                    ImageView image = (ImageView) findViewById(R.id.photoImage);
                    image.setImageBitmap(thumbnail);
                    break;
            }
        }
    }

    /**
     * tabId is null only for the first paint from onCreate. Every call restyles all tabs, which
     * also resets any earlier highlight, then marks the current tab and copies its title into the
     * header. It calls showClaimCoupon, so each tab change brings the scan buttons back and hides
     * logout.
     */
    private void selectTab(String tabId) {
        // refresh the discounts and news tab after a delay
        if (tabId != null) {
            // One second later the fragment is looked up by the tab's tag and refreshed only if it
            // is a DiscountsAndNewsMaterialFragment; other tabs are not refreshed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Fragment f = getSupportFragmentManager().findFragmentByTag(tabId);
                    if (f instanceof DiscountsAndNewsMaterialFragment) {
                        ((DiscountsAndNewsMaterialFragment) f).getNewItems();
                    }
                }
            }, 1000);
        }


        // draw states
        TabWidget widget = tabHost.getTabWidget();

        // reset states
        for (int i = 0; i < widget.getTabCount(); i++) {
            // Every tab first gets a white background and the configured selection colour as its
            // text colour.
            widget.getChildAt(i).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            TextView tv = (TextView) widget.getChildAt(i).findViewById(R.id.selected_title);

            tv.setTextColor(mClientConf.getColor(ConfigNames.Merchant.sales_tab_selected_color));
        }

        // select this tab
        widget.getChildAt(tabHost.getCurrentTab()).setBackgroundColor(mClientConf.getColor(ConfigNames.Merchant.sales_tab_selected_color));
        showClaimCoupon();
        // draw highlight
        TextView tv = (TextView) widget.getChildAt(tabHost.getCurrentTab()).findViewById(R.id.selected_title);

        // On the current tab the colours are swapped: a coloured background with white text.
        tv.setTextColor(getResources().getColor(android.R.color.white));

        // assign it to the header
        mHeaderText.setText(tv.getText());
    }

    /**
     * Inflates the indicator view with the state icon and title. The title is also the tab tag, so
     * tab titles have to be distinct for tag lookups. The result is stored in the tabSpec field as
     * well as returned.
     */
    private TabHost.TabSpec createTabSpec(LayoutInflater inflater, String tabText, StateListDrawable list) {
        final View tabview = inflater.inflate(R.layout.tab_indicator, null);
        ImageView v = (ImageView) tabview.findViewById(R.id.selected_icon);
        TextView t = (TextView) tabview.findViewById(R.id.selected_title);
        v.setImageDrawable(list);
        t.setText(tabText);
        tabSpec = tabHost.newTabSpec(tabText);
        tabSpec.setIndicator(tabview);

        return tabSpec;
    }

    @Override
    public void onBackPressed() {
        // Back first pops one entry from the child back stack of a visible fragment and restores
        // the scan buttons. Only when no visible fragment has entries does it leave the activity;
        // the list can hold null slots, hence the null check.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                if (f.isVisible()) {
                    FragmentManager fm = f.getChildFragmentManager();
                    if (fm.getBackStackEntryCount() > 0) {
                        fm.popBackStack();
                        showClaimCoupon();
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onSubmit(float number) {
        // Stores the picked amount before opening the scanner with request code 0, which routes
        // the scan to the purchase branch.
        this.submittedNumber = number;
        final Intent intent = new Intent(this, ScanBarcodeActivity.class);
        intent.putExtra(INSTRUCTION_TEXT, mStrings.getString("SALES_QR_SCANNER_INSTRUCTIONS_BODY"));
        startActivityForResult(intent, 0);
    }

    /**
     * Hides both scan buttons and shows the logout button; showClaimCoupon does the reverse.
     */
    public void showLogout() {
        claimCouponImage.setVisibility(View.GONE);
        rewardPurchaseImage.setVisibility(View.GONE);
        logoutButton.setVisibility(View.VISIBLE);
    }

    public void showClaimCoupon() {
        claimCouponImage.setVisibility(View.VISIBLE);
        rewardPurchaseImage.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.GONE);
    }
}
