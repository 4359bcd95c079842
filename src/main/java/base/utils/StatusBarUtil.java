package base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.hjq.bar.TitleBar;

/**
 * Status bar looks. onFullScreen draws the screen under a transparent status bar; statusBarPic
 * does the same and gives the spacer view viewId the status bar's height. whiteStatusBar and
 * onChangeStatusBarColor colour the bar (the colour darkened towards black by alpha, null = 0)
 * with the screen, title views included, kept below it. Icons turn dark on light colours.
 */
public class StatusBarUtil {

    public static void onFullScreen(Activity activity) {
        Window window = prepare(activity);
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void statusBarPic(Activity activity, int viewId) {
        onFullScreen(activity);
        View spacer = activity.findViewById(viewId);
        if (spacer != null) {
            ViewGroup.LayoutParams lp = spacer.getLayoutParams();
            if (lp != null) {
                lp.height = getStatusBarHeight(activity);
                spacer.setLayoutParams(lp);
            }
        }
    }

    public static void whiteStatusBar(Activity activity, View titleView) {
        setColor(activity, Color.WHITE);
    }

    public static void onChangeStatusBarColor(Activity activity, Float alpha, String colorHex, TitleBar titleBar) {
        int color = Color.parseColor(colorHex);
        float amount = alpha == null ? 0f : Math.max(0f, Math.min(1f, alpha));
        setColor(activity, ColorUtils.blendARGB(color, Color.BLACK, amount));
    }

    private static void setColor(Activity activity, int color) {
        Window window = prepare(activity);
        WindowCompat.setDecorFitsSystemWindows(window, true);
        window.setStatusBarColor(color);
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(ColorUtils.calculateLuminance(color) > 0.5);
    }

    private static Window prepare(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
