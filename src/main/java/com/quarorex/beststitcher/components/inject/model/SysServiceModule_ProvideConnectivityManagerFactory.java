/*
 * Wraps SysServiceModule.provideConnectivityManager as a Factory. Each get() repeats the
 * system-service lookup on the module's Context and returns the result.
 */
package com.quarorex.beststitcher.components.inject.model;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SysServiceModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
    private final SysServiceModule module;

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager();
    }

    public SysServiceModule_ProvideConnectivityManagerFactory(SysServiceModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public ConnectivityManager provideConnectivityManager() {
        // If the lookup yields null, this throws NullPointerException with this message rather
        // than passing null to the injection site.
        return Preconditions.checkNotNull(
                module.provideConnectivityManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConnectivityManager> create(SysServiceModule module) {
        return new SysServiceModule_ProvideConnectivityManagerFactory(module);
    }
}
