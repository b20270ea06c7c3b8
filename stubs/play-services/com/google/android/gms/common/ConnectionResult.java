/*
 * Stand-in for Google Play services, which are a part of the device and can't be had here:
 * only the result code that the app reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
