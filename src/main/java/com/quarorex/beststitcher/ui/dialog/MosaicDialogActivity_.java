/*
 * Subclass of MosaicDialogActivity that creates its preferences, reads its launch extras, sets its
 * layout and wires each view's click to a parent method, using AndroidAnnotations view
 * notifications. onCreate installs this activity's notifier, registers itself and builds prefs,
 * then lets the parent start its timer. It restores the previous notifier and then sets the
 * layout. That setContentView call fires onViewChanged, which looks up the views and attaches the
 * listeners. The nested IntentBuilder_ launches the activity.
 */
package com.quarorex.beststitcher.ui.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.prefs.OtherPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MosaicDialogActivity_ extends MosaicDialogActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public MosaicDialogActivity_() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside initPrefs attaches to whichever notifier is
        // current, so it must run between this replace and the restore below, or onViewChanged
        // would never reach this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        this.initPrefs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored but still reaches this activity, because the
        // setContentView overrides notify viewNotifier directly.
        this.setContentView(2130968612);
    }

    private void initPrefs(Bundle savedInstanceState) {
        this.prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
    }

    /**
     * Each overload notifies again, so any later setContentView call looks the views up again,
     * attaches fresh listeners and clears the toggle.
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

    public static MosaicDialogActivity_.IntentBuilder_ intent(Context context) {
        return new MosaicDialogActivity_.IntentBuilder_(context);
    }

    /**
     * A view missing from the layout comes back null and gets no listener; closeButton and
     * elapsedCloseView are kept only as locals.
     */
    public void onViewChanged(HasViews hasViews) {
        this.toggleView = ((TextView)hasViews.findViewById(2131624193));
        this.confirmView = ((TextView)hasViews.findViewById(2131624119));
        this.closeView = ((TextView)hasViews.findViewById(2131624114));
        this.topLayout = ((RelativeLayout)hasViews.findViewById(2131624192));
        this.bottomLayout = ((RelativeLayout)hasViews.findViewById(2131624188));
        View view_closeButton = hasViews.findViewById(2131624190);
        View view_elapsedCloseView = hasViews.findViewById(2131624189);
        View view_toggleView = this.toggleView;
        if(view_toggleView != null) {
            view_toggleView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MosaicDialogActivity_.this.toggleSelected();
                }
            });
        }

        View view_confirmView = this.confirmView;
        if(view_confirmView != null) {
            view_confirmView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MosaicDialogActivity_.this.confirm();
                }
            });
        }

        View view_closeView = this.closeView;
        if(view_closeView != null) {
            view_closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MosaicDialogActivity_.this.closeAndSave();
                }
            });
        }

        // Two separate views close the dialog: this one finishes at once with no preference write,
        // while the next finishes only if the elapsed-time check passes.
        if(view_closeButton != null) {
            view_closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MosaicDialogActivity_.this.close();
                }
            });
        }

        if(view_elapsedCloseView != null) {
            view_elapsedCloseView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MosaicDialogActivity_.this.closeIfElapsed();
                }
            });
        }

        // Clears the toggle on each bind; it dereferences toggleView, so the layout must contain
        // that view.
        this.deselect();
    }

    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // An absent key leaves isGuide at its current value, which is false unless an earlier
        // intent set it.
        if(extras_ != null) {
            if(extras_.containsKey("isGuide")) {
                this.isGuide = extras_.getBoolean("isGuide");
            }
        }
    }

    public void setIntent(Intent newIntent) {
        // Re-reading here keeps isGuide in step with an intent that replaces the launch intent.
        super.setIntent(newIntent);
        this.readIntentExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MosaicDialogActivity_.IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MosaicDialogActivity_.class);
        }

        /**
         * Tries targets in a fixed order: a support fragment, then a framework fragment, then an
         * Activity context through ActivityCompat. Any other context can only call startActivity,
         * so no result comes back for requestCode. The SDK 16 checks choose the overloads that
         * accept the lastOptions bundle.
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
