/*
 * Loads an AdMob rewarded ad with the RewardedAd API and shows it as soon as it loads. The outcome
 * is reported twice: once to the optional AdCallBack and once as an "actionFinishRewardVideo"
 * WebBean sent through BaseManager, with status 1 for success and 0 for failure. The reward flag
 * set in onUserEarnedReward is read in onRewardedAdClosed, so success is decided only when the ad
 * is dismissed. The AdCallBack is cleared after it first fires, so it runs at most once per
 * setAdCallBack.
 */
package com.quarorex.beststitcher.components.ad;

import android.app.Activity;

import base.BaseManager;
import base.utils.MyToastUtils;
import base.web.WebBean;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class VideoAdsHelperNew {
    public interface AdCallBack{
        void onAdLoadedCallBack();
        void onAdLoadFailCallBack();
    }

    private AdCallBack adCallBack;

    private static final String TAG = "ADMOB";

    private final Object mLock = new Object();
    private boolean mIsRewardedVideoLoading;

    /**
     * Replaced with a fresh RewardedAd whenever loadRewardedAd finds none held or one that is not
     * loaded.
     */
    private RewardedAd rewardedAd;
    /**
     * Set to true when a load starts and to false when either load callback fires.
     */
    boolean isLoading ;
    /**
     * Reset before each show, so a reward from an earlier ad cannot count for the next one.
     */
    private boolean mHasReward = false;
    private Activity mActivity;


    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    public VideoAdsHelperNew(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * If a loaded ad is already held, this does nothing and the ad is neither reloaded nor shown.
     * Otherwise it creates a new RewardedAd and starts a load that ends in showRewardedVideo or
     * goError.
     */
    public void loadRewardedAd() {
        if (rewardedAd==null|| !rewardedAd.isLoaded()){
            rewardedAd= new RewardedAd(mActivity,
                    "YOUR_ADMOB_REWARDED_AD_UNIT_ID");
            isLoading =true;
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
                @Override
                public void onRewardedAdLoaded() {
                    isLoading =false;
                    showRewardedVideo();
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    isLoading =false;
                    // A load failure reports status 0 and then shows a toast asking the user to
                    // check the network.
                    goError();
                    MyToastUtils.show(MyUtil.getString(R.string.pic_other_confirm_net_is_available));

                }

            });
        }


    }


    /**
     * Does nothing if the ad is not loaded. Closing after a reward leads to goSuccess, while
     * closing early or failing to show leads to goError.
     */
    private void showRewardedVideo() {
        if (rewardedAd.isLoaded()) {
            // Each ad earns its own reward.
            mHasReward = false;
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                }

                @Override
                public void onRewardedAdClosed() {
                    // Closing without a reward, for example when the user skips, counts as
                    // failure.
                    if (mHasReward) {
                        goSuccess();
                    }else {
                        goError();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    mHasReward= true;
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    goError();
                }
            };
            rewardedAd.show(mActivity, adCallback);
        }
    }


    /**
     * Nulling adCallBack makes it one-shot, but the WebBean notification is sent on every call,
     * even when no callback is set.
     */
    private void goError() {

        if (adCallBack!=null){
            adCallBack.onAdLoadFailCallBack();
            adCallBack=null;
        }



        WebBean webBean= new WebBean();
        // Exceptions from building or sending the notification are printed and swallowed, so they
        // do not propagate into the ad SDK's callback.
        try {
            webBean.setStatus(0);
            webBean.setAction("actionFinishRewardVideo");
            BaseManager.getInstance().sendNotify(webBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Mirrors goError, but calls onAdLoadedCallBack and sends status 1.
     */
    private void goSuccess() {


        if (adCallBack!=null){
            adCallBack.onAdLoadedCallBack();
            adCallBack=null;
        }

        WebBean webBean= new WebBean();
        try {
            webBean.setStatus(1);
            webBean.setAction("actionFinishRewardVideo");
            BaseManager.getInstance().sendNotify(webBean);
        }catch (Exception e){
            e.printStackTrace();
           }
    }
}
