/*
 * Wraps AppModule.provideDesCrypto as a Factory. Each get() calls the module, which constructs a
 * new DesCrypto, so this class by itself shares nothing between calls.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.apptool.DesCrypto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderDesCryptoFactory implements Factory<DesCrypto> {
    private final AppModule module;

    @Override
    public DesCrypto get() {
        return provideDesCrypto();
    }

    public AppModule_ProviderDesCryptoFactory(AppModule module) {
        // Enforced only when assertions are enabled; otherwise a null module fails on the first
        // get().
        assert module != null;
        this.module = module;
    }

    public DesCrypto provideDesCrypto() {
        return Preconditions.checkNotNull(
                module.provideDesCrypto(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DesCrypto> create(AppModule module) {
        return new AppModule_ProviderDesCryptoFactory(module);
    }
}
