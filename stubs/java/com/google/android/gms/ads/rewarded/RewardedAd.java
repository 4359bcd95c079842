// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served on Maven Central at the
// version this app calls: only the members this app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A rewarded ad for one ad unit. No ad server is reached, so it never becomes loaded: loadAd
 * reports "no fill" (code 3) on the main thread after it returns, and show reports a failure to
 * show.
 */
public class RewardedAd {
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Always false: the stand-in never holds an ad. */
    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onRewardedAdFailedToLoad(new LoadAdError(3, "No fill (ad unit " + adUnitId + ")."));
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback adCallback) {
        adCallback.onRewardedAdFailedToShow(new AdError(4, "The ad is not loaded."));
    }
}
