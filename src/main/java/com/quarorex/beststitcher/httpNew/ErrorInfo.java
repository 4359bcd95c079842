/*
 * Turns a request failure into a message the user can read, chosen by the throwable's type.
 * Unknown-host and connection failures, timeouts, HTTP status errors, and JSON or parse failures
 * each get a fixed text; anything else uses the throwable's own message.
 */
package com.quarorex.beststitcher.httpNew;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

/**
 * A request failure: the throwable plus a message readable by the user.
 */
public class ErrorInfo {
    private final Throwable throwable;
    private final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        this.throwable = throwable;
        String msg;
        // The checks run top to bottom, and the first type that matches picks the text.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            msg = "网络不可用，请检查网络连接";
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
            msg = "网络请求超时，请稍后重试";
        } else if (throwable instanceof HttpStatusCodeException) {
            // The status exception's localized message is put inside the parentheses.
            msg = "服务器异常 (" + throwable.getLocalizedMessage() + ")";
        } else if (throwable instanceof JsonSyntaxException || throwable instanceof ParseException) {
            msg = "数据解析失败";
        } else {
            // A null throwable leaves msg null here, and the next line replaces it.
            msg = throwable == null ? null : throwable.getMessage();
        }
        // Null or empty messages fall back to the generic failure text, so getErrorMsg never
        // returns null or "".
        this.errorMsg = TextUtils.isEmpty(msg) ? "请求失败" : msg;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
