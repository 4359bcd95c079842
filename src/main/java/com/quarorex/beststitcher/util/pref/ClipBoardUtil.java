/*
 * Reads and empties the system clipboard through the application context, so callers need no
 * Context of their own; one lazily created shared instance, holding no state, serves every caller.
 */
package com.quarorex.beststitcher.util.pref;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.quarorex.beststitcher.MyApplication;

public class ClipBoardUtil {
    private static ClipBoardUtil instance;

    /**
     * Creates the instance on first call; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static ClipBoardUtil getInstance() {
        if (instance == null) {
            synchronized (ClipBoardUtil.class) {
                if (instance == null) {
                    instance = new ClipBoardUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first clip item's text, or the empty string (never null) when there is no
     * manager, no clip, no items, or an item whose text is empty or absent.
     */
    public String getPaste() {
        ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null)
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                if (!TextUtils.isEmpty(text)) {
                    return text.toString();
                }
            }
        return "";
    }

    /**
     * Sets the current clip back, then an empty plain-text clip; any exception is printed and
     * swallowed.
     */
    public void clear() {
        ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null){
            try {
                clipboardManager.setPrimaryClip(clipboardManager.getPrimaryClip());
                clipboardManager.setPrimaryClip(ClipData.newPlainText("",""));
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
