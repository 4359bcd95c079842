/*
 * Extends GuideActivity to supply its preferences, bind its views and launch it through an intent
 * builder. onCreate creates the preferences, registers the activity on its own view-change
 * notifier, and then sets the guide layout. Every setContentView overload fires that notifier. Its
 * onViewChanged looks up the image and the continue button, makes the button call finishGuide and
 * runs initViews. The builder's startForResult picks which host launches the stored intent.
 */
package com.quarorex.beststitcher.ui.guide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_ extends GuideActivity
      implements HasViews, OnViewChangedListener {
        private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The shared current notifier is swapped for this activity's own, so the registration
            // made in initPrefs goes to it; the previous notifier is restored right after
            // super.onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);

            initPrefs(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Setting the layout still goes through this activity's own notifier, so onViewChanged
            // runs once the views exist.
            setContentView(R.layout.activity_guide);
        }

        private void initPrefs(Bundle savedInstanceState) {
            prefs = new OtherPref_(this);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }

        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // Each overload notifies after the content is set, so replacing the content rebinds
            // the view fields and reruns initViews.
            viewChangedNotifier.notifyViewChanged(this);
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            viewChangedNotifier.notifyViewChanged(this);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            viewChangedNotifier.notifyViewChanged(this);
        }

        public static GuideActivity_.IntentBuilder_ builder(Context context) {
            return new GuideActivity_.IntentBuilder_(context);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            imageView = (ImageView) hasViews.findViewById(R.id.image);
            textView = (TextView) hasViews.findViewById(R.id.continue_button);
            // A layout without the continue button leaves the click handler unset instead of
            // failing; initViews still runs.
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishGuide();
                    }
                });
            }
            initViews();
        }

        public static class IntentBuilder_
              extends ActivityIntentBuilder<GuideActivity_.IntentBuilder_> {
            private Fragment fragment;
            private android.support.v4.app.Fragment supportFragment;

            public IntentBuilder_(Context context) {
                super(context, GuideActivity_.class);
            }

            @Override
            public PostActivityStarter startForResult(int requestCode) {
                // The launcher is chosen in order: support fragment, then framework fragment, then
                // the context itself. The result therefore returns to whichever host is set first.
                if (supportFragment != null) {
                    supportFragment.startActivityForResult(intent, requestCode);
                } else if (fragment != null) {
                    // Only API 16 and later have the overloads that take launch options, so older
                    // releases drop lastOptions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the intent
                        // is only started and requestCode goes unused here.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
                return new PostActivityStarter(context);
            }
        }
    }
