/*
 * Lets the user adjust where two side-by-side images of a horizontal stitch meet. On create it
 * copies the shared match list, loads one or both images sized to the screen height, scales the
 * stored prePoint and postPoint into the loaded width, and scrolls each strip to its starting
 * point. Scroll listeners pull each strip back to a limit 200 ms after it moves. On confirm, the
 * scroll change is added to the points, they are scaled back to original pixels, and an
 * EditImageEvent carrying them is posted before the screen closes.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import base.utils.MyLogUtil;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.bouncing_entrances.BounceInLeftAnimator;
import com.daimajia.androidanimations.library.bouncing_entrances.BounceInRightAnimator;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseNoStatusBarActivity;
import com.quarorex.beststitcher.components.otto.EditImageEvent;
import com.quarorex.beststitcher.ui.stitch.view.MyHorScrollView;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.ArrayList;

public class EditShearPointActivityForHor extends BaseNoStatusBarActivity {
    /**
     * Quotient from MyUtil.div of the loaded first bitmap's width over its original width. It
     * scales points into the view in initFirst and back out in initOverFirst.
     */
    private double mScaleNum1st;
    private double mScaleNum2ed;
    /**
     * Set to 100 dp in pixels in onCreate before init reads it. Both scroll limits use it as a
     * horizontal margin.
     */
    public static int FIXED_HEIGHT;
    /**
     * A working copy of MyApplication.matchLocList built from new Point objects, so scaling and
     * edits here leave the shared list's points unchanged.
     */
    ArrayList<MatchHelper.Point> mLocListNew = new ArrayList<>();
    /**
     * Position of the first image in the shared lists. The second image uses index + 1 when both
     * paths are given, otherwise index.
     */
    int index;
    String fPath;
    String sPath;
    ImageView ivFirst;
    ImageView ivSecond;
    MyHorScrollView svFirst;
    MyHorScrollView svSecond;
    LinearLayout llFirst;
    LinearLayout llSecond;

    /**
     * Smallest scroll X the first strip is allowed to rest at. maxSecondY is the largest for the
     * second strip.
     */
    private int maxFirstY;
    private int maxSecondY;
    private Bitmap firstBmp;
    private Bitmap secondBmp;

    /**
     * A failed orientation request is logged and ignored, so onCreate still continues.
     */
    public void setOrientationPortrait() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e("setOrientationPortrait() "+e.toString());
        }
    }

    /**
     * The endless hint animations, stopped when the screen is destroyed.
     */
    private YoYo.YoYoString mYoYoTop;
    private YoYo.YoYoString mYoYoBottom;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mYoYoTop != null) mYoYoTop.stop(true);
        if (mYoYoBottom != null) mYoYoBottom.stop(true);
        BitmapUtils.recycleBitmap(firstBmp);
        BitmapUtils.recycleBitmap(secondBmp);
        firstBmp=null;
        secondBmp=null;
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientationPortrait();
        setContentView(R.layout.activity_edit_shear_point_for_hor);
        Intent intent = getIntent();
        fPath = intent.getStringExtra("fPath");
        sPath = intent.getStringExtra("sPath");
        index = intent.getIntExtra("index", 0);
        // Must be set before init, because initFirst and initSecond compute their limits from it.
        FIXED_HEIGHT = CommonUtils.dp2px(EditShearPointActivityForHor.this,100);

        ivFirst = findViewById(R.id.ivFirst);
        ivSecond = findViewById(R.id.ivSecond);
        svFirst = findViewById(R.id.svFirst);
        svSecond = findViewById(R.id.svSecond);
        llFirst = findViewById(R.id.llFirst);
        llSecond = findViewById(R.id.llSecond);


        // Runs after the views are found, since the init methods use them.
        init();
    }

    public void init() {

        findViewById(R.id.layout_edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOverEdit();
            }
        });

        // Copies only prePoint and postPoint into each new Point.
        for (int i = 0; i < MyApplication.matchLocList.size(); i++) {
            MatchHelper.Point newPoint = new MatchHelper.Point();
            MatchHelper.Point point = MyApplication.matchLocList.get(i);
            newPoint.prePoint = point.prePoint;
            newPoint.postPoint = point.postPoint;
            mLocListNew.add(newPoint);
        }
        // Builds both strips when both paths are given, only the second when fPath is empty, and
        // only the first when sPath is empty.
        if (!TextUtils.isEmpty(fPath) && !TextUtils.isEmpty(sPath)) {
            initFirst();
            initSecond();
        } else if (TextUtils.isEmpty(fPath)) {
            initSecond();
        } else if (TextUtils.isEmpty(sPath)) {
            initFirst();
        } else {
            MyLogUtil.e("no default !");
        }
    }

    private int firstScrollY;

    private void initFirst() {
        // Example: if the original is 2000 px wide and the loaded bitmap 1000 px, the scale is
        // 0.5. Then postPoint 800 becomes firstScrollY 400, and prePoint 300 becomes 150.
        MatchHelper.Point point = mLocListNew.get(index);
        int prePoint = point.prePoint;
        int postPoint = point.postPoint;
        int originalWidthFirst = MyApplication.bitmapList.get(index).getWidth();

        firstBmp= BitmapUtils.compareBitmapBasisHeight(fPath, CommonUtils.getScreenHeight(this));
        ivFirst.setImageBitmap(firstBmp);
        int widthFirst = firstBmp.getWidth();
        mScaleNum1st = MyUtil.div(widthFirst, originalWidthFirst, 3);
        firstScrollY = (int) (postPoint * mScaleNum1st);
        mLocListNew.get(index).postPoint = firstScrollY;
        mLocListNew.get(index).prePoint = (int) (prePoint * mScaleNum1st);



        int preY = mLocListNew.get(index).prePoint;
        // With preY 150 and FIXED_HEIGHT 300, the strip may not rest left of 450. A prePoint of
        // zero or less leaves only FIXED_HEIGHT.
        if (preY>0){
            this.maxFirstY=(preY + FIXED_HEIGHT);
        }else
            this.maxFirstY=FIXED_HEIGHT;

        // Inserts a blank view half the screen wide at the start of llFirst, ahead of the image.
        View view = createView();
        llFirst.addView(view, 0);
        // Posted, so the jump to firstScrollY happens after the strip is laid out.
        scrollTo(svFirst,true);

        svFirst.setOnScrollChangedListener(new MyHorScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(MyHorScrollView scrollView, int x, int y, int oldx, int oldy) {

                MyLogUtil.d("svFirst x= " + x + "svFirst oldx= " + oldx);

                final int scrollX = svFirst.getScrollX();
                MyLogUtil.d("svFirst loc=" + scrollX);

                // keep the first image from scrolling left of its limit
                svFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // scrollX is the position when the event fired, not after the 200 ms
                        // delay. A scroll below the limit is pulled back with a smooth scroll.
                        if (scrollX<maxFirstY){
                            svFirst.smoothScrollTo(maxFirstY,0);
                        }
                    }
                },200);

            }

        });


        // Shows the hint arrow and bounces it until onDestroy stops it.
        AppCompatImageView iv_detail_edit_top = findViewById(R.id.iv_detail_edit_top);
        iv_detail_edit_top.setVisibility(View.VISIBLE);
        mYoYoTop = YoYo.with(new BounceInLeftAnimator()).duration(1500).repeat(YoYo.INFINITE).playOn(iv_detail_edit_top);
    }

    private int secondScrollY;

    private void initSecond() {
        int preDis;
        int postDis;
        int originalWidthSecond;
        MatchHelper.Point point;
        // With no first image, the second image's own entry is at index rather than index + 1.
        if (TextUtils.isEmpty(fPath)) {
            point = mLocListNew.get(index);
            originalWidthSecond = MyApplication.bitmapList.get(index).getWidth();
        } else {
            point = mLocListNew.get(index + 1);
            originalWidthSecond = MyApplication.bitmapList.get(index + 1).getWidth();
        }
        secondBmp=BitmapUtils.compareBitmapBasisHeight(sPath, CommonUtils.getScreenHeight(this));
        ivSecond.setImageBitmap(secondBmp);
        int widthSecond = secondBmp.getWidth();
        preDis = point.prePoint;
        postDis = point.postPoint;
        mScaleNum2ed = MyUtil.div(widthSecond, originalWidthSecond, 3);
        // Scales this Point in place inside mLocListNew, so initOverSecond later reads the scaled
        // values.
        point.prePoint = (int) (preDis * mScaleNum2ed);
        point.postPoint = (int) (postDis * mScaleNum2ed);
        secondScrollY = point.prePoint;
        // Example: a scaled postPoint of 900 and FIXED_HEIGHT 300 give 600, the farthest right the
        // second strip may rest.
        maxSecondY=(point.postPoint-FIXED_HEIGHT);
        View viewNew = createView();
        // Appends the half-screen blank view after the second image.
        llSecond.addView(viewNew);

        scrollTo(svSecond,false);
        svSecond.setOnScrollChangedListener(new MyHorScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(MyHorScrollView scrollView, int x, int y, int oldx, int oldy) {
                MyLogUtil.d("svSecond x= " + x + "svSecond oldx= " + oldx);

                final int scrollX = svSecond.getScrollX();
                MyLogUtil.d("svSecond loc=" + scrollX);

                // keep the second image from scrolling right of its limit
                svSecond.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollX>maxSecondY){
                            svSecond.smoothScrollTo(maxSecondY,0);
                        }
                    }
                },200);
            }
        });

        AppCompatImageView iv_detail_edit_bottom = findViewById(R.id.iv_detail_edit_bottom);
        iv_detail_edit_bottom.setVisibility(View.VISIBLE);
        mYoYoBottom = YoYo.with(new BounceInRightAnimator()).duration(1500).repeat(YoYo.INFINITE).playOn(iv_detail_edit_bottom);
    }
    /**
     * Uses the same branches as init. offset stays 0 when only the second image is shown.
     */
    public void goOverEdit() {
        int offset = 0;
        if (!TextUtils.isEmpty(fPath) && !TextUtils.isEmpty(sPath)) {
            offset = initOverFirst();
            initOverSecond();
        } else if (TextUtils.isEmpty(fPath)) {
            initOverSecond();
        } else if (TextUtils.isEmpty(sPath)) {
            offset = initOverFirst();

        } else {
            MyLogUtil.e("no default !");
        }
        // The event carries the index, the first strip's scroll change and the edited list, scaled
        // back to original pixels.
        OttoBus.getInstance().post(new EditImageEvent(index, offset, mLocListNew));
        finish();
        // Closes without a transition animation.
        overridePendingTransition(0, 0);
    }

    private int initOverFirst() {
        // Scroll change since the start. Example: scrolled to 460 from 400 gives +60, so postPoint
        // goes from 400 to 460, then 460 / 0.5 = 920 in original pixels.
        int offset = svFirst.getScrollX() - firstScrollY;
        MatchHelper.Point point = mLocListNew.get(index);
        point.postPoint = point.postPoint + offset;
        point.prePoint = (int) MyUtil.div(point.prePoint, mScaleNum1st, 3);
        point.postPoint = (int) MyUtil.div(point.postPoint, mScaleNum1st, 3);
        return offset;
    }

        private void initOverSecond()

    {
        // Change in the second strip's scroll since it started at secondScrollY, its scaled
        // prePoint.
        int offset = svSecond.getScrollX() - secondScrollY;
        MatchHelper.Point point;
        if (TextUtils.isEmpty(fPath)) {
            point = mLocListNew.get(index);
        } else {
            point = mLocListNew.get(index + 1);
        }

        int preX = point.prePoint;
        int postX = point.postPoint;
        // The offset is applied to prePoint only while the new prePoint stays below postPoint.
        // Otherwise prePoint keeps its scaled value.
        if (preX + offset<postX){
            point.prePoint=preX + offset;

        }

        // Converts both points back to original pixels by dividing by the same scale used in
        // initSecond.
        point.prePoint = (int) MyUtil.div(point.prePoint, mScaleNum2ed, 3);
        point.postPoint = (int) MyUtil.div(point.postPoint, mScaleNum2ed, 3);
    }

    public View createView() {
        View view = new View(this);
        int screenWidth = CommonUtils.getScreenWidth(this);
        // Half the screen width wide and as tall as its parent, so an image end can scroll toward
        // the middle of the screen.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth/2, AbsListView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return view;
    }
    /**
     * Posts the jump so it runs after layout. The target is firstScrollY or secondScrollY, used as
     * the X position.
     */
    public void scrollTo(final MyHorScrollView scrollView, final boolean isFirst){
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (isFirst){
                    scrollView.scrollTo(firstScrollY, 0);
                }else {
                    scrollView.scrollTo(secondScrollY, 0);
                }

            }
        });
    }
}
