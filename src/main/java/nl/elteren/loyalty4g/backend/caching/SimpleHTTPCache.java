/*
 * Keeps string values by key in the private "httpcache" SharedPreferences, held in static fields
 * shared by the whole process. init must run before any other call, since store uses the editor
 * without a check; every store or clear writes synchronously through commit.
 */
package nl.elteren.loyalty4g.backend.caching;

import android.content.Context;
import android.content.SharedPreferences;

public class SimpleHTTPCache
{

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static void init(Context context)
    {
        preferences = context.getSharedPreferences("httpcache", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String get(String key)
    {
        if (preferences == null)
            throw new NullPointerException("SimpleHTTPCache directory not set!");

        return preferences.getString(key, null);

    }

    public static void clear()
    {
        if (preferences == null)
            throw new NullPointerException("SimpleHTTPCache directory not set!");
        editor.clear().commit();

    }

    public static void store(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }


}
