// Stand-in for Play services' GoogleApiClient: connects, just after connect returns, to the stand-in services.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(Context context)
        {
            this.context = context;
        }

        /** The stand-in services need no setting up, so the client only has to connect. */
        public Builder addApi(Api<?> api)
        {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options)
        {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** A connection to the stand-in services does not fail, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            return this;
        }

        /**
         * The real builder throws unless at least one API was added; this one builds with none.
         */
        public GoogleApiClient build()
        {
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks)
    {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext()
    {
        return context;
    }

    public void connect()
    {
        if (connected || connecting)
        {
            return;
        }
        connecting = true;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // A disconnect before this ran cancels the connection.
                if (!connecting)
                {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks))
                {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect()
    {
        connecting = false;
        connected = false;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public boolean isConnecting()
    {
        return connecting;
    }
}
