package base.utils;

import android.util.Log;

/**
 * Log shortcuts with one tag; a null message is logged as "null".
 */
public class MyLogUtil {

    private static final String TAG = "MyLogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
