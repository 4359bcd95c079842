/*
 * Static helpers built on the application context for starting screens, reading resources,
 * building file URIs and paths, channel checks and analytics. It also reads and writes the user's
 * settings in MMKV through MyMMKVUtil under fixed keys. The privacy-policy and SSL flags are
 * instance methods on a lazy singleton; everything else is static. Each getter supplies its own
 * default, so an unset key reads as that default. setUserStatus and setWeChatSdkAppId do more than
 * store a value.
 */
package com.quarorex.beststitcher.util.pref;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import base.BaseManager;
import base.utils.MyToastUtils;

import com.garlator.sharelogin.ShareBlock;
import com.luck.picture.lib.entity.LocalMedia;
import com.quarorex.beststitcher.BuildConfig;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.apptool.ChannelManagerHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * The app's shared helpers: starting screens, resources, and the user's settings and state kept in
 * MMKV (VIP status, free saves used, watermark, smart puzzle, mosaic choices, first start).
 */
public class MyUtil {

    /**
     * The key strings are the stored names in MMKV, so renaming one makes the saved value
     * unreadable and its getter returns the default.
     */
    private static final String KEY_USER_STATUS = "userStatus";
    private static final String KEY_APP_STORE_MODE = "appStoreMode";
    private static final String KEY_SUPPORT_PAY = "supportPay";
    private static final String KEY_IS_FIRST = "isFirst";
    private static final String KEY_REMOVE_WATER_MARK = "removeWaterMark";
    private static final String KEY_SMART_PUZZLE = "smartPuzzle";
    private static final String KEY_MOSAIC_GUIDE = "mosaicGuide";
    private static final String KEY_MOSAIC_TYPE = "mosaicType";
    private static final String KEY_PIC_SAVE_TIMES = "picSaveTimes";
    private static final String KEY_WE_CHAT_APP_ID = "weChatSdkAppId";
    private static final String KEY_ALLOW_PRIVACY_POLICY = "allowPrivacyPolicy";
    private static final String KEY_ALLOW_OTHER_SSL = "allowOtherSSL";

    /**
     * volatile makes a fully built instance visible to other threads after the double-checked
     * creation.
     */
    private static volatile MyUtil instance;

    /** The MSA OAID once the SDK has delivered one; empty until then. */
    public String MSA_OAID = "";

    public static MyUtil getInstance() {
        if (instance == null) {
            synchronized (MyUtil.class) {
                if (instance == null) {
                    instance = new MyUtil();
                }
            }
        }
        return instance;
    }

    /**
     * False until the user accepts.
     */
    public boolean hasAllowPrivacyPolicy() {
        return MyMMKVUtil.getInstance().getBoolean(KEY_ALLOW_PRIVACY_POLICY, false);
    }

    public void setAllowPrivacyPolicy(boolean allow) {
        MyMMKVUtil.getInstance().putBoolean(KEY_ALLOW_PRIVACY_POLICY, allow);
    }

    public boolean hasAllowOtherSSL() {
        return MyMMKVUtil.getInstance().getBoolean(KEY_ALLOW_OTHER_SSL, false);
    }

    public void setAllowOtherSSL(boolean allow) {
        MyMMKVUtil.getInstance().putBoolean(KEY_ALLOW_OTHER_SSL, allow);
    }

    /**
     * Every helper uses the application context, not an Activity.
     */
    private static Context context() {
        return MyApplication.getInstance();
    }

    //------------------------------- screens and resources -------------------------------

    public static void startNewActivity(Class<?> cls) {
        startNewActivity(new Intent(), cls);
    }

    public static void startNewActivity(Intent intent, Class<?> cls) {
        // setClass fills in the component, so any extras already on the intent are kept.
        intent.setClass(context(), cls);
        startNewActivity(intent);
    }

    /** Starts from the application context, so the intent gets a new task. */
    public static void startNewActivity(Intent intent) {
        // NEW_TASK is needed because an application context has no task to start the activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    /** The text itself, or "" for null. */
    public static String getString(String text) {
        // Lets callers such as VipResultSuccessDialog pass nullable text straight to setText.
        return text == null ? "" : text;
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** The FileProvider authority declared in the manifest. */
    public static String getMyAuthority() {
        // Must match the provider authority in the manifest, or getUriForFile throws.
        return getPackageName() + ".fileprovider";
    }

    public static Uri file2Uri(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context(), getMyAuthority(), file);
        }
        return Uri.fromFile(file);
    }

