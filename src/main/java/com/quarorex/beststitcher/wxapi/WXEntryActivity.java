/*
 * Empty subclass that receives WeChat callbacks through the inherited handler.
 */
package com.quarorex.beststitcher.wxapi;

import com.garlator.sharelogin.wechat.WeChatHandlerActivity;

public class WXEntryActivity extends WeChatHandlerActivity {
}
