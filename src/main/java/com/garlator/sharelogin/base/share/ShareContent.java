package com.garlator.sharelogin.base.share;

/**
 * What to share. getShareType() tells the kind: 1 text, 2 picture, 3 web page, 4 music,
 * 5 emoji. Each kind fills the getters it needs and returns null from the others.
 */
public abstract class ShareContent {

    public abstract int getShareType();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getURL();

    public abstract String getImageUrl();

    public abstract String getMusicUrl();
}
