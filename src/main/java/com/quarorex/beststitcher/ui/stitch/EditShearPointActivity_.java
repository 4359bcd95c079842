/*
 * Extends the shear-point editing activity with intent parsing, view binding and a typed intent
 * builder. Before the base onCreate runs, it registers for view notifications and copies the
 * index, the two image paths and the match points out of the launching intent. Setting the layout
 * afterwards triggers onViewChanged, which looks up the image views, scroll views, containers and
 * the confirm view, hooks the confirm click, then calls setupView. IntentBuilder_ writes the same
 * extra keys that readIntentExtras reads.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.stitch.view.ThruTextView;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.widget.ObservableScrollView;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditShearPointActivity_
    extends EditShearPointActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in initListeners goes to whichever notifier is current, so this
        // activity's notifier is made current first and the caller's is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2130968605);
    }

    private void initListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the base onCreate, so index, the paths and the match points are
        // already set when setupView later runs.
        readIntentExtras();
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

    public static EditShearPointActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new EditShearPointActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thruTextView = ((ThruTextView) hasViews.findViewById(R.id.confirm));
        firstImageView = ((ImageView) hasViews.findViewById(R.id.first_image));
        secondImageView = ((ImageView) hasViews.findViewById(R.id.second_image));
        firstScrollView = ((ObservableScrollView) hasViews.findViewById(R.id.first_image_scroll));
        secondScrollView = ((ObservableScrollView) hasViews.findViewById(R.id.second_image_scroll));
        firstContainer = ((LinearLayout) hasViews.findViewById(R.id.first_image_container));
        secondContainer = ((LinearLayout) hasViews.findViewById(R.id.second_image_container));
        // The click hook is added only when the confirm view exists in the layout. A layout
        // without it leaves onConfirmClick unreachable from here.
        if (thruTextView != null) {
            thruTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditShearPointActivity_.this.onConfirmClick();
                }

            });
        }
        // setupView runs after all seven lookups, so it sees their results. Any lookup whose id is
        // absent from the layout is null.
        setupView();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, all four fields keep their current values. Each key is also checked on
        // its own, so a missing key leaves only that field unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("index")) {
                index = extras_.getInt("index");
            }
            if (extras_.containsKey("fPath")) {
                firstPath = extras_.getString("fPath");
            }
            if (extras_.containsKey("sPath")) {
                secondPath = extras_.getString("sPath");
            }
            if (extras_.containsKey("extraMatchLocs")) {
                extraMatchLocs = extras_.getParcelableArrayList("extraMatchLocs");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading here lets a replacement intent update the four fields. Views are not rebound,
        // so code that already used the old values does not run again.
        readIntentExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditShearPointActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EditShearPointActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public EditShearPointActivity_.IntentBuilder_ setIndex(int index) {
            // Each setter stores its value under the key that readIntentExtras looks for. For
            // example, setIndex(3) leads the started activity to set index to 3.
            return ((EditShearPointActivity_.IntentBuilder_) super.extra("index", index));
        }

        public EditShearPointActivity_.IntentBuilder_ setFirstPath(String firstPath) {
            return ((EditShearPointActivity_.IntentBuilder_) super.extra("fPath", firstPath));
        }

        public EditShearPointActivity_.IntentBuilder_ setSecondPath(String secondPath) {
            return ((EditShearPointActivity_.IntentBuilder_) super.extra("sPath", secondPath));
        }

        public EditShearPointActivity_.IntentBuilder_ setExtraMatchLocs(ArrayList<MatchHelper.Point> extraMatchLocs) {
            return ((EditShearPointActivity_.IntentBuilder_) super.a("extraMatchLocs", extraMatchLocs));
        }

    }

}
