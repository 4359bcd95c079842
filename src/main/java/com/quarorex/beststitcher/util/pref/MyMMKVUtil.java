/*
 * Gives every caller one shared MMKV store with a fixed ID, opened lazily in multi-process mode so
 * the app's other processes see the same data.
 */
package com.quarorex.beststitcher.util.pref;

import com.tencent.mmkv.MMKV;

public class MyMMKVUtil {

    private static volatile MMKV instance = null;

    public static MMKV getInstance() {
        if (instance == null) {
            synchronized (MyMMKVUtil.class) {
                if (instance == null) {
                    instance = MMKV.mmkvWithID("com.quarorex.beststitcher", MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        return instance;
    }
}
