// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central:
// only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point of the SDK. The stand-in keeps the config and hands out one TTAdManager, whose ad
 * requests never reach a server.
 */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** The app id passed to init, or null before init. */
    static String initAppId() {
        TTAdConfig config = sConfig;
        return config == null ? null : config.getAppId();
    }
}
