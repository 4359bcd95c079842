/*
 * Lets the user set a subtitle-strip height for stitched pictures, stored in
 * MyApplication.mSubtitleHeight as a percentage of the first picture's height. loadImage decodes
 * every path in extraImageList at screen width into bitmapList on a background thread, picks a
 * starting height and progress, and computes matchLocList. It then posts WHAT to the handler,
 * which adds a MyStitchView and hides the loading view. After that, the seek bar and the decrease
 * and increase buttons change the percentage, and changePics turns it into pixels, recomputes the
 * match points and replaces the stitch view. loadImage reads mSeekBar and imageWidth, which
 * initView sets.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import base.loadsir.LoadingView;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.stitch.view.MyStitchView;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PicEditListForSubtitleFragment extends MyBaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Pixel floor for the starting height that loadImage picks.
     */
    public static final int mSubtitleHeightDefault = 100;//字幕高度默认100
    /**
     * Converted from dp to pixels once, when the class loads, using the application instance;
     * changePics uses it as the floor for heights the user chooses.
     */
    public static final int mSubtitleMinHeight = MyComUtil.dp2px(MyApplication.getInstance(), 10);//字幕高度最小10dp
    /**
     * Height in pixels of the first decoded bitmap, which every percentage is based on; it stays 0
     * until loadImage runs.
     */
    private int mHeight1stPic;
    /**
     * onProgressChanged and the decrease button snap progress 1 to 4 to 0, so any nonzero progress
     * is at least 5.
     */
    private final int mProgressMinReal = 5;//字幕高度，当进度大于等于5时的真实对应的进度
    private final int mProgressMax = 100;
    private int mProgressCurrent;
    private MyStitchView mMyStitchView;
    /**
     * Time of the last accepted button click, checked by isFastClickInMinute.
     */
    private long lastMinuteClickTime;
    private RelativeLayout rlPuzzle;
    private AppCompatSeekBar mSeekBar;
    /**
     * Screen width in pixels; every picture is decoded at this width.
     */
    private int imageWidth;
    private LoadingView loadView;
    /**
     * While false, onProgressChanged ignores the next callback and sets this back to true;
     * loadImage clears it so that its own setProgress does not run changePics.
     */
    private boolean mBooRefresh = false;

    public static PicEditListForSubtitleFragment newInstance() {
        return new PicEditListForSubtitleFragment();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_pic_edit_subtitle;
    }

    @Override
    protected void loadNet() {
        initView(mRootView);
    }

    @Override
    protected void onNetReload(View view) {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MyLogUtil.e("zz PicEditListFragment onLazyInitView");
        loadImage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MyLogUtil.e("zz PicEditListFragment onSupportVisible");
    }

    private void initView(View rootView) {
        loadView = (LoadingView) rootView.findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);
        imageWidth = CommonUtils.getScreenWidth(_mActivity);
        rlPuzzle = (RelativeLayout) rootView.findViewById(R.id.rlPuzzle);
        rootView.findViewById(R.id.img_decrease).setOnClickListener(this);
        rootView.findViewById(R.id.img_increase).setOnClickListener(this);
        mSeekBar = (AppCompatSeekBar) rootView.findViewById(R.id.seekBar);
        mSeekBar.setMax(mProgressMax);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 在子线程中加载图片并计算拼接点，完成后通知主线程显示
     */
    public void loadImage() {
        // Decoding and matching run off the main thread; the result only reaches the UI through
        // the handler message at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bitmaps from an earlier load are recycled before the shared list is filled
                // again.
                BitmapUtils.recycleBitmap(MyApplication.bitmapList);
                for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                    Bitmap bitmap = BitmapUtils.compareBitmapBasisWidth(MyUtil.getValidPath(MyApplication.extraImageList.get(i)),
                            imageWidth);//用屏幕宽度获取
                    MyApplication.bitmapList.add(bitmap);
                }

                // get(0) needs at least one picture in extraImageList.
                mHeight1stPic = MyApplication.bitmapList.get(0).getHeight();
                // Example: a first picture 1600 px tall gives 1600 * 5 * 0.01 = 80, which is below
                // 100, so the starting height becomes 100.
                int mMinHeight = (int) (mHeight1stPic * mProgressMinReal * 0.01);
                MyLogUtil.i("zz mHeight1stPic:" + mHeight1stPic + " mMinHeight:" + mMinHeight +
                        " mSubtitleMinHeight:" + mSubtitleMinHeight);
                if (mMinHeight < mSubtitleHeightDefault) {
                    // 最小默认100
                    MyApplication.mSubtitleHeight = mSubtitleHeightDefault;
                    MyLogUtil.i("zz mMinHeight < mSubtitleMinHeight: " + MyApplication.mSubtitleHeight);
                } else {
                    MyApplication.mSubtitleHeight = mMinHeight;
                    MyLogUtil.i("zz mMinHeight > mSubtitleMinHeight: " + MyApplication.mSubtitleHeight);
                }
                // Example: 100 / 1600 = 0.0625, which is 0.06 at two places, so progress starts at
                // 6.
                mProgressCurrent = (int) (MyUtil.div(MyApplication.mSubtitleHeight, mHeight1stPic, 2) * 100);
                mBooRefresh = false;
                // If the ratio comes out as zero, progress falls back to 5.
                if (mProgressCurrent <= 0) {
                    mProgressCurrent = mProgressMinReal;
                }

                mSeekBar.setProgress(mProgressCurrent);
                MyLogUtil.i("zz mProgressCurrent: " + mProgressCurrent);
                // Match points are computed here, before the message is posted, so the handler can
                // draw straight away.
                MyApplication.matchLocList = new MatchHelper(_mActivity).getMatchPoint(MyApplication.bitmapList,
                        true).matchLocs;
                Message msg = handler.obtainMessage();
                msg.what = WHAT;
                handler.sendMessage(msg);

            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_decrease:
                // Clicks less than 500 ms apart are ignored.
                if (isFastClickInMinute()) {
                    return;
                }
                // Reads the seek bar so that a position set by dragging is the starting point.
                mProgressCurrent = mSeekBar.getProgress();
                MyLogUtil.d("mProgressCurrent: " + mProgressCurrent);
                if (mProgressCurrent == 0) {
                    MyToastUtils.show(getString(R.string.pic_subtitle_can_not_press));
                    return;
                }
                // From 1 to 5, decrease jumps straight to 0, which onProgressChanged applies.
                if (mProgressCurrent <= mProgressMinReal) {
                    mSeekBar.setProgress(0);
                    return;
                }
                // Example: 6 becomes 5; changePics then applies it and moves the seek bar to
                // match.
                mProgressCurrent--;
                changePics();
                break;

            case R.id.img_increase:
                if (isFastClickInMinute()) {
                    return;
                }
                mProgressCurrent = mSeekBar.getProgress();
                // From 0, progress first jumps to 5, so together with the step below one press
                // goes from 0 to 6.
                if (mProgressCurrent == 0) {
                    mProgressCurrent += mProgressMinReal;
                }
                // At 100 the bar cannot grow further, and a toast is shown.
                if (mProgressCurrent == mProgressMax) {
                    MyToastUtils.show(getString(R.string.pic_subtitle_can_not_press));
                    return;
                }
                mProgressCurrent++;
                if (mProgressCurrent > mProgressMax) {
                    MyToastUtils.show(getString(R.string.pic_subtitle_can_not_press));
                    return;

                }
                changePics();
                break;
        }
    }

    /**
     * Returns true when less than 500 ms have passed since the last accepted click; only an
     * accepted click updates the stored time.
     */
    public boolean isFastClickInMinute() {
        if (System.currentTimeMillis() - lastMinuteClickTime >= 500) {
            lastMinuteClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    private void changePics() {

        // Example: a 1600 px first picture at progress 6 gives 96 px; progress 0 gives 0, which is
        // raised to the 10dp floor.
        int mMinHeight = (int) (mHeight1stPic * mProgressCurrent * 0.01);
        if (mMinHeight < mSubtitleMinHeight) {
            MyApplication.mSubtitleHeight = mSubtitleMinHeight;
            MyLogUtil.i("zz mMinHeight < mSubtitleMinHeight: " + MyApplication.mSubtitleHeight);
        } else {
            MyApplication.mSubtitleHeight = mMinHeight;
            MyLogUtil.i("zz mMinHeight > mSubtitleMinHeight: " + MyApplication.mSubtitleHeight);
        }

        // Keeps the seek bar in step when the change came from a button.
        mSeekBar.setProgress(mProgressCurrent);
        MyLogUtil.i("MyApplication.mSubtitleHeight:" + MyApplication.mSubtitleHeight);
        // Match points are recomputed after each height change, before the new stitch view is
        // built from them.
        MyApplication.matchLocList = new MatchHelper(_mActivity).getMatchPoint(MyApplication.bitmapList,
                true).matchLocs;
        mMyStitchView = new MyStitchView(_mActivity);
        mMyStitchView.setImageResource(MyApplication.bitmapList, MyApplication.matchLocList, true);
        // The old stitch view is removed so that only one is shown.
        rlPuzzle.removeAllViews();
        rlPuzzle.addView(mMyStitchView);
    }

    /**
     * Message code the loader thread sends to mark loading as finished.
     */
    public static final int WHAT = 272;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                mMyStitchView = new MyStitchView(_mActivity);
                mMyStitchView.setImageResource(MyApplication.bitmapList, MyApplication.matchLocList, true);
                // Adds the first stitch view without clearing the container; later redraws go
                // through changePics, which clears it first.
                rlPuzzle.addView(mMyStitchView);

                loadView.stopLoading();
                loadView.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MyLogUtil.i("onProgressChanged old :" + progress);
        // Ignores the one callback caused by loadImage's setProgress.
        if (!mBooRefresh) {
            mBooRefresh = true;
            return;
        }
        MyLogUtil.i("onProgressChanged new :" + progress);
        // Snaps 1 to 4 to 0. The callback that setProgress(0) causes lands here again with 0 and
        // applies it.
        if (mSeekBar.getProgress() > 0 && mSeekBar.getProgress() < mProgressMinReal) {
            mSeekBar.setProgress(0);
            return;
        }
        // Values of 0 or from 5 to 100 reach here and are applied.
        mProgressCurrent = progress;
        changePics();
    }
}
