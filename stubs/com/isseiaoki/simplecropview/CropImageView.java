// Stand-in for SimpleCropView's CropImageView: shows an image with a centred crop frame, crops to it and saves the crop.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView
{
    public enum CropMode
    {
        RATIO_16_9(16, 9);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY)
        {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees
    {
        ROTATE_90D(90),
        ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees)
        {
            this.degrees = degrees;
        }
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Without a crop mode the frame takes the image's own ratio. */
    private CropMode cropMode;
    private float initialFrameScale = 1f;
    private Bitmap source;

    public CropImageView(Context context)
    {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode cropMode)
    {
        this.cropMode = cropMode;
        invalidate();
    }

    /**
     * The frame's size as a part of the largest frame of its ratio that fits the image.
     */
    public void setInitialFrameScale(float initialFrameScale)
    {
        this.initialFrameScale = initialFrameScale;
        invalidate();
    }

    /**
     * The frame here stays in the centre and has no handles to drag, so there is no touch area to
     * widen.
     */
    public void setTouchPaddingInDp(int paddingDp)
    {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * Decodes the image behind the Uri through the ContentResolver and shows it.
     */
    public void startLoad(Uri sourceUri, LoadCallback callback)
    {
        Bitmap bitmap = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(sourceUri))
        {
            bitmap = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            // Left null: reported below.
        }
        if (bitmap == null)
        {
            callback.onError();
            return;
        }
        setImageBitmap(bitmap);
        callback.onSuccess();
    }

    public void rotateImage(RotateDegrees degrees)
    {
        if (source == null)
        {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /**
     * Cuts the frame out of the image and hands it to cropCallback, then saves it as JPEG to
     * saveUri and tells saveCallback.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback)
    {
        if (source == null)
        {
            cropCallback.onError();
            return;
        }
        Rect frame = frameRect();
        Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
        cropCallback.onSuccess(cropped);

        boolean saved;
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri))
        {
            saved = cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        catch (IOException e)
        {
            saved = false;
        }
        if (saved)
        {
            saveCallback.onSuccess(saveUri);
        }
        else
        {
            saveCallback.onError();
        }
    }

    /**
     * The frame in image pixels: the largest rectangle of the crop ratio that fits the image,
     * scaled by the initial frame scale and centred.
     */
    private Rect frameRect()
    {
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = cropMode == null ? (float) width / height : (float) cropMode.ratioX / cropMode.ratioY;
        float frameWidth = width;
        float frameHeight = width / ratio;
        if (frameHeight > height)
        {
            frameHeight = height;
            frameWidth = height * ratio;
        }
        frameWidth *= initialFrameScale;
        frameHeight *= initialFrameScale;
        int left = (int) ((width - frameWidth) / 2);
        int top = (int) ((height - frameHeight) / 2);
        return new Rect(left, top, left + Math.max(1, (int) frameWidth), top + Math.max(1, (int) frameHeight));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (source != null)
        {
            RectF frame = new RectF(frameRect());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
