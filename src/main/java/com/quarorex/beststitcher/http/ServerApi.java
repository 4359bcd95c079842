/*
 * Builds the app's POST requests to one server base URL, one endpoint per method. Most methods put
 * their fields in a JSONObject and add an extra "F" field when MyUtil.isDedug() returns true. They
 * then encrypt the JSON bytes with CryptoTongbuUtils and upload them as the raw body. Requests are
 * returned unsent, so the caller executes them and picks the callback. If building or encrypting
 * throws, the error is printed and the initial empty byte array is posted instead.
 */
package com.quarorex.beststitcher.http;

import android.os.Build;

import base.httpNew.CryptoTongbuUtils;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.quarorex.beststitcher.util.pref.MyUtil;

import org.json.JSONObject;

/**
 * ================================================
 * 服务器的所有请求
 * ================================================
 */

public class ServerApi {
    private static final String URL = "http://server.example/picstitcher/api/android/";

    /**
     * Always posts an empty body; no JSON or encryption is involved.
     */
    public static PostRequest<String> getUpgrade() {
        byte[] bytes = new byte[0];

        return OkGo.<String>post(URL + "appupgrade")
                .upBytes(bytes);
    }

    public static PostRequest<String> getHavePurchased(String deviceId) {
        byte[] bytes = new byte[0];

        JSONObject json = new JSONObject();
        try {
            if (MyUtil.isDedug()) json.put("F", "p");
            json.put("oaid", deviceId);
            bytes = CryptoTongbuUtils.encrypy(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>post(URL + "HavePurchased")
                .upBytes(bytes);
    }

    public static PostRequest<String> feedBack(String deviceId, String feedBackEdit, String emailEdit) {
        byte[] bytes = new byte[0];

        JSONObject json = new JSONObject();
        try {
            if (MyUtil.isDedug()) json.put("F", "p");
            json.put("did", deviceId);
            json.put("email", emailEdit);
            json.put("osType", Build.PRODUCT);
            json.put("osDev", Build.MANUFACTURER);
            json.put("version", "1.1.5");
            json.put("advice", feedBackEdit);
            json.put("osVer", Build.VERSION.RELEASE);
            bytes = CryptoTongbuUtils.encrypy(json.toString().getBytes());
            // Logs the encrypted bytes decoded with the default charset.
            MyLogUtil.i("encrypy: " + new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return OkGo.<String>post(URL + "FeedBack")
                .upBytes(bytes);
    }

    /**
     * 获取购买价格
     */
    public static PostRequest<String> getVipPrice() {
        byte[] bytes = new byte[0];

        JSONObject json = new JSONObject();
        try {
            if (MyUtil.isDedug()) json.put("F", "p");
            bytes = CryptoTongbuUtils.encrypy(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>post(URL + "GetThePrice")
                .upBytes(bytes);
    }

    /**
     * 创建支付订单
     */
    public static PostRequest<String> getOrder(String meFrom, String oaid) {
        // Maps the caller's source label to a numeric entry code; the five recognized labels give
        // 1 to 5. Any other value, null included, is logged, toasted and sent as 4, the same code
        // as the settings-page label.
        int entry; // 1:长图拼接, 2:字幕拼接, 3:网页长截图, 4:其余情况,    5:横图拼接
        if ("长图拼接".equals(meFrom)) {
            entry = 1;
        } else if ("字幕拼接".equals(meFrom)) {
            entry = 2;
        } else if ("网页长截图".equals(meFrom)) {
            entry = 3;
        } else if ("设置页面".equals(meFrom)) {
            entry = 4;
        } else if ("横图拼接".equals(meFrom)) {
            entry = 5;
        } else {
            MyLogUtil.e("getOrder meFrom is null !");
            MyToastUtils.show("getOrder meFrom is null !");
            entry = 4;
        }

        byte[] bytes = new byte[0];

        JSONObject json = new JSONObject();
        try {
            if (MyUtil.isDedug()) json.put("F", "p");
            json.put("oaid", oaid);
            json.put("channel", MyUtil.getChannel());
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("version", "1.1.5");
            json.put("entry", entry);
            bytes = CryptoTongbuUtils.encrypy(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>post(URL + "GetOrder")
                .upBytes(bytes);
    }

    /**
     * 取消未支付 orderNo
     */
    public static PostRequest<String> cancelOrder(String orderNo) {
        byte[] bytes = new byte[0];

        JSONObject json = new JSONObject();
        try {
            if (MyUtil.isDedug()) json.put("F", "p");
            json.put("orderNo", orderNo);
            // Logs the plain JSON before it is encrypted.
            MyLogUtil.i("最初 " + new String(json.toString().getBytes()));
            bytes = CryptoTongbuUtils.encrypy(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>post(URL + "CancelOrder")
                .upBytes(bytes);
    }

    /**
     * JSONObject.put with a null value removes the key, so substituting JSONObject.NULL keeps the
     * key present as an explicit JSON null.
     */
    private static Object toSaveNull(Object object) {
        return object == null ? JSONObject.NULL : object;
    }
}
