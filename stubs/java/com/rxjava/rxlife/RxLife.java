// Stand-in for RxLife (com.rxjava.rxlife), not served on Maven Central: only the members this app calls.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Use as {@code observable.as(RxLife.asOnMain(owner))}. */
public final class RxLife {
    private RxLife() {
    }

    /** Delivers on the main thread and disposes when the owner reaches ON_DESTROY. */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(final LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }
}
