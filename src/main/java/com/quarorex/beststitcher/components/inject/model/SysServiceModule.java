/*
 * Supplies Android's connectivity and Wi-Fi system services as singleton bindings for injection.
 * Both are looked up on the Context given at construction.
 */
package com.quarorex.beststitcher.components.inject.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SysServiceModule {
    Context context;

    public SysServiceModule(Context context) {
        this.context = context;
    }


    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        // getSystemService returns Object, hence the cast; the lookup can return null when the
        // service is unavailable.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    WifiManager provideWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
