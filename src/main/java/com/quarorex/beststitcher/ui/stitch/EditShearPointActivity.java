/*
 * Screen for moving the cut line between two neighbouring images of a stitch. It copies
 * MyApplication.matchLocList into mLocListNew and shows the upper image in svFirst and the lower
 * one in svSecond; either may be absent. Each view is scrolled to its current cut: the first
 * image's postPoint and the second's prePoint. Scroll listeners snap the views back inside allowed
 * limits after 200 ms. On OK, goOverEdit turns each scroll distance into a change of those points,
 * posts an EditImageEvent on OttoBus and finishes.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import base.ui.MyBounceInDownAnimator;
import base.ui.MyBounceInUpAnimator;
import base.utils.MyLogUtil;

import com.daimajia.androidanimations.library.YoYo;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseNoStatusBarActivity;
import com.quarorex.beststitcher.components.otto.EditImageEvent;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.widget.ObservableScrollView;

import java.util.ArrayList;

public class EditShearPointActivity extends BaseNoStatusBarActivity {

    int index;
    String fPath;
    String sPath;

    /**
     * Scroll limits: svFirst may not rest above maxFirstY, and svSecond may not rest below
     * maxSecondY.
     */
    private int maxFirstY;
    private int maxSecondY;
    /**
     * Scroll positions at open, used as the baseline for the offsets computed in goOverEdit.
     */
    private int firstScrollY;
    private int secondScrollY;

    private Bitmap firstBmp;
    private Bitmap secondBmp;
    ArrayList<MatchHelper.Point> mLocListNew = new ArrayList<>();
    /**
     * Margin in pixels (50dp) kept around a cut; it is set in onCreate.
     */
    public static int FIXED_HEIGHT;

    ImageView ivFirst;
    ImageView ivSecond;
    ObservableScrollView svFirst;
    ObservableScrollView svSecond;
    LinearLayout llFirst;
    LinearLayout llSecond;

    public void setOrientationPortrait() {
        // 将屏幕设置为竖屏方向
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e("setOrientationPortrait() " + e.toString());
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
        // The animations repeat forever, so they are stopped here before the bitmaps are recycled
        // and released.
        if (mYoYoTop != null) mYoYoTop.stop(true);
        if (mYoYoBottom != null) mYoYoBottom.stop(true);
        BitmapUtils.recycleBitmap(firstBmp);
        BitmapUtils.recycleBitmap(secondBmp);
        secondBmp = null;
        firstBmp = null;
        System.gc();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientationPortrait();
        setContentView(R.layout.activity_edit_shear_point);
        Intent intent = getIntent();
        fPath = intent.getStringExtra("fPath");
        sPath = intent.getStringExtra("sPath");
        index = intent.getIntExtra("index", 0);
        FIXED_HEIGHT = CommonUtils.dp2px(this, 50.0F);

        ivFirst = findViewById(R.id.ivFirst);
        ivSecond = findViewById(R.id.ivSecond);
        svFirst = findViewById(R.id.svFirst);
        svSecond = findViewById(R.id.svSecond);
        llFirst = findViewById(R.id.llFirst);
        llSecond = findViewById(R.id.llSecond);

        init();

    }

    public void init() {
        findViewById(R.id.layout_edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOverEdit();
            }
        });

        // The list is new, but the Point objects are the same ones held in
        // MyApplication.matchLocList, so field changes below are visible there too.
        mLocListNew.addAll(MyApplication.matchLocList);
        // Each present path gets its panel; with only one path, only that panel is set up.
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

    private void initFirst() {

        MatchHelper.Point point = mLocListNew.get(index);
        int preScrollY = point.prePoint;
        firstScrollY = point.postPoint;
        firstBmp = BitmapUtils.compareBitmapBasisWidth(fPath, CommonUtils.getScreenWidth(this));
        ivFirst.setImageBitmap(firstBmp);

        // A postPoint of 0 means there is no cut yet, so the cut starts at the image's full
        // height.
        if (firstScrollY == 0) {
            firstScrollY = firstBmp.getHeight();
            mLocListNew.get(index).postPoint = firstScrollY;
        }

        // The cut must stay FIXED_HEIGHT below prePoint; for example, a prePoint of 300 and a
        // FIXED_HEIGHT of 150 give a minimum scroll of 450.
        if (preScrollY > 0) {
            //留出一定余量
            maxFirstY = preScrollY + FIXED_HEIGHT;
        } else {
            maxFirstY = FIXED_HEIGHT;
        }

        // A blank half-screen view above the image means scroll position Y puts image row Y half a
        // screen height below the viewport's top.
        llFirst.addView(createView(), 0);
        scrollTo(svFirst, true);
        svFirst.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                MyLogUtil.d("svFirst y= " + y + "svFirst oldy= " + oldy);
                final int scrollY = svFirst.getScrollY();// For ScrollView
                MyLogUtil.d("svFirst loc=" + scrollY);
                // Uses the scroll position from the event and checks it 200 ms later, pulling the
                // view back to maxFirstY if it went above.
                svFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollY < maxFirstY) {
                            svFirst.smoothScrollTo(0, maxFirstY);
                        }
                    }
                }, 200);
            }
        });


        AppCompatImageView ivEditTop = findViewById(R.id.iv_detail_edit_top);
        ivEditTop.setVisibility(View.VISIBLE);
        // Endless bounce hint on the top handle, kept in a field so onDestroy can stop it.
        mYoYoTop = YoYo.with(new MyBounceInDownAnimator())
                .duration(1500)
                .repeat(YoYo.INFINITE)
                .playOn(ivEditTop);
    }

    private void initSecond() {
        MatchHelper.Point second;
        // With only sPath, index refers to the second image's own point; with both paths, the
        // second image uses index + 1.
        if (TextUtils.isEmpty(fPath)) {
            second = mLocListNew.get(index);
        } else {
            second = mLocListNew.get(index + 1);
        }

        secondScrollY = second.prePoint;
        secondBmp = BitmapUtils.compareBitmapBasisWidth(sPath, CommonUtils.getScreenWidth(this));
        ivSecond.setImageBitmap(secondBmp);

        // As for the first image, 0 means there is no bottom cut yet, and it is replaced by the
        // bitmap height.
        if (second.postPoint == 0) {
            second.postPoint = secondBmp.getHeight();
        }

        // Keeps the top cut at least FIXED_HEIGHT above the bottom cut; for example, a postPoint
        // of 1200 and a FIXED_HEIGHT of 150 cap the scroll at 1050.
        maxSecondY = second.postPoint - FIXED_HEIGHT;
        // The blank view goes below the image, so scroll position Y puts image row Y at the
        // viewport's top, and rows near the bottom can still be reached.
        llSecond.addView(createView());

        scrollTo(svSecond, false);
        svSecond.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                MyLogUtil.d("svSecond y= " + y + "svSecond oldy= " + oldy);
                final int scrollY = svSecond.getScrollY();// For ScrollView
                MyLogUtil.d("svSecond loc=" + scrollY);

                svSecond.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollY > maxSecondY) {
                            svSecond.smoothScrollTo(0, maxSecondY);
                        }
                    }
                }, 200);
            }
        });

        AppCompatImageView ivEditBottom = findViewById(R.id.iv_detail_edit_bottom);
        ivEditBottom.setVisibility(View.VISIBLE);
        mYoYoBottom = YoYo.with(new MyBounceInUpAnimator())
                .duration(1500)
                .repeat(YoYo.INFINITE)
                .playOn(ivEditBottom);


    }

    public void goOverEdit() {
        int first = 0;
        if (!TextUtils.isEmpty(fPath) && !TextUtils.isEmpty(sPath)) {
            first = initOverFirst();
            initOverSecond();
        } else if (TextUtils.isEmpty(fPath)) {
            initOverSecond();
        } else if (TextUtils.isEmpty(sPath)) {
            first = initOverFirst();
        } else {
            MyLogUtil.e("no default !");
        }
        // The event is posted in every branch; first stays 0 when there is no first image.
        OttoBus.getInstance().post(new EditImageEvent(index, first, mLocListNew));

        finish();
        overridePendingTransition(0, 0);
    }

    private int initOverFirst() {
        int scrollY = svFirst.getScrollY();
        // Example: opened at 800 and left at 650 gives -150, which moves postPoint from 800 to
        // 650; the same offset is returned for the event.
        int firstOffset = scrollY - firstScrollY;

        MatchHelper.Point first = mLocListNew.get(index);
        first.postPoint += firstOffset;
        return firstOffset;
    }


    private void initOverSecond() {
        int scrollY = svSecond.getScrollY();
        final int secondOffset = scrollY - secondScrollY;
        MatchHelper.Point second;
        if (TextUtils.isEmpty(fPath)) {
            second = mLocListNew.get(index);
        } else {
            second = mLocListNew.get(index + 1);
        }

        // A move that would put the top cut at or past the bottom cut is dropped; for example, a
        // prePoint of 100, a postPoint of 900 and an offset of 850 keep 100.
        if (second.prePoint + secondOffset >= second.postPoint) {
            //越界情况 不做处理 保持原位
        } else {
            second.prePoint += secondOffset;
        }
    }

    public View createView() {
        View view = new View(this);
        int halfScreenHeight = CommonUtils.getScreenHeight(this) / 2;
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, halfScreenHeight));
        return view;
    }

    public void scrollTo(NestedScrollView scrollView, boolean isFirst) {
        // Posted so the scroll runs after layout, when the content is tall enough; the target
        // field is read only when the runnable runs.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (isFirst) {
                    scrollView.scrollTo(0, firstScrollY);
                } else {
                    scrollView.scrollTo(0, secondScrollY);
                }
            }
        });
    }

}
