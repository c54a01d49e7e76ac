// Stand-in for the Crashlytics crash reporter: there is no reporting service here, so reports go to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics
{
    private static final String TAG = "Crashlytics";

    public static void log(String message)
    {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable)
    {
        Log.w(TAG, "Reported exception", throwable);
    }

    public static void setUserEmail(String email)
    {
        Log.i(TAG, "User e-mail: " + email);
    }
}
