package com.quarorex.beststitcher.httpNew;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for Rx requests: wraps the throwable in an {@link ErrorInfo} for {@link #onError}.
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;
}
