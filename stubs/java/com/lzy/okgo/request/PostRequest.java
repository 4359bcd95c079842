// Stand-in for OkGo (com.lzy.okgo), not served on Maven Central: only the members this app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** POST request; the body is set with {@link #upBytes} (empty when never set). */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    private byte[] bytes = new byte[0];

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(OCTET_STREAM, bytes);
    }
}
