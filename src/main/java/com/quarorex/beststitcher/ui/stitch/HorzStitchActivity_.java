/*
 * Adds to the horizontal stitch screen its preference object, intent parsing, view binding, click
 * wiring, a typed intent builder and a background run of saveTempImage. onCreate reads the image
 * list from the intent before the base onCreate, then sets the layout. The layout's change
 * notification binds ten views, hooks four click handlers and finally calls setupView, which needs
 * images and prefs to be ready.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.widget.LoadingView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorzStitchActivity_
    extends HorzStitchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside initPrefs goes to the current notifier, so this activity's notifier
        // is made current for that call. The caller's notifier is put back after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initPrefs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate has run injection, so setupView, reached
        // through onViewChanged, finds payHelper and umAgent assigned.
        setContentView(2130968609);
    }

    private void initPrefs(Bundle savedInstanceState) {
        prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // images must hold the intent's list before setupView starts decoding it, which happens
        // when the layout is set.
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

    public static HorzStitchActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HorzStitchActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((HorizontalScrollView) hasViews.findViewById(R.id.scroll_view));
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.content));
        stitchContainer = ((RelativeLayout) hasViews.findViewById(R.id.stitch_container));
        footerLayout = ((RelativeLayout) hasViews.findViewById(R.id.footer));
        loadingView = ((LoadingView) hasViews.findViewById(R.id.loading_view));
        priceView = ((TextView) hasViews.findViewById(R.id.upgrade_price));
        mosaicButton = ((TextView) hasViews.findViewById(R.id.mosaic));
        pictureButton = ((TextView) hasViews.findViewById(R.id.picture));
        adContainer = ((RelativeLayout) hasViews.findViewById(R.id.ad_container));
        progressOverlay = hasViews.findViewById(R.id.progressOverlay);
        // Each click handler is attached only if its view exists; a missing id leaves that action
        // unwired.
        if (mosaicButton != null) {
            mosaicButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HorzStitchActivity_.this.openMosaic();
                }

            });
        }
        if (priceView!= null) {
            priceView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HorzStitchActivity_.this.openPopupDialog();
                }

            });
        }
        if (pictureButton!= null) {
            pictureButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HorzStitchActivity_.this.openPictureGallery();
                }

            });
        }
        // A click listener makes the overlay clickable, so while it is shown during a save, taps
        // land on it and call the empty onFooterClicked instead of reaching the views behind it.
        if (progressOverlay!= null) {
            progressOverlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HorzStitchActivity_.this.onFooterClicked();
                }

            });
        }
        // setupView runs after all lookups, so adContainer, priceView, loadingView and
        // stitchContainer are already set when it uses them.
        setupView();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or without the key, images stays the empty list it started as, and
        // setupView then decodes nothing.
        if (extras_!= null) {
            if (extras_.containsKey("extraImages")) {
                images = ((ArrayList<ImageModel> ) extras_.getSerializable("extraImages"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces images, but the bitmaps and the stitch view already built are not
        // reloaded.
        readIntentExtras();
    }

    @Override
    public void saveTempImage() {
        // The base method renders and writes a file, so it runs on the background executor instead
        // of the caller's thread. Any exception is handed to the default uncaught-exception
        // handler rather than dropped by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HorzStitchActivity_.super.saveTempImage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HorzStitchActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HorzStitchActivity_.class);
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

        public HorzStitchActivity_.IntentBuilder_ setExtraImages(ArrayList<ImageModel> extraImages) {
            // Writes the list under extraImages, the key that readIntentExtras reads back with
            // getSerializable, so the elements travel in serialized form.
            return ((HorzStitchActivity_.IntentBuilder_) super.a("extraImages", extraImages));
        }

    }

}
