// Stand-in for Play services' GoogleCloudMessaging: push registration, one registration id per set of senders.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging
{
    private static GoogleCloudMessaging instance;

    private final Map<String, String> registrationIds = new HashMap<>();

    public static synchronized GoogleCloudMessaging getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Returns the registration id for these senders, made on the first call and the same after
     * that.
     */
    public synchronized String register(String... senderIds) throws IOException
    {
        String senders = Arrays.toString(senderIds);
        String registrationId = registrationIds.get(senders);
        if (registrationId == null)
        {
            registrationId = UUID.randomUUID().toString();
            registrationIds.put(senders, registrationId);
        }
        return registrationId;
    }
}
