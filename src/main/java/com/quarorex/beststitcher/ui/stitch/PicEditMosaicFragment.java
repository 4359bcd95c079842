/*
 * Lets the user paint a mosaic over a stitched picture and then save it. onSupportVisible looks up
 * views once. Whenever CommonPrefs.REFRESH_MOSAIC is set, it clears undo state and builds the
 * source bitmap: the first bitmap in MyApplication.bitmapList as is, a horizontal stitch from
 * SaveUtil, or a MyStitchView laid out off screen whose success callback supplies the picture.
 * initMosaicView passes that bitmap and the chosen effect to MosaicView, whose load-complete
 * callback hides the loading view. getMosaicSave checks the free-save limit, and goSave writes the
 * file on a worker thread and opens PicSaveResultActivity.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseResultListen;
import base.loadsir.LoadingView;
import base.utils.CommonPrefs;
import base.utils.MyLogUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.ui.dialog.PeriodFinishDialog;
import com.quarorex.beststitcher.ui.guide.GuideMosaicDialog;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;
import com.quarorex.beststitcher.ui.mosaic.view.SizeControllerView;
import com.quarorex.beststitcher.ui.stitch.view.MyStitchView;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Acts as its own size, result and click listener, so the effect buttons, undo/redo and the size
 * controller all call back into this instance.
 */
public class PicEditMosaicFragment extends MyBaseFragment implements SizeControllerView.OnSizeChangeCallBack, BaseResultListen, View.OnClickListener {
    /**
     * Positions in images and values persisted by MyUtil.setMosaicType; getCurrentEffect maps each
     * to a MosaicView.Effect, so the order of the images.add calls must match these constants.
     */
    private static final int NORMAL_INDEX = 0;
    private static final int PATTERN_INDEX = 1;
    private static final int BLUE_INDEX = 2;
    private static final int PINK_INDEX = 3;
    private static int MAX_SIZE = 8000;
    /**
     * Passed to MosaicView.setData with every new bitmap; set only by newInstance.
     */
    private static int extraOrientation;
    private FrameLayout rlPuzzle;
    /**
     * Source label compared with fixed strings to choose how the picture is built and which folder
     * it is saved to; newInstance must run before the fragment becomes visible, since
     * onSupportVisible reads it.
     */
    private static String mMeFrom;
    MosaicView mMosaicView;
    SizeControllerView mSizeControllerView;
    ImageView mIvMosaicUndo, mIvMosaicCancelUndo;
    View mAlphaView;
    LinearLayout llControlBar;
    LoadingView loadView;
    private List<ImageView> images;
    private int mCurrentEffect = 0;
    MyStitchView mMyStitchView;
    /**
     * One-shot flags, so each analytics click event (size, color) is sent at most once per
     * fragment instance.
     */
    private boolean isChangeSize = false;
    private boolean isChangeMosaic = false;
    /**
     * Guards the one-time view lookup, because onSupportVisible runs every time the fragment is
     * shown.
     */
    private boolean hasInit=false;
    /**
     * Both arguments go into static fields rather than fragment arguments, so the values from the
     * latest call are what any instance reads.
     */
    public static PicEditMosaicFragment newInstance(String meFrom,int extraOri) {
        PicEditMosaicFragment fragment = new PicEditMosaicFragment();
        mMeFrom = meFrom;
        extraOrientation=extraOri;
        return fragment;
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MyLogUtil.e("zz PicEditMosaicFragment onLazyInitView");

    }

