package com.quarorex.beststitcher.pay;

import android.app.Activity;
import android.content.Context;

import base.beans.MyPayBean;
import base.utils.CommonPrefs;
import base.utils.MyLogUtil;

import com.quarorex.beststitcher.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat Pay payment for an order the server has signed. The result comes back through
 * WXPayEntryActivity as a BaseManager WebBean "actionPayWeChat".
 */
public class PayWxUtil {
    private final Context mContext;

    public PayWxUtil(Activity activity) {
        mContext = activity != null ? activity : MyApplication.getInstance();
    }

    public void startPay(MyPayBean.DataBean order) {
        // Kept so a cancelled payment can cancel this order on the server.
        CommonPrefs.ORDER_NO_WX = order.getOrderNo();

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, order.getAppId(), true);
        api.registerApp(order.getAppId());
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        // false when WeChat cannot be reached (not installed, or not the signed WeChat app).
        MyLogUtil.i("WeChat pay request sent: " + api.sendReq(req));
    }
}
