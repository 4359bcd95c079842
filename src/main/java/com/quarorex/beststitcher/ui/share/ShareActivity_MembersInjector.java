/*
 * Dagger member injector that fills a share activity's API service field from a provider, asking
 * the provider again on every injection.
 */
package com.quarorex.beststitcher.ui.share;

import com.quarorex.beststitcher.requests.api.ApiClientService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
    private final Provider<ApiClientService> apiClientServiceProvider;
    public ShareActivity_MembersInjector(Provider<ApiClientService> apiClientServiceProvider) {
        assert apiClientServiceProvider != null;
        this.apiClientServiceProvider = apiClientServiceProvider;
    }

    public static MembersInjector<ShareActivity> create(Provider<ApiClientService> apiClientServiceProvider) {
        return new ShareActivity_MembersInjector(apiClientServiceProvider);
    }

    @Override
    public void injectMembers(ShareActivity instance) {
        injectApiClientService(instance);
    }

    public void injectApiClientService(ShareActivity instance) {
        // A null target fails fast with a NullPointerException before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiClientService = apiClientServiceProvider.get();
    }

}
