package com.garlator.sharelogin;

/**
 * Share/login configuration, set once by the app: the WeChat app id that the WeChat share manager
 * and the WeChat callback activity register with.
 */
public class ShareBlock {
    private static final ShareBlock INSTANCE = new ShareBlock();

    private String weChatAppId;

    private ShareBlock() {
    }

    public static ShareBlock getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the WeChat app id. The secret is only needed for a server-side login, which this
     * module does not perform, so it is not kept.
     */
    public ShareBlock initWeChat(String appId, String secret) {
        weChatAppId = appId;
        return this;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }
}
