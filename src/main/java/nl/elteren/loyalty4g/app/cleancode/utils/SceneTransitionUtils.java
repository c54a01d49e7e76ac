package nl.elteren.loyalty4g.app.cleancode.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import general.Helpers;

import java.util.ArrayList;
import java.util.List;

public class SceneTransitionUtils {

    /**
     * Convert a list of Views to a list of Paired views, with their transitionName as key
     *
     * @param views Views to prepare
     * @return Array of Pairs, ready to use in a SceneTransitionAnimation
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String>[] viewsToPairList(List<View> views) {
        // Before Lollipop there are no transition names, so no shared elements are returned.
        if (!Helpers.isLollipop())
            return new Pair[0];

        int viewsCount = views.size();
        List<Pair<View, String>> dataPairs = new ArrayList<>();

        for (int i = 0; i < viewsCount; i++) {
            View view = views.get(i);

            // Null entries are skipped, for example a system bar view that findViewById did not
            // find.
            if (view != null)
                dataPairs.add(Pair.create(view, view.getTransitionName()));
        }

        //noinspection unchecked
        return dataPairs.toArray(new Pair[dataPairs.size()]);
    }

    public static void doSceneTransitionAnimation(Activity ctx, Intent intent, List<View> views, View... optionalViews) {
        // Copied so the caller's list is not changed by the extra views.
        List<View> activityViews = new ArrayList<>(views);

        // Some extra optional views
        for (View view : optionalViews)
            activityViews.add(view);

        // Include the status bar and navigation bar as shared elements
        if (Helpers.isLollipop()) {
            // Either lookup may return null; viewsToPairList skips those.
            View statusBar = ctx.findViewById(android.R.id.statusBarBackground);
            activityViews.add(statusBar);
            View navBar = ctx.findViewById(android.R.id.navigationBarBackground);
            activityViews.add(navBar);
        }

        Bundle transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(ctx, viewsToPairList(activityViews)).toBundle();
        // Request code 0, so the result comes back to the given activity.
        ActivityCompat.startActivityForResult(ctx, intent, 0, transitionOptions);
    }
}
