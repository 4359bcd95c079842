// Stand-in for LoadSir (com.kingja.loadsir), not served on Maven Central: only the members this app calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Frame that holds the original content and puts the chosen state page over it (the content is
 * hidden unless the page asks to keep it visible).
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<>();
    private final View mSuccessView;
    private final Callback.OnReloadListener mOnReloadListener;
    private Class<? extends Callback> mCurrentClass = SuccessCallback.class;
    private Callback mCurrent;

    LoadLayout(Context context, View successView, Callback.OnReloadListener onReloadListener) {
        super(context);
        mSuccessView = successView;
        mOnReloadListener = onReloadListener;
        addView(successView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void showCallback(Class<? extends Callback> callbackClass) {
        if (callbackClass == mCurrentClass) {
            return;
        }
        if (mCurrent != null) {
            mCurrent.onDetach();
            removeView(mCurrent.getRootView(getContext(), this, mOnReloadListener));
            mCurrent = null;
        }
        mCurrentClass = callbackClass;
        if (callbackClass == SuccessCallback.class) {
            mSuccessView.setVisibility(View.VISIBLE);
            return;
        }
        // Any Callback class is created on first use through its no-argument constructor; the real
        // LoadSir throws when the class was not registered with its builder beforehand.
        Callback callback = mCallbacks.get(callbackClass);
        if (callback == null) {
            try {
                callback = callbackClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + callbackClass.getName(), e);
            }
            mCallbacks.put(callbackClass, callback);
        }
        View view = callback.getRootView(getContext(), this, mOnReloadListener);
        addView(view);
        mSuccessView.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        mCurrent = callback;
        callback.onAttach(getContext(), view);
    }
}
