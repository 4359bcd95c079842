package com.garlator.sharelogin.base.share;

/**
 * Shares content to one target (an app) and reports the outcome to the listener.
 */
public interface IShareManager {

    void share(ShareContent shareContent, ShareListener shareListener);
}
