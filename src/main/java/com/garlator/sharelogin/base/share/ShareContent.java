package com.garlator.sharelogin.base.share;

/**
 * What to share. getShareType() tells the kind: 1 text, 2 picture, 3 web page, 4 music,
 * 5 emoji. Each kind overrides the getters it needs; the others return null.
 */
public abstract class ShareContent {

    public abstract int getShareType();

    public String getTitle() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public String getURL() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getMusicUrl() {
        return null;
    }
}
