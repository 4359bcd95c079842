/*
 * Fills the two injected fields of a NetworkHelper from providers fixed at creation.
 * NetworkHelper_Factory runs it right after construction, and DaggerAppComponent builds it from
 * its ConnectivityManager and WifiManager providers.
 */
package com.quarorex.beststitcher.apptool;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkHelper_MembersInjector implements MembersInjector<NetworkHelper> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  public NetworkHelper_MembersInjector(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider) {
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  public static MembersInjector<NetworkHelper> create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider) {
    return new NetworkHelper_MembersInjector(connectivityManagerProvider, wifiManagerProvider);
  }

  @Override
  public void injectMembers(NetworkHelper instance) {
    // A null target fails at once with NullPointerException, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks the providers again. DaggerAppComponent wraps both in DoubleCheck, so there
    // each call returns the same manager instances.
    instance.connectivityManager = connectivityManagerProvider.get();
    instance.wifiManager = wifiManagerProvider.get();
  }
}
