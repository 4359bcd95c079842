/*
 * Extends StitchButton so that it inflates its own child layout and wires its views through the
 * AndroidAnnotations runtime. Each constructor registers the button on its private notifier.
 * onFinishInflate then inflates the stitch_button layout into this frame once and fires the
 * notifier, whose onViewChanged fills the view fields and makes a tap on the container call
 * launch. bind is handed to the UI thread.
 */
package com.quarorex.beststitcher.ui.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.home.HomeActivity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StitchButton_
        extends StitchButton
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the child layout a second time if onFinishInflate is called again.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public StitchButton_(Context context) {
        super(context);
        initNotifier();
    }

    public StitchButton_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        initNotifier();
    }

    public StitchButton_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNotifier();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            // Children are added here rather than in the constructor, so the view fields stay null
            // until onFinishInflate runs.
            inflate(getContext(), R.layout.stitch_button, this);
            viewChangedNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initNotifier() {
        // The static registration attaches to whichever notifier is current, so this button's
        // notifier is swapped in just for that call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = ((ImageView) hasViews.findViewById(R.id.stitch_btn_icon));
        secondIconView = ((ImageView) hasViews.findViewById(R.id.stitch_btn_icon_2));
        titleView = ((TextView) hasViews.findViewById(R.id.stitch_btn_title));
        container = ((LinearLayout) hasViews.findViewById(R.id.stitch_container));
        {
            // Tapping the container runs launch, which still needs bind to have set the activity.
            if (container != null) {
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launch();
                    }
                });
            }
        }
    }

    @Override
    public void bind(final HomeActivity activity, final int count) {
        // The base bind updates views, so it is run through UiThreadExecutor. It may complete only
        // after this method has returned.
        UiThreadExecutor.runTask(
                "", new Runnable() {
                    @Override
                    public void run() {
                        StitchButton_.super.bind(activity, count);
                    }
                }, 0);

    }

}
