// Stand-in for Google Play services: a client that never connects here.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    public boolean isConnected() {
        return false;
    }
}
