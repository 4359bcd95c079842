package com.garlator.sharelogin.wechat;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Receives WeChat login (SendAuth) responses from WeChatHandlerActivity. The app starts no WeChat
 * login, so a response is only logged.
 */
public class WeChatLoginManager {
    private static final String TAG = "WeChatLoginManager";

    public static void onLoginResp(SendAuth.Resp resp) {
        Log.d(TAG, "login resp: errCode=" + resp.errCode + ", state=" + resp.state);
    }

    /**
     * Reads the auth code of a successful login; a failed or cancelled one has none.
     */
    public static void parseLoginResp(SendAuth.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.d(TAG, "login ok, auth code received: " + (resp.code != null && !resp.code.isEmpty()));
        } else {
            Log.d(TAG, "login failed: errCode=" + resp.errCode + ", " + resp.errStr);
        }
    }
}