    /**
     * View lookup and listener wiring run once, guarded by hasInit. The picture is rebuilt on a
     * visible event only while CommonPrefs.REFRESH_MOSAIC is set.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MyLogUtil.e("zz PicEditMosaicFragment onSupportVisible");
        if(!hasInit){
            hasInit=true;
            rlPuzzle = mRootView.findViewById(R.id.temp_rlPuzzle);
            mMosaicView = mRootView.findViewById(R.id.mMosaicView);
            mSizeControllerView = mRootView.findViewById(R.id.mSizeControllerView);
            mIvMosaicUndo = mRootView.findViewById(R.id.mIvMosaicUndo);
            mIvMosaicCancelUndo = mRootView.findViewById(R.id.mIvMosaicCancelUndo);
            mAlphaView = mRootView.findViewById(R.id.mAlphaView);
            llControlBar=mRootView.findViewById(R.id.llControlBar);
            loadView=mRootView.findViewById(R.id.loadView);
            images = new ArrayList<>();
            images.add((ImageView) mRootView.findViewById(R.id.mIvNormal));
            images.add((ImageView) mRootView.findViewById(R.id.mIvPattern));
            images.add((ImageView) mRootView.findViewById(R.id.mIvBlue));
            images.add((ImageView) mRootView.findViewById(R.id.mIvPink));
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setOnClickListener(this);
            }
            mIvMosaicUndo.setOnClickListener(this);
            mIvMosaicCancelUndo.setOnClickListener(this);
            loadView.setLoadText(getString(R.string.pt_mosaic_loading));
            // The loading view and mAlphaView stay up and MosaicView stays hidden until
            // onMosaicLoadCompleted fires.
            loadView.setVisibility(View.VISIBLE);

            mAlphaView.setVisibility(View.VISIBLE);
            mMosaicView.setVisibility(View.GONE);
            // Restores the last persisted effect; changeMosaic highlights its button and stores it
            // again.
            mCurrentEffect = MyUtil.getMosaicType();
            mSizeControllerView.setOnSizeChangeCallBack(this);
            mSizeControllerView.setDefault();
            changeMosaic(mCurrentEffect);
            //撤销
            mMosaicView.setOnRecordCountListener(new MosaicView.OnRecordCountListener() {
                @Override
                public void onRecordCount(boolean hasRecord) {
                    MyLogUtil.e("zz onRecordCount");
                    mIvMosaicUndo.setSelected(hasRecord);
                }
            });

            mMosaicView.setOnMosaicLoadComplete(new MosaicView.OnMosaicLoadComplete() {
                @Override
                public void onMosaicLoadCompleted() {
                    loadView.stopLoading();
                    loadView.setVisibility(View.GONE);
                    mAlphaView.setVisibility(View.GONE);
                    mMosaicView.setVisibility(View.VISIBLE);
                    // The guide is shown after the first completed load only, because the flag is
                    // cleared before the dialog opens.
                    if(MyUtil.getMosaicGuide()){
                        MyUtil.setMosaicGuide(false);
                        GuideMosaicDialog guideMosaicDialog=new GuideMosaicDialog(_mActivity);
                        new XPopup.Builder(_mActivity).asCustom(guideMosaicDialog).show();
                    }
                }
            });
        }
        // Rebuilds only when another screen has set the flag, which is cleared here so that
        // showing this screen again keeps the current edits. Undo and redo lists are emptied first
        // because they belong to the previous picture.
        if (CommonPrefs.REFRESH_MOSAIC) {
            mMosaicView.getmHistoryRecordList().clear();
            mMosaicView.mUnRevokedList.clear();
            mIvMosaicUndo.setSelected(false);
            mIvMosaicCancelUndo.setSelected(false);
            CommonPrefs.REFRESH_MOSAIC = false;
            // First fixed source string: the first bitmap in bitmapList is used directly, with no
            // stitching.
            if (mMeFrom.equals("\u7f51\u9875\u957f\u622a\u56fe")) {
                Bitmap targetBitmap = MyApplication.bitmapList.get(0);
                initMosaicView(targetBitmap);
            } else if (mMeFrom.equals("\u6a2a\u56fe\u62fc\u63a5")) {
                Bitmap targetBitmap = getTargetBitmap();
                rlPuzzle.setVisibility(View.GONE);
                initMosaicView(targetBitmap);
            } else {
                // Any other source: pieces are laid out in a MyStitchView, and the picture arrives
                // later through saveCacheFile's callback.
                startMosaic();
            }
        }

    }

    /**
     * The worker thread only posts saveCacheFile back to the UI thread, so the view work runs as a
     * posted task on the main thread and not inline in onSupportVisible.
     */
    public void startMosaic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveCacheFile();

                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * Closes the host activity when a result listener reports success.
     */
    @Override
    public void success(Object data) {
        getActivity().finish();
    }

    @Override
    public void error(String errMsg) {

    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_pic_edit_mosaic;
    }

    @Override
    protected void loadNet() {
    }

