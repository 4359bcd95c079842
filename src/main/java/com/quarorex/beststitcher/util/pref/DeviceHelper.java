/*
 * Gathers device identifiers, screen size, OS version and package facts from Android system
 * services, mostly through the application context. getUdid tries the identifier getters in order
 * of preference and passes the first non-empty one to SecurityHelper.getMd5String, so callers
 * receive that digest rather than a raw ID. The IMEI and MAC getters catch failures and return
 * null, which lets that chain fall through to the next source. The install helpers hand an APK
 * file to the system installer through a FileProvider URI.
 */
package com.quarorex.beststitcher.util.pref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import base.utils.MyLogUtil;

import com.quarorex.beststitcher.MyApplication;

import java.io.File;

public class DeviceHelper {

    private static DeviceHelper instance;

    public static DeviceHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceHelper.class) {
                if (instance == null) {
                    instance = new DeviceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备唯一ID
     */
    public String getUdid() {
        String udid;
        // On Android 10 (API 29) and above the OAID cached in MyUtil.MSA_OAID is used, which stays
        // empty until MiitHelper stores one; below that the IMEI is read.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            udid = MyUtil.getInstance().MSA_OAID;
        } else {
            udid = DeviceHelper.getInstance().getDeviceId();  //IMEI
        }
        // Null or empty results fall back to the MAC address, then to ANDROID_ID; e.g. on API 28
        // without phone permission getDeviceId yields null, so the MAC is tried next.
        if (TextUtils.isEmpty(udid)) {
            udid = DeviceHelper.getInstance().getMacAddress();
            if (TextUtils.isEmpty(udid)) {
                udid = DeviceHelper.getInstance().getAndroidId();
            }
        }
        // Whichever source won is digested here; if every source came back empty, that empty or
        // null value is what gets handed over.
        String md5Udid = new SecurityHelper().getMd5String(udid);
        return md5Udid;
    }

    /**
     * 获取IMEI
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        TelephonyManager telephonyManager =
                (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Throws SecurityException without READ_PHONE_STATE; the catch turns that into
                // null, so getUdid falls back and MiitHelper requests the permission.
                return telephonyManager.getDeviceId();
            } catch (Exception e) {
                MyLogUtil.e("getDeviceId: " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取Mac地址
     */
    public String getMacAddress() {
        try {
            Context context = MyApplication.getInstance().getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service makes this throw; the catch logs it and returns null.
            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取AndroidId唯一设备号
     */
    public String getAndroidId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备系统版本号
     */
    public String getDeviceSystemVer() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备宽度（px）
     */
    public int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the default display, whose widthPixels is then
        // returned.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取设备高度（px）
     */
    public int getDeviceHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 根据包名，判断应用是否安装
     */
    public boolean isInstallApp(Context context, String packageName) {
        try {
            // An empty or null package name is reported as installed; otherwise getPackageInfo
            // throws for an unknown package and the catch returns false.
            if (!TextUtils.isEmpty(packageName)) {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void install(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FileProvider wraps the file under the app's authority;
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read it and FLAG_ACTIVITY_NEW_TASK
            // allows starting from a non-activity context. Failures, such as a path outside the
            // provider's roots, are printed and swallowed.
            intent.setDataAndType(FileProvider.getUriForFile(context, MyUtil.getMyAuthority(), new File(apkPath)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isApkExists(String apkPath){
        // A null or empty path gives false without touching the file system.
        if (!TextUtils.isEmpty(apkPath)){
            File file = new File(apkPath);
            if (file.exists())  return true;
        }
        return false;
    }
}
