/*
 * Fills the adsHelper field of a SplashActivity from the Provider given at construction;
 * injectMembers delegates to injectAdsHelper, and the activity must already exist when it runs.
 */
package com.quarorex.beststitcher.ui.splash;

import com.quarorex.beststitcher.components.ad.AdsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {

    private final Provider<AdsHelper> adsHelperProvider;

    public SplashActivity_MembersInjector(Provider<AdsHelper> adsHelperProvider) {
        assert adsHelperProvider != null;
        this.adsHelperProvider = adsHelperProvider;
    }

    public static MembersInjector<SplashActivity> create (Provider<AdsHelper> adsHelperProvider) {
        return new SplashActivity_MembersInjector(adsHelperProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        injectAdsHelper(instance);
    }

    public void injectAdsHelper(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so whether instances are shared depends on
        // the provider.
        instance.adsHelper = adsHelperProvider.get();
    }
}
