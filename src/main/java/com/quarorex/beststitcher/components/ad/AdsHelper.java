/*
 * Chooses between two ad networks for banners and splash screens. With useAdmob set, a Google
 * Mobile Ads AdView is created and attached; otherwise the banner goes to AdBannerHelp and the
 * splash goes to the openadsdk through TTAdManagerHolder. loadBanner returns the view the caller
 * should later pass to destoryBanner, which tears down only AdView instances.
 */
package com.quarorex.beststitcher.components.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import base.listen.ad.MyCsjSplashAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quarorex.beststitcher.util.pref.AdBannerHelp;
import com.quarorex.beststitcher.util.pref.TTAdManagerHolder;

public class AdsHelper {

    private Context context;

    public AdsHelper(Context context) {
        this.context = context;
    }

    /**
     * On the AdMob path this returns the AdView itself, and on the other path it returns the
     * caller's adParent. destoryBanner relies on that difference to tell the two apart by type.
     */
    public ViewGroup loadBanner(Activity activity, ViewGroup adParent,boolean useAdmob){
        if (useAdmob){
            AdView adView = new AdView(activity);
            adParent.addView(adView);
            loadAdmobBanner(adView,AdSize.SMART_BANNER,"YOUR_ADMOB_BANNER_AD_UNIT_ID");
            return adView;
        }else {
            new AdBannerHelp(activity,adParent).loadExpressAd(true,"YOUR_CSJ_BANNER_CODE_ID");
            return  adParent;
        }



    }

    /**
     * Only an AdView needs destroy(). A container returned by the other banner path is left
     * untouched, and null is ignored.
     */
    public void destoryBanner(ViewGroup adView){
        if (adView!=null) {
            if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            }
        }
    }



    private void loadAdmobBanner(AdView adView,AdSize adSize,String adUnitId){
    }

    public void loadSplash(Activity activity,ViewGroup adContainerView,View pre,MyCsjSplashAdListener myCsjSplashAdListener,boolean useAdmob){
        if (!useAdmob){
            String codeId = "YOUR_CSJ_SPLASH_CODE_ID";
            // The request asks for 1080x1920 creatives with deep links allowed. The 3000 passed to
            // loadSplashAd is the load timeout in milliseconds, and results arrive through
            // myCsjSplashAdListener.
            TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
            // 创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位ID
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            //加载开屏广告
            adNative.loadSplashAd(adSlot, myCsjSplashAdListener , 3000);

        }
    }



}
