package com.garlator.sharelogin.base.share;

/**
 * Outcome of a share, reported once the target app returns.
 */
public interface ShareListener {

    void onComplete();

    void onCancel();

    void onError(String msg);
}
