/*
 * Wraps AppModule.provideBus as a Factory that also needs a Provider of BusProvider. Each get()
 * asks that provider for a BusProvider, hands it to the module and returns the resulting Bus.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.components.otto.BusProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderBusFactory implements Factory<Bus> {
    private final AppModule module;

    @Override
    public Bus get() {
        return provideBus();
    }
    private final Provider<BusProvider> busProvider;

    public AppModule_ProviderBusFactory(AppModule module, Provider<BusProvider> busProvider) {
        assert module != null;
        this.module = module;
        // Like the module check, this runs only with assertions enabled. Otherwise a null provider
        // fails later, inside provideBus.
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public Bus provideBus() {
        return Preconditions.checkNotNull(
                module.provideBus(busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Bus> create(AppModule module, Provider<BusProvider> busProvider) {
        return new AppModule_ProviderBusFactory(module, busProvider);
    }
}
