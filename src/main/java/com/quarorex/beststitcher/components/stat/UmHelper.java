/*
 * Static shortcuts that send fixed Umeng events for the stitch and edit screens, using names from
 * UmParams.Category. Most methods send a shared event id with a map whose key is that same id and
 * whose value names the action, so one event covers several actions told apart by the attribute.
 * The four stitch-mode methods instead send bare event ids with no attributes.
 */
package com.quarorex.beststitcher.components.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.quarorex.beststitcher.components.stat.UmParams.Category;

import java.util.HashMap;

public class UmHelper {


    /**
     * For example, this sends event "stitch_event" with the attribute {"stitch_event":
     * "stitch_start"}.
     */
    public static void clickStart(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Stitch.EVENT_ID, Category.Stitch.START);
        MobclickAgent.onEvent(context,Category.Stitch.EVENT_ID,  umValues);
    }

    public static void clickSaved(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Stitch.EVENT_ID, Category.Stitch.SAVED);
        MobclickAgent.onEvent(context,Category.Stitch.EVENT_ID,  umValues);
    }

    public static void device(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Stitch.EVENT_ID, Category.Stitch.DEVICE);
        MobclickAgent.onEvent(context,Category.Stitch.EVENT_ID,  umValues);
    }

    /**
     * The raw HashMap holds an Integer value. For example, a count of 3 sends "stitch_event" with
     * {"stitch_count": 3}, the same event id that clickStart uses.
     */
    public static void selectCount(Context context, int count) {
        HashMap umValues = new HashMap<>();
        umValues.put( Category.Stitch.COUNT, count);
        MobclickAgent.onEvent( context,Category.Stitch.STITCH_EVENT_ID,  umValues);
    }

    /**
     * Edit actions go under the "edit_event" key, for example {"edit_event": "edit_begin"}.
     */
    public static void clickEdit(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Edit.EVENT_ID, Category.Edit.BEGIN);
        MobclickAgent.onEvent(context,Category.Edit.EVENT_ID,  umValues);
    }

    public static void clickMosaic(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Edit.EVENT_ID, Category.Edit.MOSAIC);
        MobclickAgent.onEvent(context,Category.Edit.EVENT_ID,  umValues);
    }

    public static void clickMosaicColor(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Edit.EVENT_ID, Category.Edit.MOSAIC_COLOR);
        MobclickAgent.onEvent(context,Category.Edit.EVENT_ID,  umValues);
    }

    public static void clickMosaicSize(Context context) {
        HashMap<String, String> umValues = new HashMap<>();
        umValues.put(Category.Edit.EVENT_ID, Category.Edit.MOSAIC_SIZE);
        MobclickAgent.onEvent(context,Category.Edit.EVENT_ID,  umValues);
    }

    /**
     * Sent without an attribute map; each stitch mode has its own event id.
     */
    public static void clickVertStitch(Context context) {
        MobclickAgent.onEvent(context, Category.VERT_STITCH_EVENT_ID);
    }

    public static void clickHorzStitch(Context context) {
        MobclickAgent.onEvent(context, Category.HORZ_STITCH_EVENT_ID);
    }

    public static void clickAutoStitch(Context context) {
        MobclickAgent.onEvent(context, Category.AUTO_STITCH_EVENT_ID);
    }

    public static void autoStitchFail(Context context) {
        MobclickAgent.onEvent(context, Category.AUTO_FAIL_EVENT_ID);
    }
}
