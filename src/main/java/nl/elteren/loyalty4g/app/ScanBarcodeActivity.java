/*
 * Scans barcodes and QR codes from the live camera preview with ZBar and returns the first decoded
 * text as the result Intent's data URI. Frames flow from the preview callback to ImageScanner. A
 * hit flashes a white overlay, stops the preview and finishes with RESULT_OK. Autofocus loops
 * through a Handler: each focus callback schedules refocusTask one second later, which focuses
 * again while scanningEnabled holds. Tapping the preview restarts scanning, and onPause releases
 * the camera.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class ScanBarcodeActivity extends LoyaltyActivity {

	static {
        // Loads the native iconv library when the class is first loaded, before any ImageScanner
        // is created.
        System.loadLibrary("iconv");

    }

    /**
     * Shared by the decode, refocus and release paths; false halts the refocus loop and marks
     * scanning as stopped.
     */
    private boolean scanningEnabled = true;

	private Camera camera;
	private Handler handler;
	ImageScanner imageScanner;
	private CameraPreview cameraPreview;
    LinearLayout scanOverlay;

    public static final String HEADER_TEXT = "header_text";
    public static final String INSTRUCTION_TEXT = "instruction_text";

    private TextView instructionsHeaderView;
    private TextView instructionsBodyView;
	
	/**
	 * Holds the decoded text of the symbol that was put in the result.
	 */
	protected String mScannedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_barcode);
        handler = new Handler();

		// May be null when the camera cannot be opened; the tap handler checks for that.
		camera = getCameraInstance();
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString(HEADER_TEXT);
        }
        getSupportActionBar().setTitle(getString("QR_SCANNER"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageScanner = new ImageScanner();
        // Sets horizontal and vertical scan density to 3 on the ZBar scanner.
        imageScanner.setConfig(0, Config.X_DENSITY, 3);
        imageScanner.setConfig(0, Config.Y_DENSITY, 3);

        cameraPreview = new CameraPreview(this, camera, previewCallback,
                autoFocusCallback);
        
		FrameLayout previewWrapper = (FrameLayout) findViewById(R.id.cameraPreview);
		previewWrapper.addView(cameraPreview);

        this.instructionsHeaderView = (TextView) findViewById(R.id.qr_scanner_instructions_header);
        this.instructionsBodyView = (TextView) findViewById(R.id.qr_scanner_instructions_body);
        View instructionLayout = findViewById(R.id.instruction_layout);
        String instructions = null;
        if (getIntent().getExtras() != null) {
            instructions = getIntent().getExtras().getString(INSTRUCTION_TEXT);
        }
        // Instructions are shown only when the caller passes INSTRUCTION_TEXT; they fade out over
        // 1 second after a 2-second delay. Without that extra the block is hidden.
        if (instructions != null) {
            this.instructionsHeaderView.setText(mStrings.getString("SALES_QR_SCANNER_INSTRUCTIONS_HEADER"));
            this.instructionsBodyView.setText(instructions);
            instructionLayout.animate().alpha(0).setDuration(1000).setStartDelay(2000);
        } else {
            instructionLayout.setVisibility(View.GONE);
        }

        // Fully transparent white layer over the preview, set to opaque and faded out on each
        // successful decode to give a flash.
        scanOverlay = new LinearLayout(this);
        scanOverlay.setBackgroundResource(android.R.color.white);
		previewWrapper.addView(scanOverlay);
		
		scanOverlay.setAlpha(0);
		
		cameraPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (camera == null)
					return;
				// Re-attaches the frame callback that a successful decode removed, then restarts
				// preview and focus, which restarts the refocus loop.
				camera.setPreviewCallback(previewCallback);
				scanningEnabled = true;
				camera.startPreview();
				camera.autoFocus(autoFocusCallback);
			}
		});
        
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

	private Runnable refocusTask = new Runnable() {
		@Override
		public void run() {
			// Skips focusing once scanning is disabled, which breaks the loop of autofocus
			// callbacks and delayed tasks.
			if (scanningEnabled)
				camera.autoFocus(autoFocusCallback);
		}
	};
	
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // "Y800" tells ZBar the buffer is 8-bit greyscale; the raw preview bytes are handed
            // over as they arrive, at the preview size read from the camera.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = imageScanner.scanImage(barcode);

            // A non-zero result means at least one symbol was decoded; zero frames are ignored and
            // scanning continues.
            if (result != 0) {
            	scanOverlay.setAlpha(1);
            	scanOverlay.animate().alpha(0).setDuration(500);

            	scanningEnabled = false;
            	
            	// Detaching the callback and stopping the preview prevents further frames from
            	// being decoded after a hit.
            	ScanBarcodeActivity.this.camera.setPreviewCallback(null);
            	ScanBarcodeActivity.this.camera.stopPreview();

                SymbolSet syms = imageScanner.getResults();
                // Each symbol sets the result again, so with several symbols in one frame the last
                // one set is the one returned.
                for (Symbol sym : syms) {
                	mScannedText = sym.getData();
                	Intent resultIntent = new Intent();
                    resultIntent.setData(Uri.parse(mScannedText));
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    };

	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Runs after every focus attempt, whether or not it succeeded, so focusing repeats
			// about once per second.
			handler.postDelayed(refocusTask, 1000);
		}
	};

    /**
     * Returns null instead of throwing when Camera.open fails, for example when another app holds
     * the camera or there is no back camera.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Disables scanning and detaches the callback before release, so no frame or refocus works on
     * the released camera; the camera is not reopened in this class.
     */
    private void releaseCamera() {
        if (camera != null) {
        	scanningEnabled = false;
        	camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
