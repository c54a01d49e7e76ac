// Stand-in for Play services' ConnectionResult: why a GoogleApiClient could not connect (the stand-in client always connects).
package com.google.android.gms.common;

public class ConnectionResult
{
}
