/*
 * Stores objects as JSON strings in SharedPreferences, keyed by request URL, using Gson to write
 * and read them. The constructor fills both fields through the application component, so that
 * component must exist first.
 */
package nl.elteren.loyalty4g.app.cleancode.repositories;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;

import timber.log.Timber;

public class RequestCacheRepository {
    @Inject
    SharedPreferences prefs;

    @Inject
    Gson gson;

    public RequestCacheRepository() {
        LoyaltyApplication.getComponent().inject(this);
    }

    /**
     * apply writes asynchronously, and a later put with the same url replaces the earlier value.
     */
    public void put(String url, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(url, gson.toJson(value));
        editor.apply();
    }

    @Nullable
    public <T extends Object> T get(String url, Class<T> type) {
        Timber.d("getting request for %s", url);
        Object cacheValue = null;
        // Any exception from reading or parsing is logged, and the method then returns null.
        try {
            String jsonString = prefs.getString(url, "");
            cacheValue = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            Timber.d("No value for %s", url);
        }
        return (T) cacheValue;
    }
}
