/*
 * Wraps SysServiceModule.provideWifiManager as a Factory: get() delegates to provideWifiManager,
 * which fetches the Wi-Fi service from the module's Context.
 */
package com.quarorex.beststitcher.components.inject.model;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SysServiceModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
    private final SysServiceModule module;

    @Override
    public WifiManager get() {
        return provideWifiManager();
    }

    public SysServiceModule_ProvideWifiManagerFactory(SysServiceModule module) {
        assert module != null;
        this.module = module;
    }

    public WifiManager provideWifiManager() {
        // If the device or Context returns no Wi-Fi service, this throws NullPointerException with
        // the given message instead of returning null.
        return Preconditions.checkNotNull(
                module.provideWifiManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WifiManager> create(SysServiceModule module) {
        return new SysServiceModule_ProvideWifiManagerFactory(module);
    }
}
