package com.garlator.sharelogin.base.share;

/**
 * A picture to share, given by its URL (http, file:// or drawable://). A thumbnail can be given
 * as bytes (thumbData) or as its own URL (thumbUrl); otherwise it is made from the picture.
 */
public class ShareContentPic extends ShareContent {
    public byte[] thumbData;
    public String thumbUrl;

    private final String imageUrl;

    public ShareContentPic(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getShareType() {
        return 2;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
