/*
 * Validates a store QR code to award loyalty points. On first use an info screen with a start
 * button is shown; once its checkbox has been ticked, later launches skip straight to
 * ScanBarcodeActivity. The scanned text comes back through onActivityResult and is posted as a
 * ValidateStoreCode request. Success goes home with the reward data. Every other outcome,
 * including a cancelled scan, ends in finish.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Bind;

import general.Helpers;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.merchant.ValidateStoreCode;

public class ScanAndSafeActivity extends LoyaltyActivity {

    /**
     * Supplied by the injector call in onCreate; it must not be read before that call runs.
     */
    @Inject SharedPreferences preferences;
    @Bind(R.id.start_scanner) Button startScannerButton;
    @Bind(R.id.show_info_checkbox) CheckBox showInfoCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoyaltyApplication.getComponent().inject(this);

        // When the info screen is skipped, no content view is set and the bound fields are never
        // used; this activity only waits for the scan result.
        if (preferences.getBoolean("do_not_show_info", false)){
            startScanner();
        } else {
            setContentView(R.layout.activity_scan_and_safe);
            getSupportActionBar().setTitle(getString("CUSTOMER_QR_SCANNER_TITLE"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            startScannerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showInfoCheckBox.isChecked()){
                        // The flag is saved only when the box is ticked, so unticking it later
                        // never clears a stored true.
                        preferences.edit().putBoolean("do_not_show_info", true).apply();
                    }
                    startScanner();
                }
            });
        }

    }

    private void startScanner() {
        Intent startScanner = new Intent(this, ScanBarcodeActivity.class);
        startScanner.putExtra(ScanBarcodeActivity.HEADER_TEXT, mStrings.getString("CUSTOMER_QR_SCANNER_TITLE"));
        // The request code is ignored in onActivityResult, which treats any result as coming from
        // the scanner.
        startActivityForResult(startScanner, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            final ProgressDialog waitDialog = Helpers.showWaitDialog(this, mStrings.getString("VALIDATING_STORE_QR_CODE"));
            // The scanner returns the decoded text as the Intent's data URI; this string is sent
            // unchanged for validation.
            String dataString = data.getDataString();
            final ValidateStoreCode validateRequest = new ValidateStoreCode(dataString);
            mComm.postData(validateRequest, new Comm.UpdateListener() {
                @Override
                public void onUpdated() {
                    waitDialog.dismiss();
                    DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    };
                    // With an error code, handleErrorCode is given a listener that finishes this
                    // activity once its alert is dismissed; otherwise the reward path runs.
                    if (!Helpers.handleErrorCode(ScanAndSafeActivity.this, mStrings, validateRequest, dismissListener)) {

                        RewardData rewardData = validateRequest.getRewardData();
                        Bundle extras = new Bundle();
                        extras.putSerializable(RewardPopupDialog.REWARD_DATA, rewardData);
                        // Clearing the task means Back from home cannot return to this screen or
                        // the scanner.
                        goHome(ScanAndSafeActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
                        finish();
                    }
                }

                @Override
                public void onError(String message) {
                    waitDialog.dismiss();
                    Helpers.simpleNotification(ScanAndSafeActivity.this, mStrings.getString("NETWORK_UNAVAILABLE"), mStrings.getString("NETWORK_UNAVAILABLE_BODY"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }
}
