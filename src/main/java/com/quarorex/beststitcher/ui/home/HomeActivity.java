/*
 * Runs the home screen: three stitch buttons, a side drawer menu, a banner ad and the paid upgrade
 * state. initUi starts the work with a delayed purchase query, button and drawer setup, an update
 * check and a config fetch. Most state lives in the OtherPref_ preferences: upgrade, ad removal,
 * the server ad switch, the reward tip and the last reward click. Network and billing callbacks
 * write those values. refreshUi, which also runs on every resume, reads them to set the buttons,
 * pro panels, ad and upgrade hints. Back must be pressed twice within a second to leave.
 */
package com.quarorex.beststitcher.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.apptool.DesCrypto;
import com.quarorex.beststitcher.apptool.OSHelper;
import com.quarorex.beststitcher.base.BaseActivity;
import com.quarorex.beststitcher.bean.AppUpdate;
import com.quarorex.beststitcher.bean.CommonConfig;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.pay.PayHelper;
import com.quarorex.beststitcher.pay.util.SkuDetails;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.requests.api.ApiClientService;
import com.quarorex.beststitcher.requests.callback.SimpleCallBack;
import com.quarorex.beststitcher.requests.callback.SimpleResponse;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity_;
import com.quarorex.beststitcher.ui.dialog.RewardAdDialogActivity_;
import com.quarorex.beststitcher.ui.home.view.StitchButton;
import com.quarorex.beststitcher.ui.setting.SettingActivity_;
import com.quarorex.beststitcher.ui.share.ShareActivity_;
import com.quarorex.beststitcher.ui.update.AppUpdateActivity_;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeActivity extends BaseActivity {

    TextView titleText;

    DrawerLayout drawerLayout;

    TextView drawerText;

    StitchButton stitchButton1;

    StitchButton stitchButton2;

    StitchButton stitchButton3;

    RelativeLayout adContainer;

    LinearLayout proPanel;

    LinearLayout proPanelSecondary;

    TextView upgradeText;

    TextView bannerText;

    LinearLayout drawerPanel;

    ImageView logoView;

    OtherPref_ prefs;

    @Inject
    PayHelper payHelper;

    @Inject
    DesCrypto desCrypto;

    @Inject
    ApiClientService apiClient;

    AdView adView; //广告

    @Inject
    UmAgent statAgent;

    /**
     * Rows handled by bindMenuClicks; each row's tag holds a numeric string that selects its
     * action.
     */
    List<LinearLayout> menuItems = new ArrayList<LinearLayout>();

    /**
     * init
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payHelper, desCrypto, apiClient and statAgent stay null until this call injects them.
        App.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing helper is released on every destroy; adView exists only if showAd ran, hence
        // the null check.
        payHelper.release();
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the billing helper with its request and result codes
        // unchanged.
        payHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The same permission result goes to all three buttons; only the third gets true as the
        // last argument.
        stitchButton1.onPermissionResult(requestCode, permissions, grantResults, false);
        stitchButton2.onPermissionResult(requestCode, permissions, grantResults, false);
        stitchButton3.onPermissionResult(requestCode, permissions, grantResults, true);
    }

    /**
     * Zero means back has not been pressed yet; after the first press it is never reset to zero.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(this, getString(R.string.double_click_exit));
        } else {
            long i = System.currentTimeMillis() - lastBackPressTime;
            // The elapsed time is counted in whole seconds: 800 ms gives 0 and the activity
            // finishes; 1500 ms gives 1, so the time is reset and the hint is shown again.
            if (i / 1000 < 1) {
                this.finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(this, getString(R.string.double_click_exit));
            }
        }
    }

    public void initUi() {
        queryPurchases();
        updateStitchButtons();
        setupDrawer();
        checkAppUpdate();
        fetchCommonConfig();
        titleText.setVisibility(View.GONE);

        // The ad shows only when ad removal was not bought and the server flag allows ads.
        if (!prefs.getHasRemoveAd().get() && prefs.getHasAdByServer().get()) {
            showAd();
        }
    }

    private void showAd() {
        // The ad view is built, added to the container and loaded only once; later calls just make
        // it visible again.
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.g);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // One listener override shows the view and the other two hide it.
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void a(int i) {
                    super.a(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void c() {
                    super.c();
                    adView.setVisibility(View.GONE);
                }
            });
        } else {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询购买状态
     */
    public void queryPurchases() {
        // The billing query runs one second later, posted through the drawer's view handler on the
        // UI thread.
        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                payHelper.queryPurchases(new PayHelper.OnQueryPurchaseCallBack() {
                    @Override
                    public void onQueryPurchase(boolean isSuccess, boolean hasUpgrade) {
                        // A failed query keeps the stored upgrade flag; the drawer is updated and
                        // details are fetched either way.
                        if (isSuccess) {
                            prefs.getHasUpgrade().put(hasUpgrade);
                            refreshUi();
                        }
                        updateTitleAndDrawer();
                        payHelper.queryDetails(new PayHelper.OnQueryDetailCallBack() {
                            @Override
                            public void onQueryDetail(boolean isSuccess, SkuDetails details) {
                                if (isSuccess && details != null) {
                                    // Only a successful detail query that returns data overwrites
                                    // the stored price.
                                    prefs.getUpgradePrice().put(details.getPrice());
                                }
                            }
                        });
                    }
                });
            }
        }, 1000);
    }

    /**
     * 更新按钮UI
     */
    public void updateStitchButtons() {
        // button type: pro overrides the reward-video level
        int type;
        // Reward-video state picks 12 or 3 first; an upgrade then replaces it, so a watched reward
        // plus an upgrade gives 16. All three buttons get the same type.
        if (prefs.getReadRewardVideo().get()) {
            type = 12;
        } else {
            type = 3;
        }
        if (prefs.getHasUpgrade().get()) {
            type = 16;
        }
        stitchButton1.bind(this, type);
        stitchButton2.bind(this, type);
        stitchButton3.bind(this, type);
    }

    public void setupDrawer() {
        drawerLayout.setDrawerLockMode(3);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer once clears the reward tip, so updateTitleAndDrawer will not
                // auto-open it again.
                if (prefs.getRewardAdTip().get()) {
                    drawerPanel.setVisibility(View.GONE);
                    prefs.getRewardAdTip().put(false);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Listeners attach only to rows already in menuItems when this runs.
        bindMenuClicks();
    }

    public void refreshUi() {
        updateStitchButtons();
        // Upgraded users lose both pro panels; everyone else sees them.
        int visibility = prefs.getHasUpgrade().get() ? View.GONE : View.VISIBLE;
        proPanel.setVisibility(visibility);
        proPanelSecondary.setVisibility(visibility);
        // Either ad removal or the server switch being off hides an existing ad; otherwise showAd
        // creates or reveals it.
        if (prefs.getHasRemoveAd().get() || !prefs.getHasAdByServer().get()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } else {
            showAd();
        }
        // && binds tighter than ?:, so this is just isAdDue() and not upgraded; the same result
        // drives both upgrade hints.
        boolean isVisibility =
                isAdDue()
                        && !prefs.getHasUpgrade().get() ? true : false;
        upgradeText.setVisibility(
                isVisibility
                        ? View.VISIBLE
                        : View.GONE);
        bannerText.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void updateTitleAndDrawer() {
        // Small screens get 6 dp of extra line spacing and 2 dp of bottom padding; large screens
        // get none and 8 dp.
        if (!CommonUtils.isLargeScreen(this)) {
            drawerText.setLineSpacing(CommonUtils.dpToPx(this, 6), 1);
            drawerText.setPadding(0, 0, 0, CommonUtils.dpToPx(this, 2));
        } else {
            drawerText.setLineSpacing(0, 1);
            drawerText.setPadding(0, 0, 0, CommonUtils.dpToPx(this, 8));
        }
        // The drawer opens with its tip panel only when a reward tip is pending on an install that
        // is not upgraded.
        if (prefs.getRewardAdTip().get() && !prefs.getHasUpgrade().get()) {
            drawerLayout.openDrawer(Gravity.LEFT);
            drawerPanel.setVisibility(View.VISIBLE);
        } else {
            drawerPanel.setVisibility(View.GONE);
        }
    }

    public void checkAppUpdate() {
        try {
            // The calling thread sleeps for one second before the update request is sent.
            Thread.sleep(1000L);
            apiClient.getAppUpdate(1, OSHelper.getOsParam())
                    .enqueue(new SimpleCallBack<AppUpdate>() {
                        @Override
                        public void onResponse(SimpleResponse<AppUpdate> response) {
                            // A missing or failed response, or an update without a new version,
                            // ends silently; otherwise the update screen gets the log, download
                            // and source URLs.
                            if (response == null || !response.isSuccess()) {
                                return;
                            }
                            if (!response.getData().has_new) {
                                return;
                            }
                            Intent intent =
                                    AppUpdateActivity_
                                            .intent(HomeActivity.this)
                                            .withUpdateLog(response.getData().url_updatelog)
                                            .withDownloadUrl(response.getData().url_download)
                                            .withUpdateFromUrl(response.getData().update_from_url)
                                            .get();
                            // setFlags overwrites any flags the builder set, leaving only
                            // NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void fetchCommonConfig() {
        //初始化通用配置
        apiClient.getCommonConfig("common").enqueue(new SimpleCallBack<CommonConfig>() {
            @Override
            public void onResponse(SimpleResponse<CommonConfig> response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }
                try {
                    // The caught NullPointerException covers missing data anywhere along the
                    // response chain and leaves the stored switch unchanged; a new value takes
                    // effect on the next refreshUi.
                    prefs.getHasAdByServer().put(response.getData().data.is_show_ad);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void onIdleActionOne() {
    }

    public void onIdleActionTwo() {
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void hideDrawerPanel() {
        drawerPanel.setVisibility(View.GONE);
        // Clearing the stored tip keeps updateTitleAndDrawer from reopening the panel.
        prefs.getRewardAdTip().put(false);
    }

    public void togglePro() {
        // Flips only the stored upgrade flag, with no purchase involved, and then redraws.
        if (prefs.getHasUpgrade().get()) {
            prefs.getHasUpgrade().put(false);
            ToastUtils.show(this, "普通版");
        } else {
            prefs.getHasUpgrade().put(true);
            ToastUtils.show(this, "Pro版");
        }
        refreshUi();
    }

    public void bindMenuClicks() {
        for (int i = 0; i < menuItems.size(); i++) {
            final LinearLayout item = menuItems.get(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tags 1 to 5 open share, market, popup, reward ad and settings; other numbers
                    // do nothing, and a null or non-numeric tag makes parseInt throw
                    // NumberFormatException.
                    switch (Integer.parseInt(((String) item.getTag()))) {

                        case 1:
                            openShare();
                            break;
                        case 2:
                            openMarket();
                            break;
                        case 3:
                            showPopupDialog();
                            break;
                        case 4:
                            openRewardAd();
                            break;
                        case 5:
                            SettingActivity_.createIntentBuilder(HomeActivity.this).start();
                            break;
                    }
                }
            });
        }
    }

    private void openShare() {
        Intent intent = ShareActivity_.intent(this).get();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openMarket() {
        try {
            // Uses the market scheme with this package's id; if no app handles it, the
            // ActivityNotFoundException becomes a toast.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, "Couldn't launch the market !");
        }
    }

    public void showPopupDialog() {
        // Upgraded users get no popup.
        if (prefs.getHasUpgrade().get()) {
            return;
        }
        //显示弹框
        PopupDialogActivity_.intent(this).withReadRewardVideo(prefs.getReadRewardVideo().get()).start();
    }

    /**
     * 打开奖励广告 激励视频
     */
    private void openRewardAd() {
        prefs.getRewardAdTip().put(false);
        RewardAdDialogActivity_.intent(this).start();
        drawerPanel.setVisibility(View.GONE);
        upgradeText.setVisibility(View.GONE);
        bannerText.setVisibility(View.GONE);
        // Saving the click time restarts the five-day window checked by isAdDue, keeping the
        // upgrade hints hidden until that window passes.
        prefs.getLastClickRewardIconTime().put(System.currentTimeMillis());
    }

    /**
     * 判断时间
     *
     * @return
     */
    public boolean isAdDue() {

        //超过5天
        long tmp = prefs.getLastClickRewardIconTime().get();
        // Integer division gives whole days: 4 days 23 hours counts as 4 and returns false, while
        // 5 days 1 hour counts as 5 and returns true.
        long dif = (System.currentTimeMillis() - tmp) / 1000 / 60 / 60 / 24;
        if (dif < 5) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        statAgent.onPageStart(this, "home");
        // refreshUi reruns on each resume, so preference changes made while this screen was paused
        // show on return.
        refreshUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        statAgent.onPageEnd(this, "home");
    }

}
