/*
 * Subclass of RewardAdDialogActivity that sets its layout and connects the watch-ad and close
 * views through AndroidAnnotations view notifications, with no preferences or extras. onCreate
 * installs its own notifier, registers itself, lets the parent inject adHelper and restores the
 * prior notifier. It then sets the layout, which triggers onViewChanged and finally setupViews.
 * IntentBuilder_ starts the activity.
 */
package com.quarorex.beststitcher.ui.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardAdDialogActivity_ extends RewardAdDialogActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RewardAdDialogActivity_() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Registration must happen while viewNotifier is the current notifier, which is why it
        // sits between the two replaceNotifier calls.
        this.registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate because the chain it starts ends in setupViews, which uses
        // the injected adHelper.
        this.setContentView(2130968616);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies, so another setContentView call reruns onViewChanged and setupViews,
     * re-registering the ad callback and building a new progress dialog.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static RewardAdDialogActivity_.IntentBuilder_ intent(Context context) {
        return new RewardAdDialogActivity_.IntentBuilder_(context);
    }

    public void onViewChanged(HasViews hasViews) {
        this.descriptionView = ((TextView)hasViews.findViewById(2131624206));
        // Both click targets are locals and a missing one is skipped, but setupViews dereferences
        // descriptionView, so that view must be present.
        View view_watchAdView = hasViews.findViewById(2131624207);
        View view_closeView = hasViews.findViewById(2131624114);
        if(view_watchAdView != null) {
            view_watchAdView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RewardAdDialogActivity_.this.watchRewardAd();
                }
            });
        }

        if(view_closeView != null) {
            view_closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RewardAdDialogActivity_.this.close();
                }
            });
        }

        this.setupViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RewardAdDialogActivity_.IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RewardAdDialogActivity_.class);
        }

        /**
         * Order of targets: support fragment, framework fragment, then Activity context. A
         * non-activity context can only call startActivity, so no result comes back for
         * requestCode. lastOptions is passed only on SDK 16 and later, where those overloads
         * exist.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.fragment != null) {
                if(Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else if(Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

            return new PostActivityStarter(this.context);
        }
    }
}
