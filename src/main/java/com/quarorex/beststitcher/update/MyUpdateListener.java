/*
 * Two callbacks for an update check: none found, or one available.
 */
package com.quarorex.beststitcher.update;

/**
 * 更新监听
 */
public interface MyUpdateListener {
    void noUpdate();

    void hasUpdate();
}
