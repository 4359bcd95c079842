/*
 * Wraps Toast so callers can show text briefly with one static call that takes a context.
 */
package com.quarorex.beststitcher.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示短时toast
     *
     * @param text 内容
     */
    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
