package com.quarorex.beststitcher.http;

import com.lzy.okgo.callback.AbsCallback;

/**
 * 以String接收响应体，由子类自行解析
 */
public abstract class MyCallback extends AbsCallback<String> {

}
