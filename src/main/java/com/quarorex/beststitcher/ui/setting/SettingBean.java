/*
 * Holds a settings response as a status code plus a nested DataBean, which carries feature flags
 * (update, ad display, auditing, purchase closing) and a timestamp, each with a plain getter and
 * setter.
 */
package com.quarorex.beststitcher.ui.setting;

public class SettingBean {

    private int code;
    /**
     * This is null until setData is called, so callers of getData() must allow for null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * The class is static, so a DataBean can be created on its own, without an enclosing
     * SettingBean.
     */
    public static class DataBean {

        private boolean ios_update;
        private boolean is_show_ad;
        private boolean is_auditing;
        private boolean close_purchase;
        /**
         * This is stored as a 32-bit signed int, so it cannot hold values above 2147483647.
         */
        private int timestamp;

        public boolean isIos_update() {
            return ios_update;
        }

        public void setIos_update(boolean ios_update) {
            this.ios_update = ios_update;
        }

        public boolean isIs_show_ad() {
            return is_show_ad;
        }

        public void setIs_show_ad(boolean is_show_ad) {
            this.is_show_ad = is_show_ad;
        }

        public boolean isIs_auditing() {
            return is_auditing;
        }

        public void setIs_auditing(boolean is_auditing) {
            this.is_auditing = is_auditing;
        }

        public boolean isClose_purchase() {
            return close_purchase;
        }

        public void setClose_purchase(boolean close_purchase) {
            this.close_purchase = close_purchase;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }
    }
}
