/*
 * Generic JSON envelope holding a status code, a message and a typed payload, with a multi-line
 * toString for logging.
 */
package com.quarorex.beststitcher.http;

import java.io.Serializable;

/**
 * ================================================
 * 框架要求框架中的每个请求需要返回一个实体（可以是String，可以是自定义BaseBean）
 * 对于需要使用Gson解析的数据，我们先使用String接收，然后再解析成具体的实体BaseBean
 * 此类是json数据的基类统一格式，此处根据个人的业务需要自行修改
 * ================================================
 */
public class LzyResponse<T> implements Serializable {
    /**
     * The fixed value keeps serialized instances readable after recompiling. Serialization still
     * fails at runtime if data holds an object that is not serializable.
     */
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
