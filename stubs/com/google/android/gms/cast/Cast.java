// Stand-in for the Cast API: a receiver that launches the app it is asked for and takes messages without answering them.
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.UUID;

public final class Cast
{
    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";
    public static final Api<CastOptions> API = new Api<>("Cast.API");
    public static final CastApi CastApi = new CastApi();

    public abstract static class Listener
    {
        public void onApplicationDisconnected(int statusCode)
        {
        }
    }

    public interface MessageReceivedCallback
    {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult extends Result
    {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }

    public static final class CastOptions
    {
        private CastOptions()
        {
        }

        public static final class Builder
        {
            /**
             * The real builder rejects a null device or listener; this one ignores both, so the
             * listener is never called.
             */
            public Builder(CastDevice castDevice, Listener castListener)
            {
            }

            public CastOptions build()
            {
                return new CastOptions();
            }
        }
    }

    public static class CastApi
    {
        private static final String TAG = "Cast";

        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client,
                final String applicationId)
        {
            final String sessionId = UUID.randomUUID().toString();
            return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult()
            {
                @Override
                public Status getStatus()
                {
                    // Always success here, whatever the application id or client state, while the
                    // real Cast API fails a call made through a client that is not connected.
                    return new Status(0);
                }

                @Override
                public ApplicationMetadata getApplicationMetadata()
                {
                    return new ApplicationMetadata(applicationId);
                }

                @Override
                public String getApplicationStatus()
                {
                    return "";
                }

                @Override
                public String getSessionId()
                {
                    return sessionId;
                }

                @Override
                public boolean getWasLaunched()
                {
                    return true;
                }
            });
        }

        /** The stand-in receiver never sends a message, so the callback is never called. */
        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace,
                MessageReceivedCallback callbacks) throws IOException
        {
        }

        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException
        {
        }

        public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message)
        {
            Log.d(TAG, "Message on " + namespace + ": " + message);
            // Nothing reaches a receiver, while the real call sends the message to the running
            // receiver app.
            return new PendingResult<>(new Status(0));
        }

        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId)
        {
            return new PendingResult<>(new Status(0));
        }
    }
}
