/*
 * Subclass of PopupDialogActivity that builds its preferences, reads the isRewarded extra, sets
 * its layout and hooks the buy, ad and cancel views to the parent's methods through
 * AndroidAnnotations view notifications. The order in onCreate matters: prefs and the extra are
 * read first, then super.onCreate injects the helpers. Only after that does setContentView trigger
 * onViewChanged, which ends in setupViews, so every field setupViews uses is already filled.
 * IntentBuilder_ launches the activity and can set the isRewarded extra.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.prefs.OtherPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopupDialogActivity_ extends PopupDialogActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PopupDialogActivity_() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside initPrefs goes to the notifier installed here; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        this.initPrefs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after super.onCreate, because it leads to setupViews, which uses the payHelper
        // and adHelper injected there.
        this.setContentView(2130968614);
    }

    private void initPrefs(Bundle savedInstanceState) {
        this.prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
    }

    /**
     * Every overload notifies, so a second setContentView rebinds the views and runs setupViews
     * again, which starts another price query and replaces progressDialog.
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

    public static PopupDialogActivity_.IntentBuilder_ intent(Context context) {
        return new PopupDialogActivity_.IntentBuilder_(context);
    }

    public void onViewChanged(HasViews hasViews) {
        // buyButton and adLayout are kept as fields and are also click targets; the cancel view is
        // only a local.
        this.buyButton = ((TextView)hasViews.findViewById(2131624165));
        this.descriptionView = ((TextView)hasViews.findViewById(2131624200));
        this.adButtonView = ((TextView)hasViews.findViewById(2131624202));
        this.rewardLayout = ((RelativeLayout)hasViews.findViewById(2131624198));
        this.adLayout = ((LinearLayout)hasViews.findViewById(2131624201));
        View view_cancelView = hasViews.findViewById(2131624203);
        View view_buyButton = this.buyButton;
        // Views missing from the layout come back null and are skipped here. setupViews
        // dereferences descriptionView, adButtonView, rewardLayout and adLayout directly, so those
        // must exist.
        if(view_buyButton != null) {
            view_buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PopupDialogActivity_.this.startPurchase();
                }
            });
        }

        View view_adLayout = this.adLayout;
        if(view_adLayout != null) {
            view_adLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PopupDialogActivity_.this.watchRewardAd();
                }
            });
        }

        if(view_cancelView != null) {
            view_cancelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PopupDialogActivity_.this.cancel();
                }
            });
        }

        this.setupViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if(extras_ != null) {
            // An absent key keeps isRewarded false, so the ad row is shown by default.
            if(extras_.containsKey("isRewarded")) {
                this.isRewarded = extras_.getBoolean("isRewarded");
            }
        }
    }

    public void setIntent(Intent newIntent) {
        // Re-reads the extra for a replacing intent; the ad row's visibility was set in setupViews
        // and is not recomputed here.
        super.setIntent(newIntent);
        this.readIntentExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PopupDialogActivity_.IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PopupDialogActivity_.class);
        }

        /**
         * Picks a support fragment, then a framework fragment, then an Activity context. Any other
         * context falls back to startActivity and gets no result for requestCode. From SDK 16 on,
         * the overloads that carry lastOptions are used.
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

        /**
         * Stores the flag under the same key that readIntentExtras looks up.
         */
        public PopupDialogActivity_.IntentBuilder_ setRewarded(boolean _rewarded) {
            return super.extra("isRewarded", _rewarded);
        }
    }
}
