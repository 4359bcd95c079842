/*
 * Extends HomeActivity so that its views, preferences, click handlers and background work are
 * wired through the AndroidAnnotations runtime. onCreate registers this activity with its own
 * OnViewChangedNotifier, creates the preferences and then sets the home layout. Every
 * setContentView variant fires that notifier, which calls onViewChanged to look up the view
 * fields, collect the menu rows, attach the click listeners and finally call initUi.
 * checkAppUpdate and fetchCommonConfig are moved onto BackgroundExecutor. The nested
 * IntentBuilder_ builds intents that open this activity and picks how to start it for a result.
 */
package com.quarorex.beststitcher.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.ui.home.view.StitchButton;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
        extends HomeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: onViewChanged is registered on it in initPrefs, and each
     * setContentView override fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this
        // activity's notifier is swapped in only for initPrefs and super.onCreate, and the
        // previous one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // The preferences are created before super.onCreate, so HomeActivity.onCreate can already
        // read prefs.
        initPrefs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the view fields, menuItems and
        // initUi are not in place while HomeActivity.onCreate runs, unless that code sets a
        // content view itself.
        setContentView(R.layout.activity_home);
    }

    private void initPrefs(Bundle savedInstanceState) {
        prefs = new OtherPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing the notifier runs onViewChanged, so the view fields and listeners are bound again
        // whenever the content view is replaced.
        viewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    /**
     * Returns a builder that targets HomeActivity_ rather than the base class, so the wiring in
     * this class runs for the started activity.
     */
    public static HomeActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current layout. The fields are
        // assigned without checks, and the block below guards every use with a null check.
        drawerLayout = ((DrawerLayout) hasViews.findViewById(R.id.drawer_layout));
        logoView = ((ImageView) hasViews.findViewById(R.id.mode_float_switch));
        stitchButton1 = ((StitchButton) hasViews.findViewById(R.id.btn_long_stitch));
        stitchButton2 = ((StitchButton) hasViews.findViewById(R.id.btn_pink_stitch));
        stitchButton3 = ((StitchButton) hasViews.findViewById(R.id.btn_another_stitch));
        titleText = ((TextView) hasViews.findViewById(R.id.title_text));
        upgradeText = ((TextView) hasViews.findViewById(R.id.upgrade_info));
        bannerText = ((TextView) hasViews.findViewById(R.id.banner_text));
        drawerText = ((TextView) hasViews.findViewById(R.id.pop_text));
        adContainer = ((RelativeLayout) hasViews.findViewById(R.id.ad_container));
        proPanel = ((LinearLayout) hasViews.findViewById(R.id.pro_idle_panel));
        proPanelSecondary = ((LinearLayout) hasViews.findViewById(R.id.pro_idle_panel_secondary));
        drawerPanel = ((LinearLayout) hasViews.findViewById(R.id.pop_idle_panel));
        {
            // Menu rows are added in a fixed order: pro_text_btn_2, pro_text_btn_3, proPanel,
            // proPanelSecondary, pop_panel_setting. A missing view is skipped, so later rows shift
            // to lower indices and the list can hold fewer than five entries.
            ArrayList<LinearLayout> _menuLayouts = new ArrayList<LinearLayout>();
            LinearLayout _proTextBtn2 = ((LinearLayout) hasViews.findViewById(R.id.pro_text_btn_2));
            LinearLayout _proTextBtn3 = ((LinearLayout) hasViews.findViewById(R.id.pro_text_btn_3));
            LinearLayout _proTextBtn4 = ((LinearLayout) hasViews.findViewById(R.id.pop_panel_setting));
            final View _hideDrawerView = hasViews.findViewById(R.id.pop_blank_area);
            final View _idleActionTwo = hasViews.findViewById(R.id.extend_button);
            if (_proTextBtn2 != null) {
                _menuLayouts.add(_proTextBtn2);
            }
            if (_proTextBtn3 != null) {
                _menuLayouts.add(_proTextBtn3);
            }
            if (proPanel != null) {
                _menuLayouts.add(proPanel);
            }
            if (proPanelSecondary != null) {
                _menuLayouts.add(proPanelSecondary);
            }
            if (_proTextBtn4 != null) {
                _menuLayouts.add(_proTextBtn4);
            }
            // Replaces the previous list each time the views change.
            menuItems = _menuLayouts;
            // Each listener is attached only when its view exists. Tapping the logo opens the
            // drawer, pop_blank_area hides the drawer panel, drawerPanel and extend_button forward
            // to the two idle actions, and the title toggles pro.
            if (logoView != null) {
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDrawer();
                    }
                });
            }
            if (_hideDrawerView != null) {
                _hideDrawerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideDrawerPanel();
                    }
                });
            }
            if (drawerPanel != null) {
                drawerPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onIdleActionOne();
                    }
                });
            }
            if (_idleActionTwo != null) {
                _idleActionTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onIdleActionTwo();
                    }
                });
            }
            if (titleText != null) {
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        togglePro();
                    }
                });
            }
        }
        // initUi runs last, so it sees every view field, menuItems and listener already set.
        initUi();
    }

    @Override
    public void checkAppUpdate() {
        // Runs the base implementation on a BackgroundExecutor worker instead of the caller's
        // thread. This method returns at once, before the check has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HomeActivity_.super.checkAppUpdate();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler together
                    // with the worker thread, instead of being dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchCommonConfig() {
        // Same pattern as checkAppUpdate: the base config fetch runs on a worker, and errors go to
        // the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HomeActivity_.super.fetchCommonConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_> {

        /**
         * At most one start target is used: supportFragment is checked before fragment, and the
         * context is the fallback.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context
            // through ActivityCompat. The platform fragment gets lastOptions only on Jelly Bean or
            // later. A non-Activity context can only call startActivity, so requestCode is dropped
            // and no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(
                                (Activity) context, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the same context for calls made after the start.
            return new PostActivityStarter(context);
        }
    }

}
