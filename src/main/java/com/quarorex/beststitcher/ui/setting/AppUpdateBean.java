/*
 * Holds the values of an app update check: a status code, whether a newer build exists, update-log
 * and download addresses, an update-from-address flag, a check code and a force-update flag. Every
 * field is public and also has a plain getter and setter, with no checks or derived values.
 */
package com.quarorex.beststitcher.ui.setting;

public class AppUpdateBean {

    /**
     * Fields that are never set keep Java defaults: 0 for code, false for each boolean and null
     * for each string.
     */
    public int code;
    public boolean has_new;
    public String url_updatelog;
    public String url_download;
    public boolean update_from_url;
    public String check_code;

    public boolean force_update;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHas_new() {
        return has_new;
    }

    public void setHas_new(boolean has_new) {
        this.has_new = has_new;
    }

    public String getUrl_updatelog() {
        return url_updatelog;
    }

    public void setUrl_updatelog(String url_updatelog) {
        this.url_updatelog = url_updatelog;
    }

    public String getUrl_download() {
        return url_download;
    }

    public void setUrl_download(String url_download) {
        this.url_download = url_download;
    }

    public boolean isUpdate_from_url() {
        return update_from_url;
    }

    public void setUpdate_from_url(boolean update_from_url) {
        this.update_from_url = update_from_url;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }
}
