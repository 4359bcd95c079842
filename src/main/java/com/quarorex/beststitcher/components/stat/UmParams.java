/*
 * String constants naming Umeng pages and events. Screen holds the page names used for page start
 * and end timing. Category holds event ids and attribute values, with Stitch and Edit each
 * grouping an event id and the values UmHelper sends under it.
 */
package com.quarorex.beststitcher.components.stat;

public class UmParams {
    /**
     * The string value is what gets reported, so renaming one splits that page's statistics across
     * two names.
     */
    public static class Screen {

        public static final String HOME="home";
        public static final String SAVE_ACTIVITY = "SaveActivity";
        public static final String STITCH_ACTIVITY = "StitchActivity";
        public static final String PHOTO_GRID_FRAGMENT = "PhotoGridFragment";
        public static final String ABLUM_FRAGMENT = "AlbumFragment";
        public static final String HORSTITCH_ACTIVITY = "HorzStitchActivity";
        public static final String MOSAIC_ACTIVITY = "MosaicActivity";
        public static final String PREVIEW_ACTIVITY = "PreviewActivity";
        public static final String SETTING_ACTIVITY = "SettingActivity";
        public static final String PICTURE_ACTIVITY = "PictureActivity";
    }
    
    public static class Category {

        // 拼接页相关
        public static final class Stitch {
            /**
             * Used by UmHelper both as the event id and as the attribute key for START, SAVED and
             * DEVICE.
             */
            public static final String EVENT_ID = "stitch_event";
            public static final String START = "stitch_start";
            public static final String SAVED = "stitch_saved";
            public static final String DEVICE = "stitch_device";

            /**
             * Holds the same string as EVENT_ID, so count reports land on the same event as the
             * start, saved and device reports.
             */
            public static final String STITCH_EVENT_ID = "stitch_event";
            public static final String COUNT = "stitch_count";
        }

        /**
         * These ids are sent with no attributes.
         */
        public static final String VERT_STITCH_EVENT_ID = "vert_stitch_event";
        public static final String HORZ_STITCH_EVENT_ID = "horz_stitch_event";
        public static final String AUTO_STITCH_EVENT_ID = "auto_stitch_event";
        public static final String AUTO_FAIL_EVENT_ID = "auto_fail_event";


        // 编辑页相关
        public static final class Edit {
            /**
             * Used both as the event id and as the attribute key, with BEGIN and the MOSAIC values
             * as the attribute values.
             */
            public static final String EVENT_ID = "edit_event";
            public static final String BEGIN = "edit_begin";
            public static final String MOSAIC = "edit_mosaic";
            public static final String MOSAIC_COLOR = "edit_mosaic_color";
            public static final String MOSAIC_SIZE = "edit_mosaic_size";
        }
    }
}
