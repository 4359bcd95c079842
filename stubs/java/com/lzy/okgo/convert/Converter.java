// Stand-in for OkGo (com.lzy.okgo), not served on Maven Central: only the members this app calls.
package com.lzy.okgo.convert;

/** Turns the raw OkHttp response into the callback's body type; runs off the main thread. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
