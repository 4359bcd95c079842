/*
 * Callbacks for a download's start, progress, finished file, failure and cancellation.
 */
package com.quarorex.beststitcher.update;

import java.io.File;

/**
 * 下载监听
 */
public interface MyOnDownloadListener {

    void start();

    void downloadingReality(long max, long progress);

    void doneReality(File file);

    void error(Exception e);

    void cancel();
}