    /** The folder downloads (the update APK) go to. */
    public static String getDownloadPath() {
        // Returns null when external storage is unavailable, so the folder falls back to internal
        // storage.
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A readable file path of a picked image: compressed copy, Android Q copy, real path, path. */
    public static String getValidPath(LocalMedia media) {
        // A compressed path counts only when compression happened, because the field can hold a
        // stale value otherwise.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        return media.getPath();
    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    /** v1 / v2 rounded half up to scale decimals. */
    public static double div(double v1, double v2, int scale) {
        // Example: div(2, 3, 2) gives 0.67 and div(10, 3, 2) gives 3.33. A v2 of 0 makes
        // BigDecimal throw ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static void resolveReqError(String error) {
        MyToastUtils.show(error);
    }

    //------------------------------- build and channel -------------------------------

    public static boolean isDedug() {
        return BuildConfig.isDedug;
    }

    public static String getChannel() {
        return ChannelManagerHelper.getChannel(context());
    }

    public static boolean isChannelGoogle() {
        // Case-insensitive substring match, so any channel name containing "google" in any case
        // counts.
        return getChannel().toLowerCase(Locale.ROOT).contains("google");
    }

    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(context(), eventId, label);
    }

    //------------------------------- stored state -------------------------------

    public static boolean getUserStatus() {
        // False (not VIP) until a purchase or restore stores true.
        return MyMMKVUtil.getInstance().getBoolean(KEY_USER_STATUS, false);
    }

    /** Marks the user as VIP (or not); becoming VIP tells every screen through BaseManager. */
    public static void setUserStatus(boolean vip) {
        // The old value is read before the write so the notice is sent only on a false-to-true
        // change. Storing true twice notifies once, and storing false never notifies.
        boolean was = getUserStatus();
        MyMMKVUtil.getInstance().putBoolean(KEY_USER_STATUS, vip);
        if (vip && !was) {
            BaseManager.getInstance().sendNotify("actionUpgradeToVipSuccess");
        }
    }

    /**
     * False by default, which keeps the reward-video offer visible in PeriodFinishDialog.
     */
    public static boolean getAppStoreMode() {
        return MyMMKVUtil.getInstance().getBoolean(KEY_APP_STORE_MODE, false);
    }

    public static void setAppStoreMode(boolean auditing) {
        MyMMKVUtil.getInstance().putBoolean(KEY_APP_STORE_MODE, auditing);
    }

    public static boolean getSupportPay() {
        // Defaults to true, so the VIP offer shows until the flag is set to false.
        return MyMMKVUtil.getInstance().getBoolean(KEY_SUPPORT_PAY, true);
    }

    public static void setSupportPay(boolean support) {
        MyMMKVUtil.getInstance().putBoolean(KEY_SUPPORT_PAY, support);
    }

    public static boolean getIsFirst() {
        // True until setIsFirst(false) is stored.
        return MyMMKVUtil.getInstance().getBoolean(KEY_IS_FIRST, true);
    }

    public static void setIsFirst(boolean first) {
        MyMMKVUtil.getInstance().putBoolean(KEY_IS_FIRST, first);
    }

    public static boolean getRemoveWaterMark() {
        // False by default, so the watermark stays until removal is stored.
        return MyMMKVUtil.getInstance().getBoolean(KEY_REMOVE_WATER_MARK, false);
    }

    public static void putRemoveWaterMark(boolean remove) {
        MyMMKVUtil.getInstance().putBoolean(KEY_REMOVE_WATER_MARK, remove);
    }

    public static boolean getSmartPuzzle() {
        // Smart puzzle is on by default.
        return MyMMKVUtil.getInstance().getBoolean(KEY_SMART_PUZZLE, true);
    }

    public static void putSmartPuzzle(boolean smart) {
        MyMMKVUtil.getInstance().putBoolean(KEY_SMART_PUZZLE, smart);
    }

    public static boolean getMosaicGuide() {
        // True until the guide has been dismissed and false is stored.
        return MyMMKVUtil.getInstance().getBoolean(KEY_MOSAIC_GUIDE, true);
    }

    public static void setMosaicGuide(boolean show) {
        MyMMKVUtil.getInstance().putBoolean(KEY_MOSAIC_GUIDE, show);
    }

    public static int getMosaicType() {
        // 0 is the mosaic type used before the user picks one.
        return MyMMKVUtil.getInstance().getInt(KEY_MOSAIC_TYPE, 0);
    }

    public static void setMosaicType(int type) {
        MyMMKVUtil.getInstance().putInt(KEY_MOSAIC_TYPE, type);
    }

    public static int getPicSaveTimes() {
        // Saves used so far, starting at 0. Callers compare it with the free limit and write back
        // the new count.
        return MyMMKVUtil.getInstance().getInt(KEY_PIC_SAVE_TIMES, 0);
    }

    public static void setPicSaveTimes(int times) {
        MyMMKVUtil.getInstance().putInt(KEY_PIC_SAVE_TIMES, times);
    }

    public static String getWeChatSdkAppId() {
        // "" until an app id has been stored.
        return MyMMKVUtil.getInstance().getString(KEY_WE_CHAT_APP_ID, "");
    }

    public static void setWeChatSdkAppId(String appId) {
        MyMMKVUtil.getInstance().putString(KEY_WE_CHAT_APP_ID, appId);
        // Re-initialises WeChat sharing with the new id each time it is stored, so sharing uses
        // the same id the payment flow gets.
        ShareBlock.getInstance().initWeChat(appId, null);
    }
}
