/*
 * Registers the device for push messages off the main thread. registerInBackground gets a
 * registration id from GoogleCloudMessaging, sends it to the backend as a "push-android"
 * ConnectToServiceRequest, and then saves it together with the current app version code in private
 * shared preferences. registrationNeeded reads those two values back so that a caller can tell
 * whether to register again.
 */
package nl.elteren.loyalty4g.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.authentication.ConnectToServiceRequest;

public class Register
{
  public void registerInBackground(final Context context)
  {
    new  AsyncTask<Void, Void, String>() {
      protected String doInBackground(Void... params) {
        // Stays empty on success. On an IOException it carries the error text, and it is then
        // passed to onRegistered, which ignores it.
        String msg = "";
        GoogleCloudMessaging gcm = null;
        try
        {
          if (gcm == null)
            gcm = GoogleCloudMessaging.getInstance(context);
          String regid = gcm.register("YOUR_GCM_SENDER_ID");

          sendRegistrationToServer(regid);

          // When register throws, nothing is stored, so registrationNeeded keeps returning true.
          storeRegistrationId(context, regid);
        } catch (IOException e)
        {
          msg = "Error :" + e.getMessage();
        }
        return msg;
      }

      protected void onPostExecute(String msg)
      {
        onRegistered(msg);
      }

      protected void onRegistered(String msg)
      {
        // Nothing is done with the registration result.
      }
    }.execute(null, null, null);
  }

  
  private void storeRegistrationId(Context context, String regid)
  {
    SharedPreferences prefs = context.getSharedPreferences("default_shared_prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("gcm_reg_id", regid);
    // The version code is stored so that registrationNeeded can detect an app update.
    editor.putInt("app_version", getAppVersion(context));
    editor.apply();
  }
  
  private static int getAppVersion(Context context)
  {
    PackageInfo packageInfo = null;
    try
    {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return packageInfo.versionCode;
  }

  private void sendRegistrationToServer(String regid)
  {
    ConnectToServiceRequest req = new ConnectToServiceRequest("push-android");
    req.setAccessToken(regid);
    
    Comm comm = Comm.getInstance(null);
    comm.postData(req, null);
  }

  
  public static boolean registrationNeeded(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("default_shared_prefs", Context.MODE_PRIVATE);
    String registrationId = prefs.getString("gcm_reg_id", null);
    // Registration is needed when no id is stored or when the stored version differs from the
    // installed one, for example stored 12 against installed 13.
    return registrationId == null || prefs.getInt("app_version", Integer.MIN_VALUE) != getAppVersion(context); 
  }
  
}
