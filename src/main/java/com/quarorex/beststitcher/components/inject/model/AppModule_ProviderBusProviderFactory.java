/*
 * Wraps AppModule.provideBusProvider as a Factory. Its get() returns the module's
 * BusProvider.INSTANCE, so repeated calls yield the same object even though the factory caches
 * nothing.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.components.otto.BusProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderBusProviderFactory implements Factory<BusProvider> {
    private final AppModule module;

    @Override
    public BusProvider get() {
        return provideBusProvider();
    }

    public AppModule_ProviderBusProviderFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public BusProvider provideBusProvider() {
        // Throws NullPointerException with this message if INSTANCE is null when called.
        return Preconditions.checkNotNull(
                module.provideBusProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BusProvider> create(AppModule module) {
        return new AppModule_ProviderBusProviderFactory(module);
    }
}
