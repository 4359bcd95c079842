/*
 * Downloads a file with an OkGo GET into the app's download directory. It forwards start,
 * progress, success and error events both to the caller's listener and to a notification listener.
 * Alongside this it keeps CommonPrefs.IS_APK_DOWN_NO_OK in step: true on start and on error, false
 * on success and on cancel. The request is tagged with this manager, so cancel() can stop it
 * through OkGo's tag cancellation.
 */
package com.quarorex.beststitcher.update;

import android.content.Context;

import base.utils.CommonPrefs;
import base.utils.MyLogUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.io.File;

/**
 * Downloading
 */

public class MyDownloadManager extends BaseHttpDownloadManager {
    private MyOnDownloadListener mMyOnDownloadListener;
    private MyNotificationUtilListener mNotificationUtilListener;
    private boolean mBooShowLoading;

    public MyDownloadManager(Context context, MyOnDownloadListener myOnDownloadListener, boolean boo_show_loading) {
        mMyOnDownloadListener = myOnDownloadListener;
        mBooShowLoading = boo_show_loading;

        // The notification listener is built here, so every manager has its own notification
        // helper bound to the given context.
        mNotificationUtilListener = new MyNotificationUtilListener(context);
    }

    @Override
    public void download(String url, String saveFileName) {
        // Tagging with this instance is what lets cancel() find and stop exactly this request.
        GetRequest request = OkGo.<File>get(url).tag(this);
        request.execute(new FileCallback(
                MyUtil.getDownloadPath(), saveFileName) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                openLoading();
                mMyOnDownloadListener.start();
                mNotificationUtilListener.start();

                CommonPrefs.IS_APK_DOWN_NO_OK = true;
            }

            @Override
            public void onSuccess(Response<File> response) {
                closeLoading();
                // A null response returns right away, so neither listener is told and the flag
                // keeps the value onStart set.
                if (response == null) return;
                File file = response.body();
                mMyOnDownloadListener.doneReality(file);
                mNotificationUtilListener.doneReality(file);

                CommonPrefs.IS_APK_DOWN_NO_OK = false;
            }

            @Override
            public void onError(Response<File> response) {
                closeLoading();
                if (response == null) return;
                // An error response without an exception notifies nobody and leaves the flag true
                // from onStart.
                if (response.getException() != null) {
                    Throwable ex = response.getException();
                    ex.printStackTrace();
                    mMyOnDownloadListener.error((Exception) ex);
                    mNotificationUtilListener.error((Exception) ex);

                    CommonPrefs.IS_APK_DOWN_NO_OK = true;

                    MyLogUtil.e(ex.toString());
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1 and becomes a whole percent against a max of 100; for
                // example 0.427 gives 42.
                mMyOnDownloadListener.downloadingReality(100, (int) (progress.fraction * 100));
                mNotificationUtilListener.downloadingReality(100, (int) (progress.fraction * 100));
            }
        });
    }

    @Override
    public void cancel() {
        // Listeners are notified and the flag reset before the network request is cancelled.
        mMyOnDownloadListener.cancel();
        mNotificationUtilListener.cancel();
        CommonPrefs.IS_APK_DOWN_NO_OK = false;

        OkGo.getInstance().cancelTag(this);
    }


    private void closeLoading() {
    }

    private void openLoading() {
    }
}
