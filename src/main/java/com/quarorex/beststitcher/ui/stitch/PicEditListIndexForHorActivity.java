/*
 * Hosts two tabbed fragments for horizontal stitching: an edit list (index FIRST) and a mosaic
 * screen (index SECOND), shown and hidden in one container. Choosing the mosaic tab switches at
 * once. Choosing the edit tab first opens ConfirmCancelMosaicDialog, which reports back through
 * this activity's success/error. The save button is debounced and saves through whichever tab is
 * current. As an Observer of BaseManager, the activity finishes on "actionFinishMe", and after a
 * completed reward video it reruns the save through goSave.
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
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;

import java.util.Observable;
import java.util.Observer;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

public class PicEditListIndexForHorActivity extends MyBaseActivity implements TabLayout.OnTabSelectedListener,
        View.OnClickListener, BaseResultListen, Observer {

    /**
     * Time of the last accepted save click, used by the 1.5-second debounce.
     */
    private long lastMinuteClickTime;

    private TabLayout mTabLayout;

    public static final int FIRST = 0;
    public static final int SECOND = 1;

    /**
     * Indexed by FIRST and SECOND; mCurrentPos and mPrePos index into it.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    private int mCurrentPos;
    private int mPrePos; // 相对与当前的上一次位置 0 或者 1 可以上 fragments 的索引对应

    /**
     * Source label passed to the mosaic fragment and to SaveUtil.
     */
    private static String mMeFrom = "横图拼接";
    private SaveUtil mSaveUtil;
    /**
     * Set only when a reward video finishes with status 1. It makes the next startSave call goSave
     * once and then clears itself.
     */
    private boolean mBooSaveOnce = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_pic_edit_list;
    }

    @Override
    protected void initUI() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_ok).setOnClickListener(this);

        mTabLayout = findViewById(R.id.tabLayout_edit_list);
        String[] mTitles = {getString(R.string.pic_edit), getString(R.string.pic_mosaic)};
        for (String mTitle : mTitles) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(mTitle);
            mTabLayout.addTab(tab);
        }

        StatusBarUtil.whiteStatusBar(this, findViewById(R.id.temp_layout_title));
    }


    @Override
    protected void onDestroy() {
        // Stops BaseManager updates and closes the saver before the activity is torn down.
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
        // After recreation, the fragments already exist, so they are found by class instead of
        // being added again.
        SupportFragment firstFragment = findFragment(PicEditListForHorFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = PicEditListForHorFragment.newInstance();
            mFragments[SECOND] = PicEditMosaicFragment.newInstance(mMeFrom, MosaicView.HORIZONTAL);

            loadMultipleRootFragment(R.id.fl_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(PicEditMosaicFragment.class);
        }

        // Attached after mFragments is filled, because the callbacks index into it.
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onBackPressedSupport() {
        // Only a success result finishes the activity; an error leaves it open.
        new XPopup.Builder(this)
                .asCustom(new ConfirmCancelEditDialog(this, new BaseResultListen() {
                    @Override
                    public void success(Object value) {
                        finishMe();
                    }

                    @Override
                    public void error(String errMsg) {

                    }
                }))
                .show();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Stored before any dialog opens, so success() can still switch to it.
        mCurrentPos = tab.getPosition();

        // The last tab (mosaic) switches at once; any other tab waits for the dialog, which back
        // presses and outside touches cannot dismiss.
        if (mCurrentPos == mFragments.length - 1) {
            UmHelper.clickMosaic(this);
            goFragment(mCurrentPos);
        } else {
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new ConfirmCancelMosaicDialog(this, this))
                    .show();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void success(Object value) {
        goFragment(mCurrentPos);
    }

    @Override
    public void error(String errMsg) {
        // Selecting the mosaic tab again fires onTabSelected with 1. mPrePos is still 1 because
        // goFragment never ran, so goFragment(1) returns early.
        TabLayout.Tab tab = mTabLayout.getTabAt(SECOND);
        mTabLayout.selectTab(tab);
    }

    private void goFragment(int currentPos) {
        // mPrePos starts at 0, matching the fragment shown first. Showing the mosaic sets
        // REFRESH_MOSAIC before it appears.
        if (currentPos == mPrePos) return;
        if (currentPos == mFragments.length - 1) {
            CommonPrefs.REFRESH_MOSAIC = true;
        }
        showHideFragment(mFragments[currentPos], mFragments[mPrePos]);

        mPrePos = currentPos;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        SupportFragment currentFragment = mFragments[position];
        int count = currentFragment.getChildFragmentManager().getBackStackEntryCount();

        // 如果已经在根页面, 则发送标签重选事件
        if (count == 1) {
            EventBusActivityScope.getDefault(this).post(new TabSelectedEvent(position));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:

                new XPopup.Builder(this)
                        .asCustom(new ConfirmCancelEditDialog(this, new BaseResultListen() {
                            @Override
                            public void success(Object value) {
                                finishMe();
                            }

                            @Override
                            public void error(String errMsg) {

                            }
                        }))
                        .show();

                break;

            case R.id.img_ok:
                if (isFastClickInMinute()) {
                    return;
                }

                startSave();

                break;
        }
    }

    /**
     * 是否在 1.5 秒内重复点击
     */
    public boolean isFastClickInMinute() {
        // lastMinuteClickTime starts at 0, so the first click passes. Clicks at t and t+1000 ms:
        // the second is ignored. A click at t+1600 ms passes. Only accepted clicks move the
        // timestamp.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastMinuteClickTime) >= 1500) {
            lastMinuteClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }


    private void startSave() {

        // Tab 0 saves through a new SaveUtil, tab 1 through the mosaic fragment. mBooSaveOnce
        // picks goSave over getMosaicSave.
        switch (mCurrentPos) {
            case 0:

                mSaveUtil = new SaveUtil(this, mMeFrom);
                if (mBooSaveOnce) {

                    mBooSaveOnce = false;

                    mSaveUtil.goSave();
                    return;
                }

                mSaveUtil.getMosaicSave();

                break;
            case 1:

                PicEditMosaicFragment instance = (PicEditMosaicFragment) mFragments[1];
                if (mBooSaveOnce) {

                    mBooSaveOnce = false;
                    instance.goSave();
                    return;
                }

                instance.getMosaicSave();

                break;

        }
    }

    @Override
    public void update(Observable o, Object arg) {

        // A WebBean with an empty action is ignored. A finished reward video with status 1 sets
        // the flag and reruns startSave for the current tab.
        if (arg instanceof String) {
            if (((String) arg).equals("actionFinishMe")) {
                finishMe();
            }
        } else if (arg instanceof WebBean) {
            WebBean webBean = (WebBean) arg;
            String action = webBean.getAction();

            if (MyComUtil.isEmpty(action)) {
                return;

            } else if (action.equals("actionFinishRewardVideo")) {

                MyLogUtil.e("actionFinishRewardVideo");

                if (webBean.getStatus() == 1) {
                    mBooSaveOnce = true;
                    startSave();
                }

            }

        } else {
            MyLogUtil.e("arg is not BaseBean ! --> " + arg);
        }
    }
}
