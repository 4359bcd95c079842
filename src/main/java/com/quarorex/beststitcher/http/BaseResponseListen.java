package com.quarorex.beststitcher.http;

import com.lzy.okgo.model.Response;

public interface BaseResponseListen<T> {
    void onSuccess(String userInfo);

    void onError(Response<T> response, String userInfo);
}
