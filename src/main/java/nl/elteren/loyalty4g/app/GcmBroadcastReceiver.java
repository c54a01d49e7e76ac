/*
 * Turns each incoming push message into an ordered broadcast that carries the in-app alert action
 * and the same extras, unless its display extra is exactly "false". Intents that already carry the
 * alert action are not sent again, which keeps the receiver from re-broadcasting its own alert.
 */
package nl.elteren.loyalty4g.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

/**
 * Re-broadcasts displayable push messages as ordered in-app alert events.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        String display = extras.getString("display");
        if (display == null || !display.equals("false")) {
            if (!intent.getAction().equals(LoyaltyActivity.ALERT_EVENT)) {
                Intent alert = new Intent();
                alert.setAction(LoyaltyActivity.ALERT_EVENT);
                alert.putExtras(extras);
                // Setting the package limits delivery to receivers inside this app.
                alert.setPackage(context.getPackageName());

                // The broadcast is ordered and requires no receiver permission, since null is
                // passed.
                context.sendOrderedBroadcast(alert, null);
            }
        }
    }
}
