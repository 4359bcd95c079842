/*
 * Builds OkGo requests that emit their converted body through an RxJava Observable. Each overload
 * fills the missing arguments with null and ends in the six-argument method. That method creates
 * the request for the HTTP method, attaches headers and params, installs a JsonConvert and adapts
 * the request with ObservableBody.
 */
package com.quarorex.beststitcher.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class RxUtils {

    /**
     * The Type-based overloads pass null for clazz, which suits generic targets that a Class
     * object cannot express.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type) {
        return request(method, url, type, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Type type, HttpParams params) {
        return request(method, url, type, params, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Type type, HttpParams params, HttpHeaders headers) {
        return request(method, url, type, null, params, headers);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz) {
        return request(method, url, clazz, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz, HttpParams params) {
        return request(method, url, clazz, params, null);
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz, HttpParams params, HttpHeaders headers) {
        return request(method, url, null, clazz, params, headers);
    }

    /**
     * Any method not listed, null included, falls back to GET. When both type and clazz are given,
     * type wins; with neither, JsonConvert is built with no target. The final cast is unchecked,
     * so the element type is whatever the converter produces.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type, Class<T> clazz, HttpParams params, HttpHeaders headers) {
        Request request;
        if (method == HttpMethod.GET) request = OkGo.get(url);
        else if (method == HttpMethod.POST) request = OkGo.post(url);
        else if (method == HttpMethod.PUT) request = OkGo.put(url);
        else if (method == HttpMethod.DELETE) request = OkGo.delete(url);
        else if (method == HttpMethod.HEAD) request = OkGo.head(url);
        else if (method == HttpMethod.PATCH) request = OkGo.patch(url);
        else if (method == HttpMethod.OPTIONS) request = OkGo.options(url);
        else if (method == HttpMethod.TRACE) request = OkGo.trace(url);
        else request = OkGo.get(url);

        request.headers(headers);
        request.params(params);
        if (type != null) request.converter(new JsonConvert<T>(type));
        else if (clazz != null) request.converter(new JsonConvert<T>(clazz));
        else request.converter(new JsonConvert<T>());
        return (Observable<T>) request.adapt(new ObservableBody());
    }
}
