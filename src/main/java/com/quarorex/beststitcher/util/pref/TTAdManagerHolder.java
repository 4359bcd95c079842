package com.quarorex.beststitcher.util.pref;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the CSJ (Pangle) SDK: init once from the Application, then get() the ad manager.
 */
public class TTAdManagerHolder {
    /** The app id registered on the CSJ console; a placeholder like the code ids in AdsHelper. */
    private static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(CSJ_APP_ID).build());
            sInit = true;
        }
    }
}
