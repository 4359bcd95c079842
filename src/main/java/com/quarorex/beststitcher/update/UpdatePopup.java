/*
 * Shows a centered update dialog built from an AppUpdateBean and runs the update from it. A tap on
 * the progress bar either opens the app's Google Play listing or, when the bean asks for a direct
 * download, requests phone-state and storage permissions. The permission success callback starts
 * one MyDownloadManager download, whose progress and completion callbacks then drive the bar. The
 * manager field is the shared state: it stays set while a download exists and is cleared on a
 * download error so the next tap retries. A tap after completion reaches the install step instead
 * of starting a second download.
 */
package com.quarorex.beststitcher.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import base.permission.PermissionListen;
import base.utils.MyApkUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.setting.AppUpdateBean;
import com.quarorex.beststitcher.util.pref.MyPermissionUtil;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.io.File;
import java.util.List;

/**
 * 描述 升级UpdatePopup
 */

public class UpdatePopup extends CenterPopupView implements View.OnClickListener, MyOnDownloadListener, PermissionListen{

    /**
     * Set by doneReality and null until a download completes; success passes it to the installer
     * once the bar reports finished.
     */
    private File mDownloadApkFile;
    private AppUpdateBean mDataBean;
    private AppCompatImageView mImgClose;
    public FlikerProgressBar mFlikerProgressBar;
    /**
     * Non-null from the first download start until error(Exception) clears it; while it is set,
     * initDownload starts no second download.
     */
    private MyDownloadManager mDownloadManager;
    private Activity mActivity;
    /**
     * Copied from the bean in onCreate; when true the close button is hidden and gets no listener.
     */
    private boolean booForcedUpgrade;

    public UpdatePopup(Context context, AppUpdateBean dataBean) {
        super(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here. The activity is needed later for the permission request and for
        // startActivity.
        mActivity = (Activity) context;
        mDataBean = dataBean;
    }

    public FlikerProgressBar getProgressBar(){
        return mFlikerProgressBar;
    }

    /**
     * Returns null until a permitted tap has started a download, and again after a download error.
     */
    public MyDownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //强制更新
        booForcedUpgrade = mDataBean.isForce_update();
        //更新提示内容
        String url_updatelog = mDataBean.getUrl_updatelog();

        TextView tvContent = findViewById(R.id.tv_content);
        // A null or empty update log hides the text view instead of showing a blank area.
        if (TextUtils.isEmpty(url_updatelog)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(url_updatelog);
            tvContent.setVisibility(View.VISIBLE);
        }

        mImgClose = findViewById(R.id.img_close);
        // In forced mode the img_close case in onClick cannot fire, because the button is hidden
        // and has no listener. Together with the back-press and outside-touch settings in
        // UpdateUtil, updateFromMarket's dismiss is the exit left in this code.
        if (booForcedUpgrade) {
            mImgClose.setVisibility(View.GONE);
        } else {
            mImgClose.setVisibility(View.VISIBLE);
            mImgClose.setOnClickListener(this);
        }

        mFlikerProgressBar = findViewById(R.id.round_flikerbar);
        mFlikerProgressBar.setOnClickListener(this);
    }

    @Override
    public void start() {

    }

    /**
     * Runs once per tap after the permissions are granted. The first tap starts the download.
     * Later taps reach initDownload with a manager already set, so nothing restarts, and if the
     * bar reports finished, the file stored by doneReality is installed. On the first tap the
     * finish check runs right after the download begins, so it normally does nothing.
     */
    @Override
    public void success(List<String> permissions) {
        //下载apk
        String apkUrl = mDataBean.getUrl_download();
        MyLogUtil.e("apk url: " + apkUrl);
        initDownload(apkUrl, "stitcher.apk");

        //更新完成-加载完成
        if(mFlikerProgressBar.isFinish()){
            MyApkUtil.installApk(getContext(), MyUtil.getMyAuthority(), mDownloadApkFile);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void error(List<String> permissions) {

    }

    @Override
    public void error(Exception e) {
        // A failed download can be started again with the next tap.
        mDownloadManager = null;
        // The bar is toggled here just as initDownload toggled it when the download started.
        mFlikerProgressBar.toggle();
        MyToastUtils.show(R.string.download_error);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_update_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.round_flikerbar:
                //是否从应用市场下载
                if (!mDataBean.isUpdate_from_url()) {
                    updateFromMarket();
                    return;
                }
                //申请权限
                MyPermissionUtil permission = new MyPermissionUtil(mActivity, this);
                permission.reqPermission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * 应用市场更新
     */
    private void updateFromMarket() {
        try {
            // The market URI names this app's own package, so the store opens its listing.
            // setPackage limits the intent to the Play Store app; if that app is missing,
            // startActivity throws and the catch shows a toast.
            Uri uri = Uri.parse("market://details?id=" + MyUtil.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            MyToastUtils.show(R.string.pt_go_google_play_invalid);
        }
        // Dismissal happens whether or not the store opened.
        dismiss();
    }
    /**
     * 初始化下载器
     */
    private void initDownload(String url, String fileName) {
        // The null check keeps repeated taps from starting parallel downloads; the bar is toggled
        // only when a new download actually begins.
        if (mDownloadManager == null) {
            mDownloadManager = new MyDownloadManager(mActivity, this, false);
            //下载文件
            mDownloadManager.download(url, fileName);
            mFlikerProgressBar.toggle();
        }
    }

    @Override
    public void downloadingReality(long total, long progress) {
        MyLogUtil.i("progress: " + progress);
        // progress is passed to the bar as is and total is ignored, so the bar shows the
        // listener's raw progress value.
        if(mFlikerProgressBar!=null)
            mFlikerProgressBar.setProgress(progress);
    }

    @Override
    public void doneReality(File file) {
        if(mFlikerProgressBar!=null)
            mFlikerProgressBar.finishLoad();
        // The bar's finished state and this file are both read by success on a later tap to
        // trigger installation.
        mDownloadApkFile = file;
    }
}
