package com.quarorex.beststitcher.pay;

import android.app.Activity;
import android.content.Context;

import base.BaseManager;
import base.beans.MyPayBean;
import base.utils.CommonPrefs;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;
import base.web.WebBean;

import com.quarorex.beststitcher.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat Pay payment for an order the server has signed. The result comes back through
 * WXPayEntryActivity as a BaseManager WebBean "actionPayWeChat"; when WeChat cannot be opened the
 * same notice is sent here with the failure code, so the waiting MyPayHelp always hears back.
 */
public class PayWxUtil {
    private final Context mContext;

    public PayWxUtil(Activity activity) {
        mContext = activity != null ? activity : MyApplication.getInstance();
    }

    public void startPay(MyPayBean.DataBean order) {
        if (order == null) {
            notifyFail(BaseResp.ErrCode.ERR_COMM, "order is null");
            return;
        }
        // Kept so a cancelled payment can cancel this order on the server.
        CommonPrefs.ORDER_NO_WX = order.getOrderNo();

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, order.getAppId(), true);
        api.registerApp(order.getAppId());
        if (!api.isWXAppInstalled()) {
            MyToastUtils.show("请先安装微信");
            notifyFail(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed");
            return;
        }

        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        if (!api.sendReq(req)) {
            notifyFail(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat pay request not sent");
        }
    }

    private void notifyFail(int errCode, String message) {
        MyLogUtil.e("startPay: " + message);
        WebBean webBean = new WebBean();
        webBean.setAction("actionPayWeChat");
        webBean.setStatus(errCode);
        webBean.setMessage(message);
        BaseManager.getInstance().sendNotify(webBean);
    }
}
