/*
 * Subclass of MosaicActivity that performs its setup. onCreate builds the preference object,
 * registers itself for view-change events and reads the orientation extra, then setContentView
 * triggers onViewChanged. onViewChanged looks up each view by id and fills the parent's view
 * fields and typeButtons. It also attaches click handlers that call the parent's methods, and
 * finally calls startLoading. The nested IntentBuilder_ is how other screens launch it, with
 * withOrientation setting the extra that injectExtras_ reads back.
 */
package com.quarorex.beststitcher.ui.mosaic;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;
import com.quarorex.beststitcher.ui.mosaic.view.SizeControllerView;
import com.quarorex.beststitcher.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MosaicActivity_
    extends MosaicActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it calls onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so the registration inside init_
        // lands on it; the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs and orientation are ready before the parent's
        // injection and any later use.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the notifier swap, so onViewChanged, and with it startLoading, runs
        // inside onCreate after the parent's Dagger injection.
        setContentView(R.layout.activity_mosaic);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so view fields are rebound whichever form the
        // content takes.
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

    public static MosaicActivity_ .IntentBuilder_ intent(Context context) {
        return new MosaicActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mosaicView = ((MosaicView) hasViews.findViewById(R.id.mosaicView));
        this.sizeController = ((SizeControllerView) hasViews.findViewById(R.id.sizeController));
        this.recordButton = ((ImageView) hasViews.findViewById(R.id.recordButton));
        this.loadingMask = hasViews.findViewById(R.id.loadingMask);
        this.tipLayout = ((RelativeLayout) hasViews.findViewById(R.id.tipLayout));
        this.toolbar = ((LinearLayout) hasViews.findViewById(R.id.toolbar));
        this.loadingView = ((LoadingView) hasViews.findViewById(R.id.loadingView));
        List<ImageView> typeButtons;
        ImageView _typeButtons_btnNormal;
        ImageView _typeButtons_btnPattern;
        ImageView _typeButtons_btnBlue;
        ImageView _typeButtons_btnPink;
        View btnExit;
        View btnSave;
        View btnHideTip;
        View tipContent;

        _typeButtons_btnNormal = ((ImageView) hasViews.findViewById(R.id.btnNormal));
        _typeButtons_btnPattern = ((ImageView) hasViews.findViewById(R.id.btnPattern));
        _typeButtons_btnBlue = ((ImageView) hasViews.findViewById(R.id.btnBlue));
        _typeButtons_btnPink = ((ImageView) hasViews.findViewById(R.id.btnPink));
        btnExit = hasViews.findViewById(R.id.btnExit);
        btnSave = hasViews.findViewById(R.id.btnSave);
        btnHideTip = hasViews.findViewById(R.id.btnHideTip);

        tipContent = hasViews.findViewById(R.id.tipContent);
        // Buttons are added in the order Normal, Pattern, Blue, Pink, the index order that
        // selectEffectButton and toEffect rely on; a missing button shifts the later ones down.
        typeButtons = new ArrayList<ImageView>();
        if (_typeButtons_btnNormal!= null) {
            typeButtons.add(_typeButtons_btnNormal);
            _typeButtons_btnNormal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.mosaicTypeClick(view);
                }

            });
        }
        if (_typeButtons_btnPattern!= null) {
            typeButtons.add(_typeButtons_btnPattern);
            _typeButtons_btnPattern.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.mosaicTypeClick(view);
                }

            });
        }
        if (_typeButtons_btnBlue!= null) {
            typeButtons.add(_typeButtons_btnBlue);
            _typeButtons_btnBlue.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.mosaicTypeClick(view);
                }

            });
        }
        if (_typeButtons_btnPink!= null) {
            typeButtons.add(_typeButtons_btnPink);
            _typeButtons_btnPink.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.mosaicTypeClick(view);
                }

            });
        }
        // The new local list replaces the parent's list, so repeated view changes do not
        // accumulate old buttons.
        this.typeButtons = typeButtons;
        if (btnExit!= null) {
            btnExit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.onExitClick();
                }

            });
        }
        // The record button acts as undo for the mosaic strokes.
        if (recordButton!= null) {
            recordButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.undo();
                }

            });
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.saveImage();
                }

            });
        }
        // Taps on the loading mask go to onMaskClick, keeping the mask clickable while it covers
        // the screen during loading.
        if (loadingMask!= null) {
            loadingMask.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.onMaskClick();
                }

            });
        }
        // Taps on the tip background go to onCanvasClick and leave the tip up; btnHideTip hides it
        // at once, and tipContent hides it only after the five-second window.
        if (this.tipLayout!= null) {
            this.tipLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.onCanvasClick();
                }

            });
        }
        if (btnHideTip!= null) {
            btnHideTip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.hideTip();
                }

            });
        }
        if (tipContent!= null) {
            tipContent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MosaicActivity_.this.hideTipIfExpired();
                }

            });
        }
        // Called last, once every field and listener is set, because startLoading uses
        // loadingView, mosaicView, sizeController and typeButtons.
        startLoading();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or the key, orientation keeps its current value, which is 0 (vertical) on
        // first creation.
        if (extras_ != null) {
            if (extras_.containsKey("extraOrientation")) {
                orientation = extras_.getInt("extraOrientation");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the orientation when the intent is replaced; only the field changes and nothing
        // here reloads the image.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MosaicActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MosaicActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context, so the result returns to whichever started it; a plain Context can only
            // call startActivity, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The options bundle is passed only from Jelly Bean on, where the overloads
                    // taking it exist.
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

        public MosaicActivity_ .IntentBuilder_ withOrientation(int orientation) {
            // Stores the value under extraOrientation, the key injectExtras_ reads; 1 selects the
            // horizontal stitch path in MosaicActivity.
            return ((MosaicActivity_ .IntentBuilder_) super.extra("extraOrientation", orientation));
        }

    }

}
