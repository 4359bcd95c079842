/*
 * Web view callbacks that log history, handle certificate errors and route non-web url schemes.
 * Outside debug builds, a certificate error falls to the default handling and a toast asks the
 * user to turn off a proxy. In debug builds, it proceeds at once if the user has allowed such
 * pages before. Otherwise it shows a dialog whose confirm button stores that choice and proceeds.
 * http and https urls load in the view, while other schemes are passed to another app.
 */
package com.quarorex.beststitcher.ui.web;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.List;

public class BaseWebViewClient extends WebViewClient {
    private BaseWebView mBaseWebView;
    /**
     * Built on the first certificate error and kept; later errors re-show it instead of building
     * another.
     */
    public AlertDialog mAlertDialogSSL;

    public BaseWebViewClient(BaseWebView baseWebView) {
        mBaseWebView = baseWebView;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        MyLogUtil.i("doUpdateVisitedHistory: " + url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        MyLogUtil.e("onReceivedSslError: " + error.getPrimaryError());
        if (!MyUtil.isDedug()) {
            super.onReceivedSslError(view, handler, error);
            MyToastUtils.show(MyUtil.getString(R.string.please_turn_off_proxy_use));
            return;
        }
        // Once stored, the allowance skips the dialog for every later error, on any page.
        if (MyUtil.getInstance().hasAllowOtherSSL()) {
            handler.proceed();
        } else {
            if (mAlertDialogSSL == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("SSL认证失败，是否继续访问？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyUtil.getInstance().setAllowOtherSSL(true);
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                mAlertDialogSSL = builder.create();
                mAlertDialogSSL.show();
            } else if (mAlertDialogSSL.isShowing()) {
                return;
            } else {
                mAlertDialogSSL.show();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        MyLogUtil.i("shouldOverrideUrlLoading: " + url);
        // HTTP开头的交给WebView处理
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            // For the weixin scheme, the url itself is not passed on. A fixed launcher component
            // is started in a new task, or a toast shows when nothing resolves it. Returning true,
            // here and below, keeps the view from loading the url.
            if (url.startsWith("weixin")) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setComponent(cn);
                if (isInstall(intent)) {
                    intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Intent.ACTION_VIEW);
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    MyToastUtils.show(MyUtil.getString(R.string.no_install_wx));
                }
                return true;
            } else {
                jumpViewIntent(url);
                return true;
            }
        }
    }

    /**
     * Asks the package manager for activities that match the intent under MATCH_DEFAULT_ONLY; any
     * match counts as installed.
     */
    private Boolean isInstall(Intent intent) {
        final PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() > 0;
    }

    private void jumpViewIntent(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            MyUtil.startNewActivity(intent);
            MyLogUtil.i("jumpViewIntent: " + url);
        } catch (Exception e) {
            MyLogUtil.e("jumpViewIntent: " + e.toString());
        }

    }


}
