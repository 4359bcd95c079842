/*
 * Wraps AppModule.provideAdHelper as a Factory: get() delegates to provideAdHelper, which calls
 * the module and rejects a null result. No instance is kept, so every get() calls the module
 * method again.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.components.ad.AdHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderAdHelperFactory implements Factory<AdHelper> {
    private final AppModule module;

    @Override
    public AdHelper get() {
        return provideAdHelper();
    }

    public AppModule_ProviderAdHelperFactory(AppModule module) {
        // Checked only when the JVM runs with assertions enabled.
        assert module != null;
        this.module = module;
    }

    public AdHelper provideAdHelper() {
        return Preconditions.checkNotNull(
                module.provideAdHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AdHelper> create(AppModule module) {
        return new AppModule_ProviderAdHelperFactory(module);
    }
}
