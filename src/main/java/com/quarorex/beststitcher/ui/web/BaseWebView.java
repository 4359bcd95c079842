/*
 * WebView that configures itself when constructed: JavaScript, file access, DOM storage, a cache
 * under the app's cache directory, zoom, and wide-viewport overview layout. Content debugging is
 * switched on or off by MyUtil.isDedug. Downloads are handed to other apps through a browsable
 * view intent. Page navigation goes to a BaseWebViewClient that holds this view.
 */
package com.quarorex.beststitcher.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import base.utils.MyLogUtil;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class BaseWebView extends WebView {
    private static final String TAG = "BaseWebView";

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void reload() {
        // Scrolling to the top is best effort: an exception there is printed, and the reload still
        // runs.
        try {
            scrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.reload();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSaveFormData(false);
        // Lets page scripts open windows without a user gesture.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置适应Html5的一些方法
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        //设置缓存存储路径
        getSettings().setAppCachePath(getContext().getCacheDir().toString());
        //LOAD_DEFAULT模式：
        //如果cache没过期用cache
        //否则从网络上获取
        //LOAD_CACHE_ELSE_NETWORK模式：
        //只要cache存在，就用cache，哪怕过期了。
        //否则就从网络上获取
        //LOAD_NO_CACHE模式：
        //不使用cache，直接从网络上获取
        //LOAD_CACHE_ONLY模式：
        //不使用网络，只从本地加载,没有本地缓存时不会显示任何东西
        //设置使用缓存
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        getSettings().setDatabaseEnabled(true);

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setTextZoom(100);
        setVerticalScrollBarEnabled(false);

        setWebContentsDebuggingEnabled(MyUtil.isDedug());

        // A secure page gets no http scripts; its http pictures still load, so a captured page
        // keeps them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // An http or https url that ends in .apk, or has .apk? before a query (such as
        // /a.apk?v=2), is only logged. Every other download url is opened by whichever app accepts
        // a browsable view intent.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, length) -> {
            MyLogUtil.e("setDownloadListener: "+url);
            if (!(url.startsWith("http")&&(url.endsWith(".apk")||url.contains(".apk?")))){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                MyUtil.startNewActivity(intent);
            }
        });

        // Passing this view to the client lets the client refer back to the view it serves.
        setWebViewClient(new BaseWebViewClient(BaseWebView.this));
    }
}
