// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served on Maven Central at the
// version this app calls: only the members this app calls.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

/**
 * Events of a rewarded ad being shown.
 */
public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(AdError adError) {
    }
}
