/*
 * Receives WeChat's callback intents and routes each result, sending login responses to
 * WeChatLoginManager and every other response to WeChatShareManager.parseShare. The SDK handle is
 * built in onCreate from the app id held by ShareBlock, so without an id no intent is handled.
 * Each callback closes the activity once it is done.
 */
package com.garlator.sharelogin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlator.sharelogin.ShareBlock;

/**
 * 微信返回通知activity
 */
public class WeChatHandlerActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = ShareBlock.getInstance().getWeChatAppId();
        if (!TextUtils.isEmpty(appId)) {
            mIWXAPI = WXAPIFactory.createWXAPI(this, appId, true);
            // handleIntent calls back onReq or onResp on this activity, depending on what the
            // intent carries.
            mIWXAPI.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent() below returns the new intent rather than
        // the one that created the activity.
        setIntent(intent);
        if (mIWXAPI != null) {
            mIWXAPI.handleIntent(getIntent(), this);
        }
        // The activity closes even when mIWXAPI is null, so an unhandled intent never leaves it
        // open.
        finish();
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            Log.d("shareLogin", "onResp+" + resp.getType());
            // Only auth responses are cast to SendAuth.Resp. Every other type, including unknown
            // ones, is treated as a share result.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                onLoginResp(authResp);
                //验证登录,获取code
                WeChatLoginManager.parseLoginResp(authResp);
            } else {
                //验证分享结果
                WeChatShareManager.parseShare(resp);
            }
        }
        finish();
    }

    /**
     * Protected so a subclass can override the login hook. parseLoginResp in onResp still runs
     * after it either way.
     */
    protected void onLoginResp(SendAuth.Resp resp) {
        WeChatLoginManager.onLoginResp(resp);
    }
}
