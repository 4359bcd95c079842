/*
 * Fills a LoadingView with the loading_view layout and binds its child views. Each constructor
 * registers the instance as a listener on its own notifier. The first onFinishInflate inflates the
 * layout into this view and fires that notifier, and onViewChanged then finds flashpoint and
 * loadText by id and starts the animation at once.
 */
package com.quarorex.beststitcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarorex.beststitcher.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingView_ extends LoadingView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public LoadingView_(Context context) {
        super(context);
        registerListeners();
    }

    public LoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public LoadingView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerListeners();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being added twice if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.loading_view, this);
            notifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void registerListeners() {
        // The static register call targets whichever notifier is current, so this instance's is
        // swapped in for the call and the previous one restored.
        OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        OnViewChangedNotifier.replaceNotifier(notifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type fails only where the result is
        // assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.flashpoint = hasViews.internalFindViewById(R.id.flashpoint);
        this.loadText = hasViews.internalFindViewById(R.id.loadText);
        startLoading();
    }

}
