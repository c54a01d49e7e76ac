package nl.elteren.loyalty4g.app.merchant;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import general.Helpers;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.merchant.DailyCodeRequest;

/**
 * Desk stand mode of Scan&Save: the merchant's device stands on the counter and shows the store's
 * QR code, which customers scan with Scan&Save (ScanAndSafeActivity) to collect their points. The
 * screen stays on, and it can only be left with the pincode stored under "pincode" (set in the
 * merchant's profile).
 */
public class ScanAndSafeDeskStandActivity extends AppCompatActivity {

    @Inject SharedPreferences preferences;
    @Inject ClientConfigurations clientConfigurations;
    @Inject ApplicationConfiguration applicationConfiguration;
    @Inject ProfileInfo profileInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoyaltyApplication.getComponent().inject(this);

        setContentView(R.layout.activity_scan_and_safe_desk_stand);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Helpers.setBackground(findViewById(R.id.root_layout), clientConfigurations.getMediaAsDrawable(getResources(), "generic_background_image"));

        // The logo URL is empty when the profile carries none.
        if (profileInfo.storeLogoURL != null && profileInfo.storeLogoURL.length() > 0) {
            Helpers.loadImage(profileInfo.storeLogoURL, (ImageView) findViewById(R.id.image));
        }

        // The code is the daily code of the merchant's store, as the backend hands it out. Without
        // a code there is nothing to show.
        final DailyCodeRequest request = new DailyCodeRequest();
        request.update(new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                if (request.code == null) {
                    return;
                }
                final String storeCode = request.code;
                final ImageView qrCodeView = (ImageView) findViewById(R.id.qr_code);
                // post() waits for layout, so the view has its size when the square code is drawn.
                qrCodeView.post(new Runnable() {
                    @Override
                    public void run() {
                        int size = Math.min(qrCodeView.getWidth(), qrCodeView.getHeight());
                        try {
                            qrCodeView.setImageBitmap(Helpers.generateQRCode(size, storeCode, Color.WHITE, Color.BLACK));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Back leaves the desk stand only after the stored pincode has been entered.
     */
    @Override
    public void onBackPressed() {
        Helpers.GetInputDialog(this, "Pincode", "Voer pincode in om uit Scan&Safe te geraken", true, new Helpers.OnInputListener() {
            @Override
            public void onInput(String value) {
                if (value.equals(preferences.getString("pincode", ""))) {
                    finish();
                } else {
                    Toast.makeText(ScanAndSafeDeskStandActivity.this, "Onjuiste pincode", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
