// Stand-in for OkGo (com.lzy.okgo), not served on Maven Central: only the members this app calls.
package com.lzy.okgo.model;

/** Outcome handed to a callback: the converted body on success, the exception on failure. */
public final class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
