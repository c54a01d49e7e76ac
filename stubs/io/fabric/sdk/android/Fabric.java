// Stand-in for Fabric's set-up: there is no Fabric service here, so starting the kits only notes them in the device log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric
{
    public static void with(Context context, Object... kits)
    {
        for (Object kit : kits)
        {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
        }
    }
}
