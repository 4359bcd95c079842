package com.garlator.sharelogin.base.share;

/**
 * An emoji (animated picture) to share: its bytes in imageData, or else read from its URL.
 */
public class ShareContentEmoji extends ShareContent {
    public byte[] imageData;

    private final String imageUrl;

    public ShareContentEmoji(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getShareType() {
        return 5;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
