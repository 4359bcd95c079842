/*
 * Turns an OkGo response into a JSON string and routes the result to a BaseResponseListen.
 * convertResponse reads the body bytes and decrypts them unless MyUtil.isDedug() returns true; it
 * yields null if anything throws. onSuccess parses that string as a BaseBean and hands the raw
 * body to the listener only when the code is 0. Every other outcome, and onError too, goes through
 * goError, which logs a message and passes it to the listener's onError. Some code ranges also
 * show a toast.
 */
package com.quarorex.beststitcher.http;

import android.text.TextUtils;

import base.beans.BaseBean;
import base.httpNew.CryptoTongbuUtils;
import base.utils.GsonUtils;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.google.gson.JsonSyntaxException;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.Response;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

/**
 * 响应体为加密数据（调试模式下不加密），需要自解析
 */
public class MyEncryptionCallback extends MyCallback {


    BaseResponseListen<String> mListen;

    public MyEncryptionCallback(BaseResponseListen<String> mListen) {
        this.mListen = mListen;
    }

    /**
     * The whole body is read into memory. A read or decryption failure is only printed and yields
     * null, which onSuccess then treats as an empty body.
     */
    @Override
    public String convertResponse(Response response) {
        String json = null;
        try {
            byte[] bytes = response.body().bytes();
            if (MyUtil.isDedug()) { // 不加密
                // new String(bytes) decodes with the platform default charset, here and in the
                // decrypt branch.
                json = new String(bytes);
            } else { // 默认加密
                bytes = CryptoTongbuUtils.decrypt(bytes);
                json = new String(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLogUtil.i("convertResponse: " + json);
        return json;
    }


    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        // A null response carries no exception, so goError falls back to the generic error text
        // and the listener receives a null response.
        if (response == null){
            goError(response);
            return;
        }
        String body = response.body();
        if (TextUtils.isEmpty(body)) {
            goError(response);
            return;
        }

        // A body that does not parse into a BaseBean, or that has no code, is treated as a failure
        // with the generic error text.
        BaseBean baseBean = GsonUtils.parseJSON(body, BaseBean.class);
        if (baseBean == null) {
            goError(response);
            return;
        }

        Integer code = baseBean.getCode();
        String message = baseBean.getMessage();
        if (code == null) {
            goError(response);
            return;
        }

        // Code 0 passes the untouched body string on, so the listener parses the full payload
        // itself.
        if (code == 0) {
            mListen.onSuccess(body);
        } else {
            // Codes 1 to 999 toast only their first digit; for example, 404 becomes
            // "404".substring(0, 1), which is "4". Codes 1000 to 9999, negative codes and codes
            // above 29999 reach the last branch and raise no toast.
            if (code >= 1 && code <= 999) {
                goError(response, message);
                String string = code.toString();
                string = string.substring(0, 1);
                MyToastUtils.show(MyUtil.getString(R.string.response_error) + " " + string);
            } else if (code >= 10000 && code <= 19999) {
                goError(response, message);
                MyToastUtils.show(MyUtil.getString(R.string.response_error) + " 10");
            } else if (code >= 20000 && code <= 29999) {
                goError(response, message);
                MyToastUtils.show(message);
            } else {
                goError(response, message);
            }
        }
    }


    /**
     * 请求网络失败调用
     */
    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        // Network-level failures: the listener gets a message derived from the exception through
        // getErrorInfo.
        super.onError(response);
        goError(response);
    }


    /**
     * Without an exception, the message is the generic error resource; otherwise it is text mapped
     * from the exception type.
     */
    private void goError(com.lzy.okgo.model.Response<String> response) {
        if (response == null || response.getException() == null) {
            goError(response, MyUtil.getString(R.string.response_error));
        } else {
            goError(response, getErrorInfo(response.getException()));
        }
    }

    private void goError(com.lzy.okgo.model.Response<String> response, String error) {
        MyLogUtil.e(error);
        mListen.onError(response, error);
    }


    /**
     * Maps exception types to user-facing strings. No host or a refused connection gives the
     * network-availability text, and either timeout type gives the timeout text. An
     * HttpStatusCodeException whose localized message is "416", or a JSON syntax error, gives the
     * generic error. Other types use the exception's own message. An empty mapped string falls
     * back to getMessage(), which may still be null.
     */
    public String getErrorInfo(Throwable throwable) {
        String errorInfo;
        if (throwable instanceof UnknownHostException) { // 网络未连接
            errorInfo = MyUtil.getString(R.string.pic_other_confirm_net_is_available);
        } else if (throwable instanceof SocketTimeoutException) { //网络超时
            errorInfo = MyUtil.getString(R.string.response_timeout);
        } else if (throwable instanceof TimeoutException) { //调用超时
            errorInfo = MyUtil.getString(R.string.response_timeout);
        }else if (throwable instanceof ConnectException) { // 未连接网络
            errorInfo = MyUtil.getString(R.string.pic_other_confirm_net_is_available);
        }else if (throwable instanceof HttpStatusCodeException) {
             if ("416".equals(throwable.getLocalizedMessage())) {
                errorInfo = MyUtil.getString(R.string.response_error);
            } else {
                errorInfo = throwable.getMessage();
            }
        } else if (throwable instanceof JsonSyntaxException) { // Gson解析出错
            errorInfo = MyUtil.getString(R.string.response_error);
        } else if (throwable instanceof ParseException) { // 解析出错
            errorInfo = throwable.getMessage();
        } else { // 其余错误
            errorInfo = throwable.getMessage();
        }
        if (TextUtils.isEmpty(errorInfo)) {
            errorInfo = throwable.getMessage();
        }
        return errorInfo;
    }
}
