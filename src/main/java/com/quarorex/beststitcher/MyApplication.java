package com.quarorex.beststitcher;

import android.app.Application;
import android.graphics.Bitmap;

import base.loadsir.EmptyCallback;
import base.loadsir.EmptyCallbackShowTop;
import base.loadsir.ErrorCallback;
import base.loadsir.ErrorCallbackShowTop;
import base.loadsir.LoadingCallback;
import base.loadsir.TimeoutCallbackShowTop;
import base.ui.MyTitleBarLightStyle;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.garlator.sharelogin.ShareBlock;
import com.hjq.bar.TitleBar;
import com.kingja.loadsir.core.LoadSir;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.quarorex.beststitcher.http.SafeHostnameVerifier;
import com.quarorex.beststitcher.http.SafeTrustManager;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.util.ad.AppOpenManager;
import com.quarorex.beststitcher.util.pref.MyUtil;
import com.quarorex.beststitcher.util.pref.TTAdManagerHolder;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * The application: sets up the libraries once per process and holds the state the stitch screens
 * share (the picked images, their bitmaps and the cut points between them).
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static boolean x5Enabled = false;

    /** The picked images, in stitch order. */
    public static List<LocalMedia> extraImageList = new ArrayList<>();
    /** The decoded pictures of extraImageList, in the same order. */
    public static List<Bitmap> bitmapList = new ArrayList<>();
    /** The cut points of each picture against the previous one. */
    public static ArrayList<MatchHelper.Point> matchLocList = new ArrayList<>();

    public static int mSubtitleHeight = 100;
    public static int mSubtitleMinHeight;
    public static int width;
    public static int height;
    /** dp taken off the screen width by the list views of the stitch editor. */
    public static float picForListWidth = 60;
    public static String CACHE_PATH_MOSAIC;
    public static AppOpenManager mAppOpenManager;

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isX5Enabled() {
        return x5Enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MyToastUtils.init(this);
        mSubtitleMinHeight = MyComUtil.dp2px(this, 10);
        MMKV.initialize(this);
        ShareBlock.getInstance().initWeChat(MyUtil.getWeChatSdkAppId(), null);
        initHttp();
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallbackShowTop())
                .addCallback(new EmptyCallbackShowTop())
                .addCallback(new TimeoutCallbackShowTop())
                .commit();
        TitleBar.setDefaultInitializer(new MyTitleBarLightStyle());
        UMConfigure.preInit(this, getString(R.string.umeng_app_key), MyUtil.getChannel());
        TTAdManagerHolder.init(this);
        if (MyUtil.isChannelGoogle()) {
            mAppOpenManager = new AppOpenManager(this);
        }
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                x5Enabled = isX5;
            }
        });
    }

    /**
     * One OkHttp client for OkGo and RxHttp. An update check or a config request may fail after
     * its screen is gone; RxJava then hands the error here instead of ending the app.
     */
    private void initHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(new SafeHostnameVerifier());
        try {
            SafeTrustManager trustManager = new SafeTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            MyLogUtil.e("initHttp " + e);
        }
        OkHttpClient client = builder.build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        RxHttp.init(client);
        RxJavaPlugins.setErrorHandler(throwable -> MyLogUtil.e("RxJava " + throwable));
    }
}
