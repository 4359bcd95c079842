/*
 * Stacks a list of bitmaps vertically in one tall view, cropping each to the band between its pre
 * and post match points, and can render the same stack into a single bitmap. The constructor calls
 * initSize, which fixes width and height once. onMeasure reports those two values as they are and
 * ignores the parent's specs. drawSrc walks bitmaps and matchLocs by the same index, so matchLocs
 * needs at least as many entries as bitmaps. onDraw and getResultPic both go through drawSrc;
 * getResultPic passes zero padding and draws onto a width by height ARGB_8888 bitmap.
 */
package com.quarorex.beststitcher.ui.stitch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class StitchView extends View {
    private List<Bitmap> bitmaps;
    public int width = 0;
    public int height = 0;
    private int padding = 0;
    ArrayList<MatchHelper.Point> matchLocs = new ArrayList<>();
    private float mBitmapScale;
    /**
     * Integer ratio of a bitmap's width to the view width. drawSrc recomputes it for each bitmap
     * and reads it only when modeWidthMatch is false.
     */
    private int wRatio;
    /**
     * True uses the full screen width. False subtracts MyApplication.picForListWidth dp from the
     * screen width and scales wider bitmaps down to that width.
     */
    private boolean modeWidthMatch=true;

    public StitchView(Context context, List<Bitmap> bitmaps, ArrayList<MatchHelper.Point> matchLocs, int padding, boolean modeWidthMatch) {
        super(context);
        this.bitmaps = bitmaps;
        this.matchLocs = matchLocs;
        this.padding = padding;  //图片的四周边界
        this.modeWidthMatch=modeWidthMatch;
        initSize(context);
    }

    /**
     * Sums each bitmap's band height into height. A band runs from prePoint to postPoint when
     * prePoint is smaller, and otherwise from prePoint to the bitmap's bottom. For a 1000 px
     * bitmap, points 200 and 800 give 600, and points 200 and 0 give 800.
     */
    public void initSize(Context context) {
        int w = 0;
        if (modeWidthMatch){
            w = CommonUtils.getScreenWidth(context);
        }else {
            w = CommonUtils.getScreenWidth(context) - CommonUtils.dp2px(context, MyApplication.picForListWidth);
        }
        this.width=w;
        int h = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int bitmapHeigh = bitmap.getHeight();
            MatchHelper.Point point = matchLocs.get(i);
            int prePoint = point.prePoint;
            int postPoint = point.postPoint;
            if (!modeWidthMatch){
                // The factor is applied only when it lies strictly between 0 and 1, so bitmaps are
                // shrunk to fit but never enlarged. At 0.5, a 1000 px bitmap counts as 500 and a
                // prePoint of 200 counts as 100.
                float scale = BitmapUtils.adjustBitmapToGetScale(bitmap, w);
                if (scale > 0 && scale < 1) {
                    bitmapHeigh = (int) (bitmapHeigh * scale);
                }
                if (prePoint > 0) {
                    if (scale > 0 && scale < 1) {
                        prePoint =(int) (prePoint * scale);
                    }
                }
                if (scale > 0 && scale < 1) {
                    postPoint =(int) (postPoint * scale);
                }
            }
            int resultH = 0;
            if (prePoint < postPoint) {
                resultH = postPoint - prePoint;
            } else {
                resultH = bitmapHeigh - prePoint;
            }
            h += resultH;
        }
        height = h;
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSrc(canvas, padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    private void drawSrc(Canvas canvas, int padding) {
        int offsetY = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (!modeWidthMatch){
                // Integer division: a 2160 px bitmap in a 1000 px view gives 2.
                wRatio =  (int)Math.ceil(bitmap.getWidth()/width);
                mBitmapScale=BitmapUtils.adjustBitmapToGetScale(bitmap, width);
                // Each draw swaps in the bitmap that adjustBitmap returns for this width. The
                // match points below are rescaled by the same factor so the band still lines up.
                bitmap = BitmapUtils.adjustBitmap(bitmap, width);
            }
            MatchHelper.Point point = matchLocs.get(i);
            int prePoint = point.prePoint;
            int postPoint = point.postPoint;
            if (!modeWidthMatch){
                if (prePoint > 0&&mBitmapScale>0&&mBitmapScale<1) {
                    prePoint =(int) (prePoint * mBitmapScale);
                }
                if (mBitmapScale>0&&mBitmapScale<1) {
                    postPoint =(int) (postPoint * mBitmapScale);
                }
            }
            // Same rule as initSize: a post point that is not above the pre point makes the band
            // run to the bitmap's bottom.
            if (prePoint >= postPoint) {
                postPoint = bitmap.getHeight();
            }

            //源图区域
            int resultH = postPoint - prePoint;
            if (!modeWidthMatch){
                if (wRatio>1){
                    resultH= resultH/wRatio;
                }
            }
            // The source keeps the full bitmap width, while the destination spans the view width
            // minus padding on both sides. With equal heights, only the width is rescaled.
            Rect rectSrc = new Rect();
            rectSrc.left = 0;
            rectSrc.top = prePoint;
            rectSrc.right = bitmap.getWidth();
            rectSrc.bottom = rectSrc.top + resultH;

            //绘制图区域
            Rect rectDri = new Rect();
            rectDri.left = padding;
            rectDri.top = offsetY;
            // This edge comes from the view's laid-out width, including when drawSrc paints into
            // getResultPic's bitmap.
            rectDri.right = getWidth() - padding;
            rectDri.bottom = rectDri.top + resultH;


            // Only the heights shrink; the tops stay where they are.
            if (!modeWidthMatch){
                if (wRatio>1){
                    rectSrc.bottom = rectSrc.top + (rectSrc.bottom - rectSrc.top) /wRatio;
                    rectDri.bottom = rectDri.top + (rectDri.bottom - rectDri.top) /wRatio;
                }
            }

            canvas.drawBitmap(bitmap, rectSrc, rectDri, null);

            // Starts the next band directly below the one just drawn.
            offsetY += (rectDri.bottom - rectDri.top);
        }

    }

    public Bitmap getResultPic(boolean mNoMark) {
        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        drawSrc(canvas, 0);
        // Places the watermark so its right and bottom edges sit r and b pixels in from the
        // bitmap's bottom-right corner. getDimension returns pixels, and the cast drops the
        // fraction.
        if (!mNoMark){
            Bitmap waterMask = BitmapUtils.getWaterMask(getContext());
            int r = (int)getResources().getDimension(R.dimen.watermask_pading_right);
            int b = (int)getResources().getDimension(R.dimen.watermask_pading_bottom);
            canvas.drawBitmap(waterMask, tempBitmap.getWidth() - waterMask.getWidth() - r, tempBitmap.getHeight() - waterMask.getHeight() - b, null);
        }
        return tempBitmap;
    }

}
