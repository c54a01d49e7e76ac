// Stand-in for the Cast API's CastMediaControlIntent: the media route category of cast devices that can run a receiver app.
package com.google.android.gms.cast;

public final class CastMediaControlIntent
{
    public static String categoryForCast(String applicationId)
    {
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
