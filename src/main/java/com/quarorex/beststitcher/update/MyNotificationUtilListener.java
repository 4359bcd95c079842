/*
 * Turns download lifecycle events into a single status-bar notification with ID 1011 on the
 * "appUpdate" channel. Progress updates are posted only when the whole percent changes. On
 * completion it shows a tap-to-install notice and also opens the installer right away.
 * jumpInstallPage and showNotification start as true, and nothing in this class changes them.
 */
package com.quarorex.beststitcher.update;

import android.content.Context;
import android.os.Build;

import base.utils.MyApkUtil;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.io.File;

public class MyNotificationUtilListener implements MyOnDownloadListener {

    /**
     * Evaluated once when the class loads; both the FileProvider URI and the installer call use
     * it.
     */
    public static String AUTHORITIES = MyUtil.getMyAuthority();
    private int lastProgress;
    private boolean jumpInstallPage = true;
    private boolean showNotification = true;
    private int smallIcon = R.mipmap.ic_launcher;

    private Context mContext;
    private final MyNotificationUtil mNotificationUtil;
    public String DEFAULT_CHANNEL_ID = "appUpdate";
    public String DEFAULT_CHANNEL_NAME = "下载进度通知";

    public MyNotificationUtilListener(Context context) {
        mContext = context;
        // 1011 has to stay equal to the ID that cancel() passes, or cancelling would leave the
        // notice up.
        mNotificationUtil = new MyNotificationUtil(1011, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME);
    }

    @Override
    public void start() {
        if (showNotification) {
            String title = MyUtil.getString(R.string.start_download);
            String content = MyUtil.getString(R.string.start_download_hint);
            mNotificationUtil.showNotification(mContext, smallIcon, title, content);
        }
    }

    @Override
    public void downloadingReality(long max, long progress) {
        // 检测进度值（apk.size()=-1情况下）
        int percent = (int) (((double) progress / max) * 100);
        // Reposting only on a change caps updates at about one per percent instead of one per
        // progress callback.
        if (lastProgress != percent) {
            lastProgress = percent;

            String title = MyUtil.getString(R.string.start_downloading);
            String content;
            if (percent < 0) {
                content = "";
            } else {
                content = percent + "%";
            }

            // max -1 is passed through to make the bar indeterminate; any other max is treated as
            // a scale of 100.
            mNotificationUtil.showProgressNotification(mContext, smallIcon, title, content, (max == -1) ? -1 : 100, percent);
        }
    }

    @Override
    public void doneReality(File file) {
        // On Q and later the done notice appears even when showNotification is false.
        if (showNotification || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String title = MyUtil.getString(R.string.download_completed);
            String content = MyUtil.getString(R.string.click_hint);
            mNotificationUtil.showDoneNotification(mContext, smallIcon, title, content, AUTHORITIES, file);
        }
        if (jumpInstallPage) {
            // The installer opens directly as well, so the notice is a second way to reach it.
            MyApkUtil.installApk(mContext, AUTHORITIES, file);
        }
    }

    @Override
    public void error(Exception e) {
        if (showNotification) {
            String title = MyUtil.getString(R.string.download_error);
            String content = MyUtil.getString(R.string.continue_downloading);
            mNotificationUtil.showErrorNotification(mContext, smallIcon, title, content);
        }
    }

    @Override
    public void cancel() {
        if (showNotification) {
            // Uses the same hard-coded ID given to MyNotificationUtil in the constructor.
            MyNotificationUtil.cancelNotification(mContext, 1011);
        }
    }
}
