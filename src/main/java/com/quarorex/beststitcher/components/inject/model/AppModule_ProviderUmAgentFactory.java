/*
 * Wraps AppModule.provideUmAgent as a Factory: get() calls the module, which builds a new UmAgent
 * on its Context, and returns it after a null check.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.components.stat.UmAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderUmAgentFactory implements Factory<UmAgent> {
    private final AppModule module;

    @Override
    public UmAgent get() {
        return provideUmAgent();
    }

    public AppModule_ProviderUmAgentFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public UmAgent provideUmAgent() {
        return Preconditions.checkNotNull(
                module.provideUmAgent(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point equivalent to the constructor, returning the object as the Factory
     * interface type.
     */
    public static Factory<UmAgent> create(AppModule module) {
        return new AppModule_ProviderUmAgentFactory(module);
    }
}
