/*
 * Abstract contract for starting a URL download and cancelling it.
 */
package com.quarorex.beststitcher.update;

public abstract class BaseHttpDownloadManager {

    public abstract void download(String url, String saveDir);

    public abstract void cancel();

}
