package com.quarorex.beststitcher.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and dp/px helpers. Screen sizes are the full display size in pixels (status and
 * navigation bars included; callers subtract them where needed), or 0 without a context.
 */
public class CommonUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics == null ? 0 : metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return dp2px(context, 24);
    }

    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * getPixelDensity(context) + 0.5f);
    }

    /** dp to pixels without rounding, for sizes below one pixel (FlashpointView's pulse step). */
    public static float dpToPx(Context context, float dp) {
        return dp * getPixelDensity(context);
    }

    public static float getPixelDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
