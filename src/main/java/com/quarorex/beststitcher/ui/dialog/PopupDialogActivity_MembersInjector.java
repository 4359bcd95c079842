/*
 * Dagger members injector that fills PopupDialogActivity's payHelper and adHelper from two
 * providers, asking each provider again on every injectMembers call.
 */
package com.quarorex.beststitcher.ui.dialog;

import com.quarorex.beststitcher.components.ad.AdHelper;
import com.quarorex.beststitcher.pay.PayHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupDialogActivity_MembersInjector implements MembersInjector<PopupDialogActivity> {
    private final Provider<PayHelper> payHelperProvider;
    private final Provider<AdHelper> adHelperProvider;

    public PopupDialogActivity_MembersInjector(Provider<PayHelper> payHelperProvider, Provider<AdHelper> adHelperProvider) {
        // Java assert runs only when assertions are enabled, so otherwise a null provider shows up
        // later at get().
        assert payHelperProvider != null;
        this.payHelperProvider = payHelperProvider;
        assert adHelperProvider != null;
        this.adHelperProvider = adHelperProvider;
    }

    public static MembersInjector<PopupDialogActivity> create(Provider<PayHelper> payHelperProvider, Provider<AdHelper> adHelperProvider) {
        return new PopupDialogActivity_MembersInjector(payHelperProvider, adHelperProvider);
    }

    public void injectMembers(PopupDialogActivity instance) {
        // Fails with an explicit message on a null activity; fields are written only for a
        // non-null instance.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.payHelper = this.payHelperProvider.get();
            instance.adHelper = this.adHelperProvider.get();
        }
    }
}
