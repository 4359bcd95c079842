/*
 * Shows a web page inside a titled screen using the Tencent X5 WebView. It reads the URL, an
 * optional user-agent suffix and the left and center title texts from the launching Intent. It
 * refuses any URL that does not start with "http", then configures cache, JavaScript and display
 * settings and loads the page. A chrome client passes load progress to a progress bar. initData
 * depends on initBefore having read the extras and on initUI having bound the views.
 */
package com.quarorex.beststitcher.ui.web;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import base.ui.MyBaseActivity;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

import me.jingbin.progress.WebProgress;

public class WebViewTitleActivity extends MyBaseActivity {

    private BaseWebView mBaseWebView;
    private String mWebUrl;
    private String mWebUa;
    private String mTitleNameLeft;
    private String mTitleNameCenter;
    private AlertDialog mAlertDialogSSL;
    private WebProgress mProgressBar;

    @Override
    protected int initContentView() {
        return R.layout.activity_title_webview;
    }

    @Override
    protected void initUI() {
        whiteStatusBar();
        mBaseWebView = findViewById(R.id.baseWebView);
        mProgressBar = findViewById(R.id.progressBar);

        // The bar is drawn as a gradient from transparent to blue.
        mProgressBar.setColor(MyUtil.getColor(R.color.transparent),MyUtil.getColor(R.color.blue_00B0FF));
    }

    @Override
    protected String getTitleBackText() {
        // Returns the Intent extra read in initBefore, so it is null when the caller sent no such
        // extra.
        return mTitleNameLeft;
    }

    @Override
    protected String getTitleCenter() {
        return mTitleNameCenter;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        //接收传值
        Intent intent = getIntent();
        // These keys must match the ones the launching code puts into the Intent; a missing key
        // yields null.
        mWebUrl = intent.getStringExtra("BaseWebViewUrl");
        mWebUa = intent.getStringExtra("webUa");
        mTitleNameLeft = intent.getStringExtra("titleNameLeft");
        mTitleNameCenter = intent.getStringExtra("titleNameCenter");
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(mWebUrl) || !mWebUrl.startsWith("http")) {
            MyToastUtils.show("mWebUrl should startsWith http !");
            finish();
            return;
        }

        if (!MyComUtil.isEmpty(mWebUa)) {
            WebSettings ws = mBaseWebView.getSettings();
            // The suffix is appended, not substituted: a default agent "Mozilla/5.0 ..." with
            // mWebUa "app" becomes "Mozilla/5.0 ...,app".
            ws.setUserAgentString(ws.getUserAgentString() + "," + mWebUa);
        }

        //WebSetting
        initWebSettings();
        //WebChromeClient
        mBaseWebView.setWebChromeClient(new MyWebChromeClient());
        // Loading comes last so the first page already uses the settings and reports its progress
        // through the client.
        mBaseWebView.loadUrl(mWebUrl);
    }

    private void initWebSettings() {
        //web版调试
        BaseWebView.setWebContentsDebuggingEnabled(MyUtil.isDedug());
        WebSettings settings = mBaseWebView.getSettings();
        initWebSetOfCache(settings);
        initWebSetOfJs(settings);
        initWebSetOfCompatible(settings);
    }

    private void initWebSetOfCompatible(WebSettings settings) {
        //文字缩放比固定为100%
        settings.setTextZoom(100);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: 不允许混合内容
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置支持多窗口
        settings.setSupportMultipleWindows(true);
    }

    private void initWebSetOfJs(WebSettings settings) {
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //设置JavaScriptCanOpenWindowsAutomatically
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void initWebSetOfCache(WebSettings settings) {
        // An if without braces covers just the next statement, so only the cache mode depends on
        // the debug flag and the remaining settings always run.
        if (MyUtil.isDedug())
            // 2: 不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //使用本地缓存
        settings.setDomStorageEnabled(true);

        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        // The application cache is kept in the app's private cache directory.
        settings.setAppCachePath(getCacheDir().toString());

        //APP开启database存储
        settings.setDatabaseEnabled(true);
    }

    /**
     * 当前页面 Activity 退出时释放 WebView 资源，避免内存泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where initUI never ran and the view was never bound.
        if (mBaseWebView != null) {
            mBaseWebView.destroy();
        }
    }

    /**
     * The inner class is not static, so it can reach the activity's progress bar.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            MyLogUtil.i("web onProgressChanged: " + newProgress);
            // newProgress runs from 0 to 100 and goes straight to the bar.
            mProgressBar.setWebProgress(newProgress);
        }
    }
}
