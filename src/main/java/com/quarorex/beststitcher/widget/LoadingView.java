/*
 * Pairs a FlashpointView animation with a text label, starting and stopping the animation and
 * tracking whether it runs.
 */
package com.quarorex.beststitcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingView extends FrameLayout {

    /**
     * flashpoint and loadText are not assigned here; LoadingView_ binds them after inflation, and
     * the methods below fail until it has.
     */
    FlashpointView flashpoint;

    TextView loadText;

    private boolean loading = false;
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        flashpoint.startPulse();
        loading = true;
    }

    public void stopLoading() {
        flashpoint.stopPulse();
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoadText(String text) {
        loadText.setText(text);
    }

    public void setLoadText(int resid) {
        loadText.setText(resid);
    }

}
