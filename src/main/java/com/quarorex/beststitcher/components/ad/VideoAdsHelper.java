/*
 * Loads an AdMob rewarded video through the legacy RewardedVideoAd singleton and shows it as soon
 * as it loads, with this object acting as its own listener. The constructor initializes MobileAds
 * and registers the listener, so it must run before loadRewardedVideoAd. A lock-guarded flag
 * allows only one load in flight. The load callbacks clear that flag, record success and notify
 * the AdCallBack, so setAdCallBack has to be called before a load is started.
 */
package com.quarorex.beststitcher.components.ad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class VideoAdsHelper implements RewardedVideoAdListener {

    private static final String TAG = "ADMOB";

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Guards the loading and success flags, which are written both from the caller's load request
     * and from the listener callbacks.
     */
    private final Object mLock = new Object();
    /**
     * True from the start of a load until either load callback clears it; while it is set, further
     * load requests are dropped.
     */
    private boolean mIsRewardedVideoLoading;
    private Context context;
    /**
     * Result of the most recent finished load; it stays false until a load completes.
     */
    private boolean mIsLoadSuccess;

    /**
     * Lets the owner react to a load's outcome; one of the two methods runs for each completed
     * load.
     */
    public interface AdCallBack{
        void onAdLoadedCallBack();
        void onAdLoadFailCallBack();
    }

    private AdCallBack adCallBack;

    public VideoAdsHelper(Context context) {

        this.context = context;
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }


    /**
     * A second call made before the first load finishes returns at once, so only one request
     * reaches the SDK.
     */
    public void loadRewardedVideoAd() {
        synchronized (mLock) {
            if (mIsRewardedVideoLoading) {
                return;
            }
            mIsRewardedVideoLoading = true;
            // The extras bundle is empty, so no network-specific options are sent with the
            // request.
            Bundle extras = new Bundle();
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", request);
        }
    }

    /**
     * Reflects only the last completed load, so during a new load it still returns the previous
     * result.
     */
    public boolean isLoadSuccess() {
        return mIsLoadSuccess;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.i(TAG, "onRewarded");

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i(TAG, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i(TAG, "视频关闭");

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Clearing the loading flag on failure lets a later loadRewardedVideoAd retry.
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
            mIsLoadSuccess = false;
            adCallBack.onAdLoadFailCallBack();
            Log.i(TAG, "加载失败,errorCode = " + errorCode);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The flag is cleared before the callback runs. Java locks are reentrant, so a callback
        // that calls loadRewardedVideoAd again on this thread is not rejected.
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
            mIsLoadSuccess = true;
            adCallBack.onAdLoadedCallBack();
            // Showing immediately makes each load request act as "load and play"; isLoaded()
            // guards the show call.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
            Log.i(TAG, "加载完成");
        }

    }


    @Override
    public void onRewardedVideoAdOpened() {
        Log.i(TAG, "视频打开");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i(TAG, "视频开始");
    }

    @Override
    public void onRewardedVideoCompleted() {



    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }
}
