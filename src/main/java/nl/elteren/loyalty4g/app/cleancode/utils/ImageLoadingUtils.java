package nl.elteren.loyalty4g.app.cleancode.utils;

import android.graphics.Point;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Helpful utility methods to use while working with Glide
 */
public class ImageLoadingUtils {

    public static void postponeTransitionWhileLoadingImage(final AppCompatActivity activity, String imgUrl, ImageView imageView) {
        postponeTransitionWhileLoadingImage(activity, imgUrl, imageView, null);
    }

    /**
     * Helper method when loading an image via Glide in combination with a SceneTransitionAnimation
     *
     * @param activity     Instance of the activity to start the postponed Scene Transition from
     * @param imgUrl       URL of the image in question
     * @param imageView    ImageView to load the image into
     * @param overrideSize Optional size to load the image at, or null
     */
    public static void postponeTransitionWhileLoadingImage(final AppCompatActivity activity, String imgUrl, ImageView imageView, Point overrideSize) {
        // Postponed before the load starts so the shared-element transition waits until the image
        // is in place.
        activity.supportPostponeEnterTransition();

        //noinspection SuspiciousNameCombination
        DrawableRequestBuilder<String> builder = Glide.with(activity).load(imgUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // A failed load also resumes the transition; otherwise the screen would stay
                    // frozen in its postponed state.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        activity.supportStartPostponedEnterTransition();
                        // False lets Glide go on with its normal handling, such as setting an
                        // error drawable.
                        return false;
                    }

                    // Returning false lets Glide put the drawable into the ImageView itself.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        activity.supportStartPostponedEnterTransition();
                        return false;
                    }
                });
        // Without an override Glide sizes the request to the ImageView.
        if (overrideSize != null)
            builder.override(overrideSize.x, overrideSize.y);
        builder.into(imageView);
    }
}
