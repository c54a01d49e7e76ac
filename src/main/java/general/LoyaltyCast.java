/*
 * Lets the user pick a Cast device, launches a receiver app on it, and pushes store and
 * discount/news data to it as JSON on a timer. Selecting a route records the device and builds a
 * GoogleApiClient. Its onConnected either launches the app or, after a suspension, re-registers
 * the channel; a successful launch sends an initial data set and starts polling. Polling reposts
 * itself on the shared handler while discountsAndNews is non-null. Teardown stops the polling by
 * clearing that field and the handler queue, then disconnects the client and resets the session
 * fields.
 */
package general;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.sterrenburg.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCast extends LoyaltyActivity{

    //////////////////////////////////////////////////////////////////
    ///                                                           ///
    /// ---  Members                                              ///
    ///                                                           ///
    //////////////////////////////////////////////////////////////////
        private static final String logTag = LoyaltyCast .class.getSimpleName();

    // app
        @Inject ProfileInfo profileInfo;
        /**
         * Supplies castRefreshThreshold, the number of seconds between poll runs in startPolling.
         */
        @Inject ApplicationConfiguration applicationConfiguration;
        @Inject Comm comm;

    // cast
        @Bind(R.id.media_route_button)MediaRouteButton mediaRouteButton;        /// button connecting to cast device
            private MediaRouter mediaRouter;                                    /// used to show what (cast)devices are available
            private MediaRouteSelector routeSelector;                           /// used in mediaRouter to only select cast devices
            private MediaRouter.Callback routerCallback;                        /// listen to changes in mediarouter
            private Cast.Listener castListener;                                 /// listen to changes in cast device
            private GoogleApiClient apiClient;                                  /// connect to cast device
            private ConnectionCallbacks connectionCallbacks;                    /// connection on API client changes
            private ConnectionFailedListener connectionFailedListener;          /// failed connecting with API client
            private loyaltyChannel channel;                                     /// channel to communicate with cast receiver
            private CastDevice castDevice;                                      /// connected device, null when not connected
            private boolean applicationLaunched;                                /// application is launched?
            private boolean reconnecting;                                       /// used when reconnecting with cast device
            /**
             * Set from a successful launch result and passed to stopApplication in teardown, which
             * clears it afterwards.
             */
            private String sessionId;

    // news
        private int lastNewsHash;                                               /**< previously send hashcode of DiscountsAndNews, used to check if data changed */
        /**
         * Non-null only from a successful launch until teardown. Both startPolling and onUpdated
         * test it, so setting it to null is what ends the polling loop.
         */
        private DiscountsAndNews discountsAndNews;
        /**
         * Bound to the looper of the thread that constructs the activity. It holds the pending
         * poll runnables, and teardown removes all of them by passing null to
         * removeCallbacksAndMessages.
         */
        private Handler handler = new Handler();


    //////////////////////////////////////////////////////////////////
    ///                                                           ///
    /// ---  System methods                                       ///
    ///                                                           ///
    //////////////////////////////////////////////////////////////////
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cast);

            // finish dagger2 injection
            LoyaltyApplication.getComponent().inject(this);
            // Must run after setContentView because it looks views up in the inflated layout;
            // mediaRouteButton stays null until this call.
            ButterKnife.bind(this);

            // setup media router
            mediaRouter = MediaRouter.getInstance(getApplicationContext());
            // Limits routes to Cast devices that can run the receiver app whose id is in
            // R.string.app_id. The same selector drives discovery in onStart and the button's
            // device chooser.
            routeSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(getResources().getString(R.string.app_id)))
                    .build();
            routerCallback = new MyMediaRouterCallback();
            
            // setup button
            mediaRouteButton.setRouteSelector(routeSelector);
        }
        @Override
        protected void onStart() {
            super.onStart();
            // Active discovery is requested only while the activity is started. onStop removes the
            // callback, so route selection events are not delivered while the activity is stopped.
            mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
    
        @Override
        protected void onStop() {
            mediaRouter.removeCallback(routerCallback);
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            // Passing true also selects the default route, moving the router off the Cast device
            // when the activity goes away.
            teardown(true);
            super.onDestroy();
        }

    //////////////////////////////////////////////////////////////////
    ///                                                           ///
    /// ---  Handle cast device                                   ///
    ///                                                           ///
    //////////////////////////////////////////////////////////////////
        private void launchReceiver() {
            // Runs from onRouteSelected with castDevice already set. It builds a new client bound
            // to that device and connects asynchronously; the outcome arrives in
            // ConnectionCallbacks or ConnectionFailedListener. An exception here is only logged,
            // and the cast session is not started.
            try {
                // callback to listen for normal cast
                castListener  = new Cast.Listener() {
                    // When the receiver app stops on the device, everything is torn down and the
                    // default route is selected again.
                    @Override
                    public void onApplicationDisconnected(int errorCode) {
                        logD(logTag, "application has stopped");
                        teardown(true);
                    }
                };
                // callback to listen for GoogleApiClient
                connectionCallbacks = new ConnectionCallbacks();
                connectionFailedListener = new ConnectionFailedListener();
                
                // build and set the API client
                Cast.CastOptions.Builder apiOptionsBuilder = new Cast.CastOptions.Builder(castDevice, castListener);
                apiClient = new GoogleApiClient.Builder(this)
                        .addApi(Cast.API, apiOptionsBuilder.build())
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(connectionFailedListener)
                        .build();
                // connect
                apiClient.connect();
            } catch (Exception e) {logE(logTag, "Failed launchReceiver", e);}
        }

        /** event listener for mediarouter */
        class MyMediaRouterCallback extends MediaRouter.Callback {
            private MyMediaRouterCallback() {}

            /**
             * Reads the CastDevice from the selected route's extras and then starts connecting to
             * it.
             */
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
                logD(logTag, "onRouteSelected");
                castDevice = CastDevice.getFromBundle(info.getExtras());
                launchReceiver();
            }
    
            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
                logD(logTag, "onRouteUnselected: info=" + info);
                // Passes false because the router has already moved off this route, so the default
                // route is not selected again here.
                teardown(false);
                castDevice = null;
            }
        }

        /** event listener for API client */
        class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
            private ConnectionCallbacks() {}

            @Override
            public void onConnected(Bundle connectionHint) {
                logD(logTag, "onConnected");
        
                if (apiClient == null) { return; }             /// disconnected while waiting for callback
        
                try {
                    // The flag is set only by onConnectionSuspended, so this branch handles a
                    // reconnect after a suspension rather than a first connection.
                    if (reconnecting) {                                                     /// reconnecting with cast device
                        reconnecting = false;
                        if ((connectionHint != null) && connectionHint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {  ///app no longer running
                            logD(logTag, "App  is no longer running");
                            teardown(true);
                        } else {
                            // Registers the channel created at launch on the client again so that
                            // messages flow after the reconnect.
                            try {
                                /// re-create channel
                                Cast.CastApi.setMessageReceivedCallbacks(apiClient, channel.getNamespace(), channel);
                            } catch (IOException e) {logE(logTag, "Exception while creating channel", e);}
                        }
                    } else {                                                                /// first start cast device
                        // First connection: asks the device to launch the receiver app. The result
                        // arrives asynchronously in handleLaunchResult.
                        Cast.CastApi.launchApplication(apiClient, getString(R.string.app_id)).setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                               handleLaunchResult((Cast.ApplicationConnectionResult)result);
                            }

                            public void handleLaunchResult(Cast.ApplicationConnectionResult result) {
                                Status status = result.getStatus();
                                logD(logTag, "ApplicationConnectionResultCallback.onResult:" + status.getStatusCode());
                                if (status.isSuccess()) {
                                    ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
                                    // Stored so that teardown can stop this exact session.
                                    sessionId = result.getSessionId();
                                    String applicationStatus = result.getApplicationStatus();
                                    boolean wasLaunched = result.getWasLaunched();
                                    logD(logTag, "application name: "
                                            + applicationMetadata.getName()
                                            + ", status: " + applicationStatus
                                            + ", sessionId: " + sessionId
                                            + ", wasLaunched: " + wasLaunched);
    
                                    // initialize custom channel
                                    applicationLaunched = true;
                                    // The channel is registered only after a successful launch, so
                                    // sendMessage treats a null channel as not connected.
                                    channel = new loyaltyChannel();
                                    try {
                                        Cast.CastApi.setMessageReceivedCallbacks(apiClient, channel.getNamespace(), channel);
                                    } catch (IOException e) {logE(logTag, "Exception while creating channel", e);}

                                    // first news data, to initialize the cast device
                                    discountsAndNews = new DiscountsAndNews(9999);
                                    // This first send goes out at once, before any server refresh.
                                    // Like every send, it is skipped if its hash equals
                                    // lastNewsHash.
                                    sendNewsData(discountsAndNews);
                                    // start polling updates
                                    startPolling();
                                } else {
                                    logE(logTag, "application could not launch");
                                    // A failed launch tears down and selects the default route,
                                    // which deselects the Cast device.
                                    teardown(true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {logE(logTag, "Failed to launch application", e);}
            }

            @Override
            public void onConnectionSuspended(int cause) {
                // Only sets the flag. The next onConnected then re-registers the channel instead
                // of launching the app again.
                logD(logTag, "onConnectionSuspended");
                reconnecting = true;
            }
        }

        class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
            private ConnectionFailedListener() {}

            @Override
            public void onConnectionFailed(ConnectionResult result) {
                logE(logTag, "onConnectionFailed ");
        
                // Tears down without reselecting the default route, so the Cast route stays
                // selected.
                teardown(false);
            }
        }

        /**
         * Polling is stopped first so that no queued run touches the client. Calling this twice in
         * a row has no further effect the second time, apart from logging again and, with true,
         * selecting the default route.
         */
        private void teardown(boolean selectDefaultRoute) {
            // stop polling     
            handler.removeCallbacksAndMessages(null);

            // remove news data
            discountsAndNews = null;

            logD(logTag, "teardown");
            if (apiClient != null) {
                // If the app was launched on a live or connecting client, the session is stopped
                // and the channel removed before disconnecting. If the client is neither connected
                // nor connecting, only the flag is cleared.
                if (applicationLaunched) {
                    if (apiClient.isConnected() || apiClient.isConnecting()) {
                        try {
                            Cast.CastApi.stopApplication(apiClient, sessionId);
                            if (channel != null) {
                                Cast.CastApi.removeMessageReceivedCallbacks(apiClient, channel.getNamespace());
                                channel = null;
                            }
                        } catch (IOException e) {logE(logTag, "Exception while removing channel", e);}
                        // Disconnect comes after stopApplication and
                        // removeMessageReceivedCallbacks so that those calls are made while the
                        // client is still connected.
                        apiClient.disconnect();
                    }
                    applicationLaunched = false;
                } else {
                    // The app never launched, for example during a pending connect or after a
                    // failed launch, so only the connection is dropped.
                    apiClient.disconnect();
                }
                // A null client makes a late onConnected return early.
                apiClient = null;
            }
            if (selectDefaultRoute) {
                mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
            }
            castDevice = null;
            reconnecting = false;
            sessionId = null;
        }

    //////////////////////////////////////////////////////////////////
    ///                                                           ///
    /// ---  Channel for cast device                              ///
    ///                                                           ///
    //////////////////////////////////////////////////////////////////

        /** send message to cast device */
        private void sendMessage(String jsonObject) {
            // Without a client or channel, the payload is shown as a toast instead of being sent.
            if ((apiClient == null) || (channel == null)) {
                Toast.makeText(this, jsonObject, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The send is asynchronous, and a failure is only logged; nothing is retried until
                // the next changed data.
                Cast.CastApi.sendMessage(apiClient, channel.getNamespace(), jsonObject)
                        .setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                handleResult((Status)result);
                            }

                            public void handleResult(Status result) {
                                if (!result.isSuccess()) {
                                    logE(logTag, "Sending message failed");
                                }
                            }
                        });
            } catch (Exception e) {logE(logTag, "Exception while sending message", e);}
        }

        /** event listener for cast device */
        class loyaltyChannel implements Cast.MessageReceivedCallback {
            /**
             * @return custom namespace
             */
            public String getNamespace() {
                // The namespace comes from resources, and the same string is used to register,
                // send and remove, so all three must match the receiver.
                return getString(R.string.namespace);
            }

            @Override
            public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
                // Incoming messages from the receiver are only logged.
                logD(logTag, "onMessageReceived: " + message);
            }
        }

    //////////////////////////////////////////////////////////////////
    ///                                                           ///
    /// ---  Polling for news data                                ///
    ///                                                           ///
    //////////////////////////////////////////////////////////////////
        /** start polling for news data */
        @OnClick(R.id.send)
        void startPolling() {
            // Each run clears the data, starts an asynchronous refresh, and schedules itself again
            // after castRefreshThreshold seconds. For example, 30 gives 30 * 1000 = 30000 ms. The
            // loop ends at the first run after teardown sets discountsAndNews to null.
            if (discountsAndNews != null) {         /// stop when null (removed in teardown())
                /// update content
                discountsAndNews.clear();           /// force update from server
                discountsAndNews.update(new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        // The check is repeated because teardown can run while the refresh is in
                        // flight.
                        if (discountsAndNews != null) {
                            sendNewsData(discountsAndNews);
                        }
                    }
                    // Errors are dropped because the next scheduled run refreshes again.
                    @Override
                    public void onError(String errorMessage) {
                        // ignore it we will try again soon
                    }
                });

                /// start poller
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPolling();
                    }
                }, applicationConfiguration.castRefreshThreshold * 1000 /* sec to ms */);

            }
        }

        /** send news data to cast device */
        void sendNewsData(DiscountsAndNews dan) {
            // Change is detected through DiscountsAndNews.hashCode. lastNewsHash starts at 0 and
            // teardown leaves it as it is, so data with the same hash as the last send is skipped
            // even in a new session.
            int hashCode = dan.hashCode();
            if (hashCode != lastNewsHash) {
                // The hash is recorded before building the JSON, so a JSONException still marks
                // this data as sent.
                lastNewsHash = hashCode;
                try{
                    // create json object
                    JSONObject jsonObject = new JSONObject();
                    // logo_url is added only when the profile has a logo.
                    if (profileInfo.storeLogoURL != null) {
                        jsonObject.put("logo_url", profileInfo.storeLogoURL);
                    }
                    // Uses the first store's coordinates; without any stores, both latitude and
                    // longitude are sent as 0.0.
                    if ((profileInfo.stores != null)&&(profileInfo.stores.size() > 0)) {
                        jsonObject.put("latitude", profileInfo.stores.get(0).latitude);
                        jsonObject.put("longitude", profileInfo.stores.get(0).longitude);
                    } else {
                        jsonObject.put("latitude", 0.0);
                        jsonObject.put("longitude", 0.0);
                    }

                    // add json arraylist
                    JSONArray jsonArray = new JSONArray();
                    // Adds one object per item, keeping the order of getItems.
                    for (DiscountsAndNews.DiscountAndNewsItem dani: dan.getItems()) {
                        JSONObject localJsonObject = new JSONObject();
                        localJsonObject.put("title", dani.title);
                        localJsonObject.put("description", dani.description);
                        localJsonObject.put("image_url", dani.wallContentMedia);
                        // The discount key appears only on items that have discount info.
                        if (dani.hasDiscountInfo) {
                            localJsonObject.put("discount", dani.loyaltyCoupon.discount);
                        }
                        jsonArray.put(localJsonObject);
                    }
                    // The resulting shape is logo_url (optional), latitude, longitude, and data,
                    // an array of title, description, image_url and an optional discount.
                    jsonObject.put("data", jsonArray);

                    // and send it
                    sendMessage(jsonObject.toString());
                } catch (JSONException e) {e.printStackTrace();}
            }
        }
}
