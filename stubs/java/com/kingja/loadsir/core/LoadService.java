// Stand-in for LoadSir (com.kingja.loadsir), not served on Maven Central: only the members this app calls.
package com.kingja.loadsir.core;

import android.os.Handler;
import android.os.Looper;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

/**
 * Switches the state page of one registered target. Calls from other threads are posted to the
 * main thread.
 */
public class LoadService {
    private final LoadLayout mLoadLayout;

    LoadService(LoadLayout loadLayout) {
        mLoadLayout = loadLayout;
    }

    public void showCallback(final Class<? extends Callback> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mLoadLayout.showCallback(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mLoadLayout.showCallback(callback);
                }
            });
        }
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public LoadLayout getLoadLayout() {
        return mLoadLayout;
    }
}
