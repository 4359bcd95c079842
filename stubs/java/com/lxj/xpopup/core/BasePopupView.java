// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A popup drawn as a full-screen child of the activity's decor view: an optional dim background
 * and the content inflated from getPopupLayoutId (subclasses place getImplLayoutId content).
 * show() inflates the content and runs onCreate once, attaches the view and calls onShow;
 * dismiss() removes it. onDestroy/destroy run when the hosting activity is destroyed.
 */
public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    private boolean mHasShadowBg = true;
    private boolean mHasStatusBarShadow = false;
    private boolean mDismissOnBackPressed = true;
    private boolean mDismissOnTouchOutside = true;
    private View mContentView;
    private boolean mCreated;
    private boolean mShowing;
    private LifecycleEventObserver mLifecycleObserver;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getPopupLayoutId() {
        return 0;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    View addContentView() {
        return LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, true);
    }

    public void setOptions(boolean hasShadowBg, boolean hasStatusBarShadow, boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        mHasShadowBg = hasShadowBg;
        mHasStatusBarShadow = hasStatusBarShadow;
        mDismissOnBackPressed = dismissOnBackPressed;
        mDismissOnTouchOutside = dismissOnTouchOutside;
    }

    public boolean isShow() {
        return mShowing;
    }

    /**
     * Attaches the popup at once with no animation, unlike XPopup, which animates the popup in.
     */
    public BasePopupView show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        });
        return this;
    }

    private void doShow() {
        if (mShowing) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!mCreated) {
            mCreated = true;
            View added = addContentView();
            mContentView = added == this ? getChildAt(getChildCount() - 1) : added;
            onCreate();
        }
        setBackgroundColor(mHasShadowBg ? SHADOW_COLOR : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int top = mHasStatusBarShadow ? 0 : statusBarHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        decor.addView(this, params);
        mShowing = true;
        requestFocus();
        if (mLifecycleObserver == null && activity instanceof LifecycleOwner) {
            mLifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        onDestroy();
                    }
                }
            };
            ((LifecycleOwner) activity).getLifecycle().addObserver(mLifecycleObserver);
        }
        onShow();
    }

    /**
     * Removes the view at once and calls no onDismiss hook, unlike XPopup, which animates the
     * popup out first and then calls onDismiss.
     */
    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!mShowing) {
                    return;
                }
                mShowing = false;
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                }
            }
        });
    }

    public void onDestroy() {
        destroy();
    }

    public void destroy() {
        mShowing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Activity activity = findActivity(getContext());
        if (mLifecycleObserver != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(mLifecycleObserver);
            mLifecycleObserver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mDismissOnTouchOutside && mContentView != null) {
            Rect rect = new Rect();
            mContentView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
