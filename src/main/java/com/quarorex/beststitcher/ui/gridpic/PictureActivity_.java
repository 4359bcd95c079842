/*
 * Extends PictureActivity with the AndroidAnnotations view binding, preference creation and
 * intent-extra reading that the base class depends on. onCreate keeps a fixed order: init_ creates
 * prefs, registers for view callbacks and reads the extras before super.onCreate uses prefs.
 * setContentView then triggers onViewChanged, which binds the views, wires the stitch button and
 * calls initContent. IntentBuilder_ builds the launch intent with the orientation extra.
 */
package com.quarorex.beststitcher.ui.gridpic;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PictureActivity_
    extends PictureActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so initContent runs only
        // once the views exist.
        setContentView(R.layout.activity_picture);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PictureActivity_.IntentBuilder_ builder(Context context) {
        return new PictureActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomLayout = ((LinearLayout) hasViews.findViewById(R.id.bottomLayout));
        thumbnailContainer = ((LinearLayout) hasViews.findViewById(R.id.thumbnail_container));
        stitchLayout = ((LinearLayout) hasViews.findViewById(R.id.stitchLayout));
        fragmentContainer = ((FrameLayout) hasViews.findViewById(R.id.fragment_container));
        thumbnailScroll = ((HorizontalScrollView) hasViews.findViewById(R.id.thumbnailScroll));
        // adContainer is bound to the fragment_animbuttons_layout view.
        adContainer = ((RelativeLayout) hasViews.findViewById(R.id.fragment_animbuttons_layout));
        // The stitch click is wired only if the layout contains that view.
        if (stitchLayout!= null) {
            stitchLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PictureActivity_.this.stitch();
                }
            });
        }
        // Runs last because initContent and loadAd use the views bound above.
        initContent();
    }

    private void injectExtras() {
        Bundle args = this.getIntent().getExtras();
        // Without the extra, horizontal keeps its previous value, which is false on a new
        // instance.
        if (((args!= null)&&args.containsKey("mIsHorizontal"))) {
            horizontal = ((boolean) args.getBoolean("mIsHorizontal"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the orientation extra whenever a new intent is set.
        injectExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PictureActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PictureActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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

        public PictureActivity_.IntentBuilder_ horizontal(boolean horizontal) {
            // Stores the flag under mIsHorizontal, the key that injectExtras reads.
            return ((PictureActivity_.IntentBuilder_) super.extra("mIsHorizontal", (horizontal)));
        }

    }

}
