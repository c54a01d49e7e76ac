/*
 * Turns an incoming push broadcast into a system notification. onReceive reads the message,
 * display and type extras, then builds a notification with the app name as title, the default
 * notification sound and the launcher icon, and posts it. getTargetIntent uses the type extra to
 * choose the screen that a tap opens.
 */
package nl.elteren.loyalty4g.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import nl.elteren.loyalty4g.app.collectpoints.PollListActivity;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsActivity;

/**
 * This class handles a push notification while the app is in the background.
 * It notifies the user using a banner.
 */
public class PushNotificationWhileInBackgroundHandler extends BroadcastReceiver
{
  /**
   * Static and incremented for each posted notification, so each one gets its own id and does not
   * replace one still showing.
   */
  private static int notificationId = 0;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    Bundle extr = intent.getExtras();
    String message = extr.getString("message");
    
    String display = extr.getString("display");
    // Only an exact "false" suppresses the banner; a missing extra or "true" shows it.
    if (display == null || !display.equals("false"))
    {  
      Notification.Builder b = new Notification.Builder(context).setTicker(message).setContentTitle(context.getString(R.string.app_name)).setSound(soundUri)
          .setContentText(extr.getString("message"))
          .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
          .setSmallIcon(R.mipmap.ic_launcher);
      
      // BigTextStyle needs API 16 and lets a long message show in full when the notification is
      // expanded.
      if (Build.VERSION.SDK_INT >= 16)
        b.setStyle(new Notification.BigTextStyle().bigText(message));

      NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      b.setContentIntent(PendingIntent.getActivity(context, 0, getTargetIntent(context, extr.getString("type")), PendingIntent.FLAG_UPDATE_CURRENT));
      Notification n = null;
      
      // build() exists only from API 16 on, so older versions use getNotification().
      if (Build.VERSION.SDK_INT < 16) 
        n = b.getNotification();
      else
        n = b.build();
      
      // Auto-cancel removes the notification once it is tapped.
      n.flags |= Notification.FLAG_AUTO_CANCEL;
  
      mgr.notify(notificationId++, n);
    }
  }
  

  private Intent getTargetIntent(Context context, String type)
  {
    // Maps "poll", "content" (with a refresh extra) and "message" (home on the advisor screen) to
    // their screens; any other type opens home.
    if( type.equals("poll") )
    {
      return new Intent(context, PollListActivity.class);
    }
    else if( type.equals("content") )
    {
      return new Intent(context, DiscountsAndNewsActivity.class).putExtra("refresh", true);
    }
    else if( type.equals("message") )
    {
      return new Intent(context, HomeActivity.class).putExtra(HomeActivity.START_SCREEN, HomeActivity.ADVISOR);
    }
    
    return new Intent(context, HomeActivity.class);
  }
  
}
