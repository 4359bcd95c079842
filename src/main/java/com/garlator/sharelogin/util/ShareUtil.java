/*
 * Returns the type followed by the current epoch milliseconds, or only the milliseconds when the
 * type is empty.
 */
package com.garlator.sharelogin.util;

import android.text.TextUtils;

public class ShareUtil {
    public static String buildTransaction(final String type) {
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
