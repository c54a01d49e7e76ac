// Stand-in for Play services' Result: the outcome of a call made through a GoogleApiClient.
package com.google.android.gms.common.api;

public interface Result
{
    Status getStatus();
}
