/*
 * Resolves the app's channel string, looking first in a static cache, then in default
 * SharedPreferences, and finally in the name of a META-INF entry inside the installed APK.
 * getChannel tries these sources in that order and stops at the first non-empty one. A value found
 * in the APK is written back to preferences, so later launches skip the zip scan. If every source
 * is empty, it returns "picstitcher", and that fallback is not cached.
 */
package com.quarorex.beststitcher.apptool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManagerHelper {
    /**
     * Process-wide cache. Null or empty means not resolved yet, so getChannel falls through to the
     * slower sources.
     */
    private static String mChannel;
    private static final String CHANNEL_KEY = "dbchannel";
    private static final String CHANNEL_VERSION_KEY = "channel_version";

    // The channel is taken from a META-INF entry named "<channelKey>_<channel>" inside the APK.
    private static String getChannelFromApk(Context context, String channelKey) {
        String channel = "";
        String startWith = "META-INF/" + channelKey;
        String keyAndChannel = "";
        ZipFile apkZip = null;
        Enumeration<?> enumeration;
        try {
            apkZip = new ZipFile(context.getApplicationInfo().sourceDir);
            enumeration = apkZip.entries();
            while (enumeration.hasMoreElements()) {
                String entryName = ((ZipEntry) enumeration.nextElement()).getName();
                // Only the first matching entry in zip order is used, and any later matches are
                // ignored.
                if (entryName.startsWith(startWith)) {
                    keyAndChannel = entryName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: "META-INF/dbchannel_google_play" yields "google_play", because only the part
        // before the first underscore is cut off. With no match, "" splits to one element and ""
        // is returned.
        String[] split = keyAndChannel.split("_");
        return split.length >= 2 ? keyAndChannel.substring(split[0].length() + 1) : channel;
    }

    private static void saveChannelBySharedPreferences(Context context, String str) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(CHANNEL_KEY, str);
        // The number 15 is saved with the value. The reader accepts only exactly 15, so data saved
        // under any other number reads as empty and causes a rescan of the APK.
        edit.putInt(CHANNEL_VERSION_KEY, 15);
        edit.apply();
    }

    private static String getChannelBySharedPreferences(Context context) {
        String str = "";
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means nothing has ever been saved.
        int i = defaultSharedPreferences.getInt(CHANNEL_VERSION_KEY, -1);
        if (i != -1) {
            if (15 == i) {
                str = defaultSharedPreferences.getString(CHANNEL_KEY, "");
            }
        }
        return str;
    }

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }
        // mChannel is still empty here, so the next call repeats the whole lookup.
        return "picstitcher";
    }
}
