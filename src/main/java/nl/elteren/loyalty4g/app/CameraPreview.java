/*
 * Shows a live camera preview on a SurfaceView and hands the caller's preview-frame and autofocus
 * callbacks to the camera. The constructor registers the view as its own holder callback. When the
 * surface is created, the camera is pointed at it. On each surface change the preview is stopped
 * and restarted in portrait with the callbacks attached again. A null camera makes every callback
 * skip the camera calls.
 */
package nl.elteren.loyalty4g.app;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(final Context context, final Camera camera, final Camera.PreviewCallback previewCallback,
            final Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;

        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are what camera preview needs on old Android releases; newer
        // releases ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (final IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int weight, final int height) {
        // With no surface there is nothing to draw the preview on, so the restart is skipped.
        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            if (camera != null) {
                // The preview must be stopped before its orientation or display can be changed.
                camera.stopPreview();
            }
        } catch (final Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        try {
            if (camera != null) {
                // Rotates the preview 90 degrees so the landscape camera image shows upright in
                // portrait.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(this.holder);
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
                // Autofocus only works on a running preview, so it comes after startPreview and
                // runs once per surface change.
                camera.autoFocus(autoFocusCallback);
            }
        } catch (final Exception e) {
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }
}
