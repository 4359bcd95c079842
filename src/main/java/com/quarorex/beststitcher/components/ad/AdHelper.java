/*
 * Loads an AdMob rewarded video with Vungle mediation extras, shows it as soon as it loads, and
 * reports the load outcome to an AdCallBack. The constructor initializes MobileAds, gets the
 * rewarded-video instance and registers this object as its listener, so every SDK event arrives at
 * the methods below. loadAd starts a request under the lock, and the loaded and failed-to-load
 * callbacks clear the loading flag under the same lock, which lets a later loadAd go through.
 * setAdCallBack must run before any load finishes, because both load outcomes call the callback.
 */
package com.quarorex.beststitcher.components.ad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;

public class AdHelper implements RewardedVideoAdListener {

    private Context context;

    /**
     * Guards loading and loaded, so loadAd and the SDK callbacks see consistent values.
     */
    private final Object lock = new Object();

    /**
     * Set by loadAd and cleared only by the loaded or failed-to-load callbacks.
     */
    private boolean loading;

    private boolean loaded;

    OtherPref_ prefs;


    private AdCallBack adCallBack;


    private RewardedVideoAd rewardedVideoAd;
    public interface AdCallBack {

        void onAdLoaded();

        void onAdFailed();
    }


    public AdHelper(Context context) {
        this.context=context;
        prefs = new OtherPref_(context);
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void loadAd() {
        synchronized (lock) {
            // Ignore the request while a load is already in progress.
            if (loading) {
                return;
            }

            loading = true;
            VungleExtrasBuilder ve = new VungleExtrasBuilder();
            // The Vungle extras carry a user id and turn sound off, and they are attached to the
            // request for the Vungle adapter only.
            Bundle extras = ve.setUserId("YOUR_VUNGLE_USER_ID")
                    .setSoundEnabled(false)
                    .build();

            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(
                    VungleAdapter.class, extras)
                    .build();

            rewardedVideoAd.loadAd(
                    "YOUR_REWARDED_AD_UNIT_ID",
                    adRequest);
        }
    }


    @Override
    public void onRewarded(RewardItem rewardItem) {

        // Only the first reward shows the toast.
        if(!prefs.getReadRewardVideo().a()){
            // Shown only when a() on the reward preference returns false; the format argument is
            // the fixed integer 12.
            Toast.makeText(context, String.format(context.getString(R.string.rewarded_toast),12), Toast.LENGTH_SHORT).show();
        }

        // Runs on every reward, whether or not the toast was shown.
        prefs.getReadRewardVideo().b(true);
        Log.i("ADMOB", "onRewarded");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("ADMOB", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i("ADMOB", "视频关闭");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        synchronized (lock){
            loading = false;
            loaded = false;
            // This runs while the lock is held, so a callback that calls loadAd re-enters the same
            // monitor, which Java allows because intrinsic locks are reentrant.
            adCallBack.onAdFailed();
            Log.i("ADMOB", "加载失败,errorCode = " + i);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        synchronized (lock) {
            loading = false;
            loaded = true;
            adCallBack.onAdLoaded();
            // Showing happens straight from the load callback, so each successful load both
            // notifies the callback and displays the video.
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
            Log.i("ADMOB", "加载完成");
        }
    }


    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("ADMOB", "视频打开");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("ADMOB", "视频开始");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("ADMOB", "视频完成");
    }



    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }
}
