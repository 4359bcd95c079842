/*
 * Callback contract that receives either the raw successful response body or an error message.
 */
package com.quarorex.beststitcher.http;

import com.lzy.okgo.model.Response;

public interface BaseResponseListen<T> {
    void onSuccess(String responseBody);

    void onError(Response<T> response, String error);
}