    @Override
    protected void onNetReload(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees MosaicView's resources; the null check covers a fragment destroyed before
        // onSupportVisible ever looked the view up.
        if (mMosaicView != null)
            mMosaicView.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);

    }

    /**
     * The effect index is mapped when this is called, so the effect the user last picked applies
     * to each new picture.
     */
    private void initMosaicView(Bitmap targetBitmap) {
        mMosaicView.setData(targetBitmap,
                getCurrentEffect(mCurrentEffect), extraOrientation);
    }

    /**
     * As a side effect, stores the computed height in CommonPrefs.horStitchViewHeight before
     * rendering at that height.
     */
    private Bitmap getTargetBitmap() {
        CommonPrefs.horStitchViewHeight = getHorStitchViewHeight();
        SaveUtil saveUtil = new SaveUtil(_mActivity, mMeFrom);
        return saveUtil.getBitmapHor(true, CommonPrefs.horStitchViewHeight);
    }

    /**
     * Height left for the picture: screen minus status bar, action bar, navigation bar and control
     * bar. For example, 2340 − 80 − 144 − (0 + 200) = 1916. llControlBar reports a measured height
     * of 0 until it has been laid out, which makes the result larger.
     */
    public int getHorStitchViewHeight() {
        int screenHeight = CommonUtils.getScreenHeight(_mActivity);
        int statusBarH = CommonUtils.getStatusBarHeight(_mActivity);
        int actionBarH = (int) getResources().getDimension(R.dimen.actionbar_size);
        int navigationBarH = 0;
        if (ImmersionBar.hasNavigationBar(_mActivity)) {
            navigationBarH = ImmersionBar.getNavigationBarHeight(_mActivity);
        }
        MyLogUtil.i("pic navigationBarHeight: " + navigationBarH);
        int tabBarH = navigationBarH + llControlBar.getMeasuredHeight();
        MyLogUtil.i("pic tabBarH: " + tabBarH);
        return screenHeight - statusBarH - actionBarH - tabBarH;
    }

    /**
     * Persists the index and highlights only the matching button; an index outside 0 to 3
     * highlights none. It does not change MosaicView's effect, which onClick sets separately.
     */
    private void changeMosaic(int index) {
        mCurrentEffect = index;
        MyUtil.setMosaicType(index);
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setSelected(index == i);
        }
    }

    /**
     * Returns null for any index outside 0 to 3.
     */
    private MosaicView.Effect getCurrentEffect(int index) {
        switch (index) {
            case NORMAL_INDEX:
                return MosaicView.Effect.NORMAL;
            case PATTERN_INDEX:
                return MosaicView.Effect.PATTERN;
            case BLUE_INDEX:
                return MosaicView.Effect.BLUE;
            case PINK_INDEX:
                return MosaicView.Effect.PINK;
        }
        return null;
    }

    /**
     * Clears CACHE_PATH_MOSAIC, then builds a MyStitchView from the shared bitmapList and
     * matchLocList and shows it in rlPuzzle so it gets laid out. On success its result picture is
     * passed to initMosaicView and the container is hidden again. Each call replaces mMyStitchView
     * with a new view.
     */
    public void saveCacheFile() {
        MyApplication.CACHE_PATH_MOSAIC = null;
        mMyStitchView = new MyStitchView(_mActivity);
        mMyStitchView.setListen(new BaseResultListen() {
            @Override
            public void success(Object data) {
                Bitmap resultPic = mMyStitchView.getResultPic(true);
                rlPuzzle.setVisibility(View.GONE);
                initMosaicView(resultPic);

            }

            @Override
            public void error(String errMsg) {

            }
        });
        mMyStitchView.setImageResource(MyApplication.bitmapList, MyApplication.matchLocList, true);
        rlPuzzle.setVisibility(View.VISIBLE);
        // Drops any stitch view left from an earlier call, so only the new one is laid out.
        rlPuzzle.removeAllViews();
        rlPuzzle.addView(mMyStitchView);
    }

    /**
     * Forwards each new brush size to MosaicView; the analytics event fires only on the first
     * change.
     */
    @Override
    public void onSizeChanged(int size) {
        if (!isChangeSize) {
            UmHelper.clickMosaicSize(_mActivity);
            isChangeSize = true;
        }
        mMosaicView.setPaintSize(size);

    }

    @Override
    public void onClick(View v) {
        // Each effect button logs the first color change, applies the effect to MosaicView, then
        // persists and highlights it through changeMosaic.
        switch (v.getId()) {
            case R.id.mIvNormal:
                recordChangeMosaic();
                mMosaicView.setEffect(MosaicView.Effect.NORMAL);
                changeMosaic(NORMAL_INDEX);
                break;
            case R.id.mIvPattern:
                recordChangeMosaic();

                mMosaicView.setEffect(MosaicView.Effect.PATTERN);
                changeMosaic(PATTERN_INDEX);
                break;
            case R.id.mIvBlue:
                recordChangeMosaic();

                mMosaicView.setEffect(MosaicView.Effect.BLUE);
                changeMosaic(BLUE_INDEX);
                break;
            case R.id.mIvPink:
                recordChangeMosaic();

                mMosaicView.setEffect(MosaicView.Effect.PINK);
                changeMosaic(PINK_INDEX);

                break;
            case R.id.mIvMosaicUndo: {
                //撤销
                mIvMosaicCancelUndo.setSelected(true);
                // Returns without revoking when the history is empty; otherwise one record is
                // revoked, and the undo button is deselected once none remain.
                if (mMosaicView.getmHistoryRecordList().size() <= 0)
                    return;
                mMosaicView.revoke();
                if (mMosaicView.getmHistoryRecordList().size() <= 0) {
                    mIvMosaicUndo.setSelected(false);
                }
                break;
            }
            case R.id.mIvMosaicCancelUndo: {
                //恢复
                mIvMosaicUndo.setSelected(true);
                // Mirror of undo over mUnRevokedList: one revoked record is restored, and the redo
                // button is deselected when the list empties.
                if (mMosaicView.mUnRevokedList.size() <= 0)
                    return;
                mMosaicView.unRevoked();
                if (mMosaicView.mUnRevokedList.size() <= 0) {
                    mIvMosaicCancelUndo.setSelected(false);
                }
                break;
            }
        }
    }

    private void recordChangeMosaic() {
        if (!isChangeMosaic) {
            UmHelper.clickMosaicColor(_mActivity);
            isChangeMosaic = true;
        }
    }

    /**
     * Saves when the user status flag is set or the free count is below
     * CommonPrefs.TOTAL_FREE_SAVE_TIMES. With a limit of 3 and 2 saves used, this save goes ahead
     * and goSave raises the count to 3, so the next attempt shows PeriodFinishDialog instead. An
     * empty source label does nothing.
     */
    public void getMosaicSave() {
        if (TextUtils.isEmpty(mMeFrom)) {
            return;
        }
        if (MyUtil.getUserStatus() || MyUtil.getPicSaveTimes() < CommonPrefs.TOTAL_FREE_SAVE_TIMES) {
            goSave();
        } else {
            MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_SHOW, mMeFrom);
            new XPopup.Builder(getActivity()).hasStatusBarShadow(true)
                    .asCustom(new PeriodFinishDialog(_mActivity, mMeFrom))
                    .show();
        }
    }

    /**
     * Runs on a new thread: renders MosaicView's result with or without the watermark according to
     * MyUtil.getRemoveWaterMark, then saves it to a per-source folder.
     */
    public void goSave() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap resultPic = null;
                resultPic = mMosaicView.getResultPic(MyUtil.getRemoveWaterMark());
                File fileDirectories = null;
                File file = null;
                // Each fixed source string maps to its own subfolder; any other label falls back
                // to the default folder and is logged.
                if (mMeFrom.equals("\u957f\u56fe\u62fc\u63a5")) {
                    fileDirectories = FileHelper.getStitchFile("LongPic");
                    file = FileHelper.savePicFile(_mActivity, resultPic, fileDirectories);
                } else if (mMeFrom.equals("\u6a2a\u56fe\u62fc\u63a5")) {
                    fileDirectories = FileHelper.getStitchFile("Horizontal");
                    file = FileHelper.savePicFile(_mActivity, resultPic, fileDirectories);
                } else if (mMeFrom.equals("\u5b57\u5e55\u62fc\u63a5")) {
                    fileDirectories = FileHelper.getStitchFile("Subtitle");
                    file = FileHelper.savePicFile(_mActivity, resultPic, fileDirectories);
                } else if (mMeFrom.equals("\u7f51\u9875\u957f\u622a\u56fe")) {
                    fileDirectories = FileHelper.getStitchFile("Web");
                    file = FileHelper.savePicFile(_mActivity, resultPic, fileDirectories);
                } else {
                    fileDirectories = FileHelper.getStitchFile();
                    MyLogUtil.e("mMeFrom no default!");
                    file = FileHelper.savePicFile(_mActivity, resultPic, fileDirectories);
                }
                // Stops here when no file was written, so the save counter, the event and the
                // result screen advance only on a saved file.
                if (file == null) {
                    return;
                }
                BitmapUtils.recycleBitmap(resultPic);
                // Only saves made without the user status flag count toward the free limit.
                if (!MyUtil.getUserStatus()) {
                    MyUtil.setPicSaveTimes(MyUtil.getPicSaveTimes() + 1);
                }
                MyUtil.onEvent(CommonPrefs.EVENT_ID.SAVE, mMeFrom);
                Intent intent = new Intent();
                // The result screen needs the label for its restart button and the absolute path
                // for sharing.
                intent.putExtra("meFrom", mMeFrom);
                intent.putExtra("picPath", file.getAbsolutePath());
                MyUtil.startNewActivity(intent, PicSaveResultActivity.class);
            }
        }).start();
    }
}
