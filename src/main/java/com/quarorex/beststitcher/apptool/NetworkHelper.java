/*
 * Answers whether the device has a connected active network, using a ConnectivityManager that
 * Dagger sets by field injection after construction.
 */
package com.quarorex.beststitcher.apptool;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkHelper {

    @Inject
    ConnectivityManager connectivityManager;
    @Inject
    WifiManager wifiManager;

    @Inject
    public NetworkHelper() {

    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null active network and a present but unconnected one both give false.
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }


}
