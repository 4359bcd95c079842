/*
 * Dagger members injector that fills HomeActivity's payHelper, desCrypto, apiClient and statAgent
 * fields from four providers. The constructor, or the static create, stores the providers.
 * injectMembers delegates to injectFields, which reads one value from each provider on every call.
 */
package com.quarorex.beststitcher.ui.home;

import com.quarorex.beststitcher.apptool.DesCrypto;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.pay.PayHelper;
import com.quarorex.beststitcher.requests.api.ApiClientService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector
        implements
                MembersInjector<HomeActivity> {
    private final Provider<PayHelper> payHelperProvider;
    private final Provider<DesCrypto> desCryptoProvider;
    private final Provider<ApiClientService> apiClientServiceProvider;
    private final Provider<UmAgent> umAgentProvider;

    public HomeActivity_MembersInjector(
            Provider<PayHelper> payHelperProvider,
            Provider<DesCrypto> desCryptoProvider,
            Provider<ApiClientService> apiClientServiceProvider,
            Provider<UmAgent> umAgentProvider) {
        // These asserts only check when the JVM runs with assertions enabled. Otherwise a null
        // provider shows up later as a NullPointerException in injectFields.
        assert payHelperProvider != null;
        this.payHelperProvider = payHelperProvider;
        assert desCryptoProvider != null;
        this.desCryptoProvider = desCryptoProvider;
        assert apiClientServiceProvider != null;
        this.apiClientServiceProvider = apiClientServiceProvider;
        assert umAgentProvider != null;
        this.umAgentProvider = umAgentProvider;
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        injectFields(instance);
    }

    public static MembersInjector<HomeActivity> create(
            Provider<PayHelper> payHelperProvider,
            Provider<DesCrypto> desCryptoProvider,
            Provider<ApiClientService> apiClientServiceProvider,
            Provider<UmAgent> umAgentProvider) {
        return new HomeActivity_MembersInjector(
                payHelperProvider, desCryptoProvider, apiClientServiceProvider, umAgentProvider);
    }

    /**
     * Fails fast on a null target. Fields are set in declaration order, so if a provider's get
     * throws, the earlier fields stay set and the later ones are left untouched.
     */
    public void injectFields(HomeActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether instances are shared depends on how
        // that provider is scoped.
        instance.payHelper = payHelperProvider.get();
        instance.desCrypto = desCryptoProvider.get();
        instance.apiClient = apiClientServiceProvider.get();
        instance.statAgent = umAgentProvider.get();
    }
}
