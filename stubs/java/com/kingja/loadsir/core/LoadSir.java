// Stand-in for LoadSir (com.kingja.loadsir), not served on Maven Central: only the members this app calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

/**
 * Wraps an activity's content, or a view, in a LoadLayout that can show state pages instead of
 * it. Every LoadLayout creates its own callback instances from their classes, so a callback does
 * not have to be added to the builder to be shown; the builder sets the page shown at register
 * time.
 */
public class LoadSir {
    private static volatile LoadSir sDefault;
    private Class<? extends Callback> mDefaultCallback;

    private LoadSir() {
    }

    public static LoadSir getDefault() {
        if (sDefault == null) {
            synchronized (LoadSir.class) {
                if (sDefault == null) {
                    sDefault = new LoadSir();
                }
            }
        }
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View content;
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        } else {
            throw new IllegalArgumentException("target must be an Activity or a View");
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        LoadLayout loadLayout = new LoadLayout(content.getContext(), content, onReloadListener);
        if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        if (parent != null) {
            parent.addView(loadLayout, index);
        }
        LoadService service = new LoadService(loadLayout);
        if (mDefaultCallback != null) {
            service.showCallback(mDefaultCallback);
        }
        return service;
    }

    public static class Builder {
        private Class<? extends Callback> mDefaultCallback;

        public Builder addCallback(Callback callback) {
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            mDefaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            getDefault().mDefaultCallback = mDefaultCallback;
        }
    }
}
