/*
 * Wraps AppModule.provideApiClientService as a Factory whose get() calls the module each time.
 * Each get() therefore builds a fresh OkHttp client and Retrofit service.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.requests.api.ApiClientService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderApiClientServiceFactory implements Factory<ApiClientService> {
    private final AppModule module;

    @Override
    public ApiClientService get() {
        return provideApiClientService();
    }

    public AppModule_ProviderApiClientServiceFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public ApiClientService provideApiClientService() {
        // A null from the module becomes a NullPointerException carrying this message instead of
        // being returned.
        return Preconditions.checkNotNull(
                module.provideApiClientService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApiClientService> create(AppModule module) {
        return new AppModule_ProviderApiClientServiceFactory(module);
    }
}
