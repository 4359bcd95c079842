/*
 * Receives WeChat SDK payment callbacks. onCreate and onNewIntent pass the incoming intent to an
 * IWXAPI built from the configured app id, and the SDK then calls onResp. For pay responses, the
 * error code becomes a message string that is logged and sent to the web layer as an
 * actionPayWeChat WebBean, after which the activity finishes. Requests are ignored, and other
 * response types are only logged.
 */
package com.quarorex.beststitcher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.BaseManager;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;
import base.web.WebBean;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI mWXAPI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogUtil.i("WXEntryActivity: onCreate");
		// Without an app id no API can be built, so the activity shows a toast and closes before
		// handling any intent.
		String weChatSdkAppId = MyUtil.getWeChatSdkAppId();
		if (TextUtils.isEmpty(weChatSdkAppId)) {
			MyToastUtils.show("weChatSdkAppId should not null !");
			finish();
			return;
		}
		mWXAPI = WXAPIFactory.createWXAPI(this, weChatSdkAppId, true);
		mWXAPI.registerApp(weChatSdkAppId);

		try {
			Intent intent = getIntent();
			// The SDK parses the intent and, for a response, calls onResp on this activity.
			mWXAPI.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest callback delivered to the existing
		// instance.
		setIntent(intent);
		mWXAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		String grade = "onResp --> : " + baseResp.toString();
		MyLogUtil.i(grade);

		// Only pay responses reach the web layer; any other type is just logged above.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String msgResult = getMsgResult(baseResp.errCode);
			MyLogUtil.e(msgResult);

			notifyToWeb(baseResp.errCode, msgResult);
		}
	}

	private String getMsgResult(int resultCode) {
		String msgResult;

		switch (resultCode) {
			case BaseResp.ErrCode.ERR_OK:                               // 成功
                msgResult = MyUtil.getString(R.string.errcode_pay_success);
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL:                      // 用户取消
                msgResult = MyUtil.getString(R.string.errcode_cancel_by_user);
				break;

			case BaseResp.ErrCode.ERR_COMM:                             // 通用错误
                msgResult = MyUtil.getString(R.string.errcode_pay_wx_error);
				break;

			default:
				msgResult = "mResultStatusCode has no default";
				break;
		}

        // The raw code is always included; for example, ERR_OK (0) yields "wx pay --> resultCode:
        // 0 ,msgResult: " followed by the success string.
        return "wx pay --> resultCode: " + resultCode + " ,msgResult: " + msgResult;
	}

	/**
	 * Sends the payment result to the web layer and closes this activity.
	 */
	private void notifyToWeb(int statusCode, String message) {
		WebBean webBean = new WebBean();
		webBean.setAction("actionPayWeChat");
		webBean.setStatus(statusCode);
		webBean.setMessage(message);

		BaseManager.getInstance().sendNotify(webBean);

		// The activity closes only after the web layer has been notified, so each pay response
		// ends it.
		finish();
	}

}
