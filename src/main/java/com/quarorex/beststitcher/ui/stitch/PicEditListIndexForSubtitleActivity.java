/*
 * Runs the same two-tab flow for subtitle stitching: tab 0 holds PicEditListForSubtitleFragment
 * and tab 1 a vertical PicEditMosaicFragment, loaded together into fl_container and switched with
 * showHideFragment. initData also resets the shared MyApplication.mSubtitleHeight before the
 * fragments are built or restored. Moving to the mosaic tab is immediate. Moving away waits for
 * ConfirmCancelMosaicDialog to call success or error on this activity. Saving from OK goes through
 * SaveUtil on tab 0 and through the mosaic fragment on tab 1, and a BaseManager notification can
 * either close the activity or rerun the save after a reward video.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.view.View;

import base.BaseManager;
import base.BaseResultListen;
import base.event.TabSelectedEvent;
import base.ui.MyBaseActivity;
import base.utils.CommonPrefs;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.StatusBarUtil;
import base.web.WebBean;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;

import java.util.Observable;
import java.util.Observer;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

public class PicEditListIndexForSubtitleActivity extends MyBaseActivity implements
        TabLayout.OnTabSelectedListener, View.OnClickListener, BaseResultListen, Observer {
    /**
     * Handed to the mosaic fragment and to SaveUtil alongside this activity.
     */
    private static String mMeFrom = "字幕拼接";

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    private int mPrePos;
    /**
     * Set from the tab as soon as it is chosen, before any confirmation, and read by startSave to
     * pick the save path.
     */
    private int mCurrentPos;

    /**
     * Slots FIRST and SECOND line up with tab positions 0 and 1, which goFragment relies on when
     * indexing by position.
     */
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

        // The last title is the mosaic tab; onTabSelected and goFragment recognise it as index
        // length - 1.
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
        // Reset on every initData, including a restore where the existing fragments are reused.
        MyApplication.mSubtitleHeight = 100; // 缺省 字幕高度
        BaseManager.getInstance().addObserver(this);
        SupportFragment firstFragment = findFragment(PicEditListForSubtitleFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = PicEditListForSubtitleFragment.newInstance();
            mFragments[SECOND] = PicEditMosaicFragment.newInstance(mMeFrom, MosaicView.VERTICAL);
            // The container starts with FIRST visible and SECOND hidden, matching mPrePos = 0.
            loadMultipleRootFragment(R.id.fl_container, FIRST, mFragments[FIRST], mFragments[SECOND]);
        } else {
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(PicEditMosaicFragment.class);
        }
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onBackPressedSupport() {
        // Back press goes through the same confirm dialog as the back button; only success calls
        // finishMe.
        new XPopup.Builder(PicEditListIndexForSubtitleActivity.this).asCustom(new ConfirmCancelEditDialog(PicEditListIndexForSubtitleActivity.this, new BaseResultListen() {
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
            UmHelper.clickMosaic(PicEditListIndexForSubtitleActivity.this);
            goFragment(mCurrentPos);
        } else {
            new XPopup.Builder(PicEditListIndexForSubtitleActivity.this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new ConfirmCancelMosaicDialog(PicEditListIndexForSubtitleActivity.this, this)).show();
        }
    }

    @Override
    public void success(Object obj) {
        // Confirmed: switches to the tab stored in mCurrentPos, which is 0 here because only
        // leaving the mosaic tab opens the dialog.
        goFragment(mCurrentPos);
    }

    @Override
    public void error(String message) {
        TabLayout.Tab tabAt = mTabLayout.getTabAt(SECOND);
        // Returns to the mosaic tab. The resulting onTabSelected call restores mCurrentPos to 1,
        // and goFragment stops at its equality check, so no fragment is shown or hidden.
        mTabLayout.selectTab(tabAt);
    }

    private void goFragment(int position) {
        if (position == mPrePos) return;
        // Set to true on each entry to the mosaic tab; nothing here resets it.
        if(position == mFragments.length - 1) {// 马赛克tab
            CommonPrefs.REFRESH_MOSAIC = true;
        }
        showHideFragment(mFragments[position], mFragments[mPrePos]);
        mPrePos = position;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (mFragments[position].getChildFragmentManager().getBackStackEntryCount() == 1) {
            EventBusActivityScope.getDefault(this).post(new TabSelectedEvent(position));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                new XPopup.Builder(PicEditListIndexForSubtitleActivity.this)
                        .asCustom(new ConfirmCancelEditDialog(PicEditListIndexForSubtitleActivity.this, new BaseResultListen() {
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
                // Taps within 1500 ms of the last accepted one are dropped before any save starts.
                if (isFastClickInMinute()) return;
                startSave();
                break;
        }
    }

    public boolean isFastClickInMinute() {
        long now = System.currentTimeMillis();
        // Only accepted taps move lastMinuteClickTime, so tapping once a second passes every other
        // tap: accepted at 5000 ms, 6000 gives 1000 and fails, 7000 gives 2000 and passes.
        if (now - lastMinuteClickTime < 1500) {
            return true;
        }
        lastMinuteClickTime = now;
        return false;
    }

    private long lastMinuteClickTime;  // 限制快速点击

    private boolean mBooSaveOnce = false;

    private void startSave() {
        if (mCurrentPos == 0) {
            // Tab 0 saves through a fresh SaveUtil built with this activity and mMeFrom; onDestroy
            // closes the one held at that time.
            mSaveUtil = new SaveUtil(PicEditListIndexForSubtitleActivity.this, mMeFrom);
            if (mBooSaveOnce) {
                mBooSaveOnce = false;
                mSaveUtil.goSave();
            } else {
                mSaveUtil.getMosaicSave();
            }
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

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof String) {
            // A plain string matters only if it is exactly "actionFinishMe"; other strings are
            // ignored.
            if (arg.equals("actionFinishMe")) {
                finishMe();
            }
        } else if (arg instanceof WebBean) {
            WebBean base = (WebBean) arg;
            String action = base.getAction();
            if (MyComUtil.isEmpty(action)) {
                return;
            }
            if (action.equals("actionFinishRewardVideo")) {
                MyLogUtil.e("actionFinishRewardVideo");
                int status = base.getStatus();
                // Any other status leaves the flag unset and starts no save.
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
