/*
 * Extends the splash activity to set up its preferences and views. onCreate creates the preference
 * object and registers for view notifications, then lets the base onCreate run and sets the
 * layout. Setting the layout fires onViewChanged, which binds the logo image and calls setupViews.
 * Each of the three setContentView overloads notifies the activity's own notifier, so view binding
 * follows any layout change.
 */
package com.quarorex.beststitcher.ui.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initPrefs goes to whichever notifier is current, so this activity's
        // notifier is swapped in first and the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initPrefs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2130968620);
    }

    private void initPrefs(Bundle savedInstanceState) {
        prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        logoView = ((ImageView) hasViews.findViewById(R.id.logo));
        setupViews();
    }

}
