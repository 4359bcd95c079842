package com.quarorex.beststitcher.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.ui.setting.view.ToggleButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends  SettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it rather than
        // on an outer one; the previous notifier is put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent onCreate means injection has already run by the time
        // onViewChanged calls refreshSettings.
        setContentView(2130968618);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before the layout is set, because refreshSettings reads these prefs as soon as
        // the views are bound.
        otherPrefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload fires the notifier, so setting the content view again rebinds the fields
        // and reruns refreshSettings.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields stay null until this runs; each lookup returns null if the layout lacks that
        // ID.
        notifyToggle = ((ToggleButton) hasViews.findViewById(R.id.notifyToggle));
        adToggle = ((ToggleButton) hasViews.findViewById(R.id.adToggle));
        copyrightText = ((TextView) hasViews.findViewById(R.id.copyrightText));
        adContainer = ((RelativeLayout) hasViews.findViewById(R.id.adContainer));
        titleContainer = ((RelativeLayout) hasViews.findViewById(R.id.titleContainer));
        qqContactLayout = ((LinearLayout) hasViews.findViewById(R.id.qqContactLayout));

        // Tap handlers are attached only to views that were found.
        if (qqContactLayout != null) {
            qqContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    SettingActivity_.this.joinQqGroup();
                }
            });
        }

        if (copyrightText != null) {
            copyrightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    SettingActivity_.this.showDebugInfo();
                }
            });
        }

        // Runs only after all fields are bound, since refreshSettings reads them.
        refreshSettings();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch source is chosen in this order: support fragment, framework fragment,
            // activity context, then any other context. Only the first three can deliver a result
            // for requestCode. Options go through ActivityCompat for an activity, but a framework
            // fragment or a plain context gets them only on Jelly Bean or later.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
