// Stand-in for MMKV (com.tencent.mmkv): the served library needs its native libmmkv, which does not
// load on a desktop JVM (Robolectric). Only the members this app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * A key-value store, kept in the app's SharedPreferences file named after the store id. Each put
 * is committed before it returns, so values survive a restart of the process.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static volatile Context sContext;

    private final String id;
    private final int prefsMode;

    private MMKV(String id, int prefsMode) {
        this.id = id;
        this.prefsMode = prefsMode;
    }

    /** Opened from the context given to the latest initialize (a test's new Application gets fresh stores). */
    private SharedPreferences prefs() {
        return sContext.getSharedPreferences(id, prefsMode);
    }

    /**
     * Must run before the first store is opened. Returns the folder that holds the stores.
     */
    public static String initialize(Context context) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        return new File(sContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    @SuppressWarnings("deprecation")
    public static MMKV mmkvWithID(String mmapID, int mode) {
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException("Call MMKV.initialize() before opening a store");
        }
        // MODE_MULTI_PROCESS makes a later open re-read the file written by another process.
        int prefsMode = mode == MULTI_PROCESS_MODE ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return new MMKV(mmapID, prefsMode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public MMKV putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
        return this;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
        return this;
    }
}
