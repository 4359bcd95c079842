/*
 * Loads a banner ad into a container view, reusing one AdView and one AdRequest across calls. The
 * container is cleared and shown only after the ad loads, so on failure it stays as it was and the
 * error is logged. destroy releases the AdView so the next load builds a new one.
 */
package com.quarorex.beststitcher.util.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import base.utils.MyLogUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class LoadAdHelper {
    //广告
    private AdView adView;
    //广告请求
    private AdRequest adRequest;

    public LoadAdHelper() {
        adRequest = new AdRequest.Builder().build();
    }

    //加载 banner 广告
    public void loadBannerAd(ViewGroup adContent, Context context) {
        if (context == null) {
            return;
        }
        //初始化广告
        if (adView == null) {
            // Created once with the first context passed in; later calls reuse it whatever context
            // they pass.
            adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        //设置广告监听
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContent.removeAllViews();
                adContent.setVisibility(View.VISIBLE);
                adContent.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MyLogUtil.e(loadAdError.getMessage());
            }

        });

        //开始请求
        adView.loadAd(adRequest);
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;

        }
    }
}
