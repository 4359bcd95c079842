/*
 * Gives typed access to one private SharedPreferences file named OtherPref. Each getter returns a
 * field object bound to one key and its default, through which callers read or write that key.
 * Values persist across app restarts, and a default applies only while its key is unset.
 */
package com.quarorex.beststitcher.prefs;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class OtherPref_ extends SharedPreferencesHelper {

    public OtherPref_(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every instance built from any of
        // the app's Contexts opens the same file.
        super(context.getSharedPreferences("OtherPref", Context.MODE_PRIVATE));
    }

    public BooleanPrefField getFirstStitch() {
        // Reads true on a fresh install and stays true until something writes false under
        // firstStitch.
        return booleanField("firstStitch", true);
    }

    public BooleanPrefField getIsFirst() {
        return booleanField("isFirst", true);
    }

    public BooleanPrefField getHasRemoveWaterMark() {
        return booleanField("hasRemoveWaterMark", false);
    }

    public BooleanPrefField getHasRemoveAd() {
        return booleanField("hasRemoveAd", false);
    }

    public BooleanPrefField getHasAdByServer() {
        return booleanField("hasAdByServer", true);
    }
    public BooleanPrefField getHasUpgrade() {
        return booleanField("hasUpgrade", false);
    }

    public StringPrefField getUpgradePrice() {
        return stringField("upgradePrice", "");
    }

    public LongPrefField getEvaluateTime() {
        // Reads as -1 until written; getLastClickRewardIconTime uses the same -1 default.
        return longField("evaluateTime", -1L);
    }

    public IntPrefField getVersionCode() {
        return intField("versionCode", -1);
    }

    public BooleanPrefField getMosaicBackPrompt() {
        return booleanField("mosaicBackPrompt", true);
    }
    public BooleanPrefField getMosaicGuide() {
        return booleanField("mosaicGuide", true);
    }

    public IntPrefField getMosaicType() {
        return intField("mosaicType", 0);
    }
    public BooleanPrefField getRewardAdTip() {
        return booleanField("rewardAdTip", true);
    }
    public BooleanPrefField getReadRewardVideo() {
        return booleanField("readRewardVideo", false);
    }
    public LongPrefField getLastClickRewardIconTime() {
        return longField("lastClickRewardIconTime", -1L);
    }
}
