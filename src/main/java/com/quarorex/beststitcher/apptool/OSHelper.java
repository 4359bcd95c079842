/*
 * Static helpers that read device identifiers, the default locale as a language tag, and whether
 * this app owns the top running task. The three identifier getters turn null results and any
 * exception into "", so their callers always get a non-null string. getLocalLanguage adds a region
 * only for a few languages and lowercases the result.
 */
package com.quarorex.beststitcher.apptool;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

public class OSHelper {
    public static String getAndroidID(Context context) {
        String str = "";
        try {
            // "android_id" is the key of Settings.Secure.ANDROID_ID.
            str = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (str == null) {
                str = "";
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device ID is mapped to "", the same as a failure.
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
            return imsi;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getLocalLanCountry() {
        try {
            // Example: Portuguese in Brazil gives "pt-BR". An empty country gives "pt-".
            return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLocalLanguage() {
        String language;
        try {
            language = Locale.getDefault().getLanguage().toLowerCase();
            // Only es, pt, sv and zh get the region suffix, so zh in Taiwan ends as "zh-tw" while
            // English stays "en".
            if (language.equals("es")) {
                language = getLocalLanCountry();
            } else if (language.equals("pt")) {
                language = getLocalLanCountry();
            } else if (language.equals("sv")) {
                language = getLocalLanCountry();
            } else if (language.equals("zh")) {
                language = getLocalLanCountry();
            }
        } catch (Exception e) {
            // Falls back to English if reading the locale throws.
            language = "en";
        }
        // Locale.US keeps the lowercasing free of locale-specific rules, such as the Turkish
        // dotless i.
        return language.toLowerCase(Locale.US);
    }

    public static boolean isServiceRunning(Context ctx) {
        // The first entry is the most recent task. The result is true only when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);
        if (taskList.size() > 0 && taskList.get(0).topActivity != null
                && ctx.getPackageName().equals(taskList.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }
}
