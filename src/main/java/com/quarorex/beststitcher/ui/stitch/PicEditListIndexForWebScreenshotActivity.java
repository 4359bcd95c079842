/*
 * Runs the two-tab editor for a web screenshot whose file path arrives in the "url" extra.
 * initData adds that path to MyApplication.extraImageList and passes a copy of the intent extras
 * to PicEditListForWebScreenshotFragment on tab 0, next to a vertical PicEditMosaicFragment on tab
 * 1. Unlike the other two activities, both entering the mosaic tab and saving from tab 0 first ask
 * the edit fragment to crop and save its image, and the work resumes in onCropFinish.
 * mBooFromEditWeb tells that callback whether to show the mosaic tab or to save through SaveUtil.
 * BaseManager notifications close the activity or rerun the save after a reward video.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.os.Bundle;
import android.view.View;

import base.BaseManager;
import base.BaseResultListen;
import base.event.TabSelectedEvent;
import base.listen.MyUCropCallback;
import base.ui.MyBaseActivity;
import base.utils.CommonPrefs;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;
import base.utils.StatusBarUtil;
import base.web.WebBean;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;

import java.util.Observable;
import java.util.Observer;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

public class PicEditListIndexForWebScreenshotActivity extends MyBaseActivity implements
        TabLayout.OnTabSelectedListener, View.OnClickListener, BaseResultListen, Observer, MyUCropCallback {
    private static String mMeFrom = "网页长截图";

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    private int mPrePos;
    private int mCurrentPos;

    private SupportFragment[] mFragments = new SupportFragment[2];

    private TabLayout mTabLayout;

    private SaveUtil mSaveUtil;

    @Override
    protected int initContentView() {
        return R.layout.activity_pic_edit_list;
    }

    @Override
    protected void initUI() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_ok).setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout_edit_list);

        String[] tabTitle = new String[]{getString(R.string.pic_edit), getString(R.string.pic_mosaic)};
        for (int i = 0, length = tabTitle.length; i < length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(tabTitle[i]);
            mTabLayout.addTab(tab);
        }
        StatusBarUtil.whiteStatusBar(this, findViewById(R.id.temp_layout_title));
    }

    @Override
    protected void onDestroy() {
        BaseManager.getInstance().deleteObserver(this);
        if (mSaveUtil != null) {
            mSaveUtil.close();
            mSaveUtil = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        BaseManager.getInstance().addObserver(this);
        // A missing or empty path finishes the activity and shows a toast; nothing else is set up.
        String fileAbsolutePath = this.getIntent().getStringExtra("url");
        if (MyComUtil.isEmpty(fileAbsolutePath)) {
            finishMe();
            MyToastUtils.show("fileAbsolutePath should not null !");
            return;
        }
        Bundle extras = new Bundle();
        // The extras exist here, since a non-empty url was just read from them.
        extras.putAll(getIntent().getExtras());
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(fileAbsolutePath);
        // Added on every initData, including after a restore.
        MyApplication.extraImageList.add(localMedia);

        SupportFragment firstFragment = findFragment(PicEditListForWebScreenshotFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = PicEditListForWebScreenshotFragment.newInstance(extras);
            mFragmentWebScreenshot = (PicEditListForWebScreenshotFragment) mFragments[FIRST];
            // The callback is set in both branches, so a restored fragment instance also reports
            // onCropFinish to this activity.
            mFragmentWebScreenshot.setCallback(this);
            mFragments[SECOND] = PicEditMosaicFragment.newInstance(mMeFrom, MosaicView.VERTICAL);
            loadMultipleRootFragment(R.id.fl_container, FIRST, mFragments[FIRST], mFragments[SECOND]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题
            mFragments[FIRST] = firstFragment;
            mFragmentWebScreenshot = (PicEditListForWebScreenshotFragment) firstFragment;
            mFragmentWebScreenshot.setCallback(this);
            mFragments[SECOND] = findFragment(PicEditMosaicFragment.class);
        }
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onBackPressedSupport() {
        new XPopup.Builder(PicEditListIndexForWebScreenshotActivity.this).asCustom(new ConfirmCancelEditDialog(PicEditListIndexForWebScreenshotActivity.this, new BaseResultListen() {
            @Override
            public void success(Object o) {
                finishMe();
            }

            @Override
            public void error(String message) {

            }
        })).show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mCurrentPos = tab.getPosition();
        if (mCurrentPos == mFragments.length - 1) {
            UmHelper.clickMosaic(PicEditListIndexForWebScreenshotActivity.this);
            goFragment(mCurrentPos);
        } else {
            new XPopup.Builder(PicEditListIndexForWebScreenshotActivity.this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new ConfirmCancelMosaicDialog(PicEditListIndexForWebScreenshotActivity.this, this)).show();
        }
    }

    /**
     * Confirmed: goFragment(0) shows the edit tab at once.
     */
    @Override
    public void success(Object obj) {
        goFragment(mCurrentPos);
    }

    @Override
    public void error(String message) {
        // Cancel reselects tab 1. goFragment(1) then sets mCurrentPos back to 1 and stops at the
        // mPrePos check, leaving mBooFromEditWeb unchanged.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(SECOND);
        mTabLayout.selectTab(tabAt);
    }

    private void goFragment(int position) {
        // Recorded even when the switch returns early, because onCropFinish shows
        // mFragments[mCurrentPos].
        mCurrentPos = position;
        if (position == mPrePos) return;
        if (position == mFragments.length - 1) {// 马赛克tab
            CommonPrefs.REFRESH_MOSAIC = true;
            // The switch to the mosaic tab is deferred: mPrePos stays 0 until onCropFinish shows
            // the mosaic fragment, so the crop completes before the mosaic fragment appears.
            mBooFromEditWeb = true;
            mFragmentWebScreenshot.cropAndSaveImage(); // 回调 onCropFinish();
        } else {
            // Returning to the edit tab needs no crop and switches immediately, clearing the flag
            // so a later crop ends in a save.
            mBooFromEditWeb = false;
            showHideFragment(mFragments[position], mFragments[mPrePos]);
            mPrePos = position;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Posts a TabSelectedEvent on this activity's scoped bus only when the reselected tab's
        // fragment has exactly one child back-stack entry.
        if (mFragments[position].getChildFragmentManager().getBackStackEntryCount() == 1) {
            EventBusActivityScope.getDefault(this).post(new TabSelectedEvent(position));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                new XPopup.Builder(PicEditListIndexForWebScreenshotActivity.this)
                        .asCustom(new ConfirmCancelEditDialog(PicEditListIndexForWebScreenshotActivity.this, new BaseResultListen() {
                            @Override
                            public void success(Object obj) {
                                finishMe();
                            }

                            @Override
                            public void error(String message) {

                            }
                        })).show();
                break;
            case R.id.img_ok:
                // Repeated OK taps inside 1500 ms are ignored; see isFastClickInMinute.
                if (isFastClickInMinute()) return;
                startSave();
                break;
        }
    }

    private long lastMinuteClickTime;  // 限制快速点击

    public boolean isFastClickInMinute() {
        long now = System.currentTimeMillis();
        // Example: after a tap accepted at 20000 ms, a tap at 21400 gives 1400 and is dropped,
        // while one at 21500 gives 1500 and passes.
        if (now - lastMinuteClickTime < 1500) {
            return true;
        }
        lastMinuteClickTime = now;
        return false;
    }

    /**
     * Set by a finished reward video. On tab 0 it survives the crop and is consumed in
     * onCropFinish; on tab 1 it is consumed in startSave.
     */
    private boolean mBooSaveOnce = false;

    /**
     * True after goFragment starts a crop for the mosaic tab and false after it returns to the
     * edit tab; onCropFinish branches on it.
     */
    private boolean mBooFromEditWeb;

    private void startSave() {
        if (mCurrentPos == 0) {
            // Tab 0 does not save directly: it crops first, and onCropFinish, seeing
            // mBooFromEditWeb as goFragment last set it, builds the SaveUtil.
            CommonPrefs.REFRESH_MOSAIC = true;
            mFragmentWebScreenshot.cropAndSaveImage(); // 回调 onCropFinish();
        } else if (mCurrentPos == 1) { // mosaic tab
            PicEditMosaicFragment picEditMosaicFragment = (PicEditMosaicFragment) mFragments[SECOND];
            if (mBooSaveOnce) {
                mBooSaveOnce = false;
                picEditMosaicFragment.goSave();
            } else {
                picEditMosaicFragment.getMosaicSave();
            }
        }
    }


    /**
     * Same object as mFragments[FIRST], held with its concrete type for setCallback and
     * cropAndSaveImage.
     */
    private PicEditListForWebScreenshotFragment mFragmentWebScreenshot;

    @Override
    public void loadingProgress(boolean boo) {
    }

    @Override
    public void onCropFinish() {
        if (mBooFromEditWeb) {
            // Completes the deferred switch to the mosaic tab and records it as shown.
            showHideFragment(mFragments[mCurrentPos], mFragments[mPrePos]);
            mPrePos = mCurrentPos;
        } else {
            // Save path from the edit tab, after the crop; a reward-video save arrives with
            // mBooSaveOnce true and takes goSave once.
            mSaveUtil = new SaveUtil(PicEditListIndexForWebScreenshotActivity.this, mMeFrom);
            if (mBooSaveOnce) {
                mBooSaveOnce = false;
                mSaveUtil.goSave();
            } else {
                mSaveUtil.getMosaicSave();
            }
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof String) {
            if (arg.equals("actionFinishMe")) {
                finishMe();
            }
        } else if (arg instanceof WebBean) {
            WebBean base = (WebBean) arg;
            String action = base.getAction();
            if (MyComUtil.isEmpty(action)) {
                return;
            }
            // Only this action is handled; with status 1 it sets mBooSaveOnce and reruns startSave
            // on the current tab.
            if (action.equals("actionFinishRewardVideo")) {
                MyLogUtil.e("actionFinishRewardVideo");
                int status = base.getStatus();
                if (status == 1) { // 看完激励视频后，实现保存功能
                    mBooSaveOnce = true;
                    startSave();
                }
            }
        } else {
            MyLogUtil.e("arg is not BaseBean ! --> " + arg);
        }
    }
}
