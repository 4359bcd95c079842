/*
 * Dagger members injector that sets RewardAdDialogActivity's adHelper from a provider on each
 * injectMembers call.
 */
package com.quarorex.beststitcher.ui.dialog;

import com.quarorex.beststitcher.components.ad.AdHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardAdDialogActivity_MembersInjector implements MembersInjector<RewardAdDialogActivity> {
    private final Provider<AdHelper> adHelperProvider;

    public RewardAdDialogActivity_MembersInjector(Provider<AdHelper> adHelperProvider) {
        // Checked only when Java assertions are enabled.
        assert adHelperProvider != null;
        this.adHelperProvider = adHelperProvider;
    }

    public static MembersInjector<RewardAdDialogActivity> create(Provider<AdHelper> adHelperProvider) {
        return new RewardAdDialogActivity_MembersInjector(adHelperProvider);
    }

    public void injectMembers(RewardAdDialogActivity instance) {
        // A null activity gets a NullPointerException with a message instead of a field write.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.adHelper = this.adHelperProvider.get();
        }
    }
}
