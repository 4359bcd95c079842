/*
 * Maps the TTAdNative splash-load callbacks onto a SimpleADListener. Every failure path (error,
 * timeout, null ad, null view) and every normal end of the ad (skip, countdown over) calls
 * onToMain. A usable ad first triggers onADPresent and then hands its view to onSplashAdLoad. Only
 * after that are the interaction and download listeners attached to the ad. The SimpleADListener
 * may be null, so each call to it is guarded, and the ad flow then runs without notifying anyone.
 */
package base.listen.ad;

import android.view.View;

import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class MyCsjSplashAdListener implements TTAdNative.SplashAdListener {
    /**
     * Receiver of all navigation and display events; null is tolerated at every call site.
     */
    private SimpleADListener mSimpleADListener;

    public MyCsjSplashAdListener(SimpleADListener simpleADListener) {
        mSimpleADListener = simpleADListener;
    }

    @Override
    public void onError(int code, String message) {
        MyLogUtil.e(message);
        if (mSimpleADListener != null) {
            mSimpleADListener.onToMain();
        }
    }

    @Override
    public void onTimeout() {
        MyLogUtil.i("开屏广告加载超时");
        if (mSimpleADListener != null) {
            mSimpleADListener.onToMain();
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad is handled like a load failure, so the caller still moves on through onToMain.
        if (ad == null) {
            MyLogUtil.i("ad is null !");
            if (mSimpleADListener != null) {
                mSimpleADListener.onToMain();
            }
            return;
        }
        View view = ad.getSplashView();

        // An ad without a splash view cannot be shown, so it also exits through onToMain and no
        // listeners are attached to it.
        if (view == null) {
            if (mSimpleADListener != null) {
                mSimpleADListener.onToMain();
            }
            return;
        }
        // onADPresent runs before the view is delivered. Both calls are skipped when there is no
        // receiver, but the listeners below are still attached.
        if (mSimpleADListener != null) {
            mSimpleADListener.onADPresent();
            mSimpleADListener.onSplashAdLoad(view);
        }
        initInteractionListener(ad);
        initDownloadListener(ad);
    }

    private void initInteractionListener(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                MyLogUtil.i("onAdClicked 开屏广告点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                MyLogUtil.i("onAdShow 开屏广告展示");
            }

            // Skipping and the countdown ending both lead to onToMain, the same exit as a load
            // failure.
            @Override
            public void onAdSkip() {
                MyLogUtil.i("onAdSkip 开屏广告跳过");
                if (mSimpleADListener != null) {
                    mSimpleADListener.onToMain();
                }
            }

            @Override
            public void onAdTimeOver() {
                MyLogUtil.i("onAdTimeOver 开屏广告倒计时结束");
                if (mSimpleADListener != null) {
                    mSimpleADListener.onToMain();
                }
            }
        });
    }

    private void initDownloadListener(TTSplashAd ad) {
        // Download toasts are wired only for ads whose interaction type is download; any other ad
        // gets no download listener.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                // This flag is kept per listener, so the "downloading" toast appears once per ad,
                // while the pause and failure toasts show on every such event.
                boolean hasShow = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!hasShow) {
                        MyToastUtils.show("下载中...");
                        hasShow = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    MyToastUtils.show("下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    MyToastUtils.show("下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }

}
