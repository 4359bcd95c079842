// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central:
// only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Creates ad loaders. Every load answers onError ("no ad") on the main thread after the load call
 * returns, so a splash screen moves on and a banner container stays empty.
 */
public class TTAdManager {
    /** Error code reported for a request that returned no ad. */
    static final int ERROR_CODE_NO_AD = 20001;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            private final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_CODE_NO_AD, noAdMessage(adSlot));
                    }
                });
            }

            @Override
            public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_CODE_NO_AD, noAdMessage(adSlot));
                    }
                });
            }
        };
    }

    private static String noAdMessage(AdSlot adSlot) {
        String appId = TTAdSdk.initAppId();
        String codeId = adSlot == null ? null : adSlot.getCodeId();
        if (appId == null) {
            return "no ad for code id " + codeId + ": TTAdSdk.init was not called";
        }
        return "no ad for code id " + codeId + " (app id " + appId + ")";
    }
}
