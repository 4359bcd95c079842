/*
 * Shows a stitched image in a zoomable, pannable view and lets one finger paint over parts of it.
 * Two layers are stacked: a grid-mosaic copy built on a background thread, and above it an
 * editable layer holding the image plus the strokes. The NORMAL effect paints transparent pixels
 * into the editable layer so the mosaic shows through, while the other effects paint a solid color
 * or a tiled pattern. Several fingers pan within set limits and pinch to zoom, and finished
 * strokes are kept as Records for undo and redo. setData starts everything: it sizes the layers
 * and requests the layout that fits and scales the display rectangle.
 */
package com.quarorex.beststitcher.ui.mosaic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import base.utils.CommonPrefs;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.Record;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MosaicView extends View implements ScaleGestureDetector.OnScaleGestureListener{

    //当前拼接方向：竖直拼接
    public static final int VERTICAL = 0;

    //当前拼接方向：水平拼接
    public static final int HORIZONTAL = 1;

    //当前拼接方向，默认为竖直拼接
    private int mOrientation = VERTICAL;

    /**
     * Undo stack with the newest stroke last; revoke pops from the end and replays what remains.
     */
    public List<Record> mHistoryRecordList = new ArrayList<>();
    /**
     * Redo stack filled by revoke and drained from its end by unRevoked.
     */
    public List<Record> mUnRevokedList = new ArrayList<>();

    /**
     * Measured in bitmap pixels, because touch_move gets coordinates already converted by
     * onPathEvent.
     */
    private static final float TOUCH_TOLERANCE = 10;

    /**
     * Size of the editable layer; both stay 0 until setData, which makes onLayout, onPathEvent and
     * getResultPic do nothing.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Editable layer: the image with strokes burned in, drawn over the mosaic layer.
     */
    public Bitmap sourceBitmap;
    /**
     * Mosaic layer; stays null until the background build assigns it, and onDraw skips it until
     * then.
     */
    public Bitmap sourceBitmapCopy;
    private Bitmap mShaderBitmap;
    /**
     * Kept untouched so revoke can repaint the editable layer from scratch.
     */
    private Bitmap originBitmap;

    /**
     * Draws into sourceBitmap; set to null by recycle, which stops onDraw and touch_up from
     * drawing strokes.
     */
    private Canvas mCanvas;
    private Path mPath;
    /**
     * Last accepted point of the current stroke, in bitmap coordinates.
     */
    private float mX, mY;

    private Paint mColorPaint;
    private Paint mShaderPaint;
    /**
     * Stroke width in screen pixels; onDraw converts it to bitmap pixels for the current zoom.
     */
    private float mPaintSize;

    /**
     * For NORMAL this is 0, a fully transparent color.
     */
    private int mPaintColor;

    /**
     * 是否可以拖动：多指操作时，手指中心点的位移达到临界值后置为真
     */
    private boolean isCanDrag;

    /**
     * 拼接图像显示矩形
     */
    private Rect mImageRect;

    /**
     * 初始时的stich view 显示大小
     */
    private Rect mInitImageRect;

    /**
     * 手指中心点上一次的横坐标
     */
    private float mLastX;

    /**
     * 手指中心点上一次的纵坐标
     */
    private float mLastY;

    /**
     * Must be set before a stroke ends or revoke runs, since saveRecord and revoke call it without
     * a null check.
     */
    private OnRecordCountListener onRecordCountListener;
    private float minScale;
    private float maxScale;
    /**
     * Size of mImageRect relative to mInitImageRect; onScale keeps it between minScale and
     * maxScale.
     */
    private float scaleFactor = 1.0f;
    /**
     * Holds the screenScale computed in onLayout, used only to convert the stroke width.
     */
    private float scMul = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Pan limits set by scale(): top/bottom for HORIZONTAL, left/right for VERTICAL; the other
     * axis is bounded by mInitImageRect.
     */
    private int topMost;
    private int bottomMost;
    private int leftMost;
    private int rightMost;

    private OnMosaicLoadComplete onMosaicLoadComplete;
    /**
     * Start time of the 100 ms wait before single-finger moves may draw; 0 means the wait has not
     * started.
     */
    private long lastCheckDrawTime = 0;
    private boolean isCanDrawPath = false;
    private boolean isDrawPath = false;
    /**
     * Stays true from the moment two fingers are down until the gesture's ACTION_UP.
     */
    private boolean isMultiPointer = false;
    private int lastPointerCount = 0;

    private Effect mEffect = Effect.NORMAL;
    private BitmapShader shader;

    /**
     * Both paints get the same stroke setup; only mShaderPaint gets the tiled pattern shader, and
     * the default width is 15 dp.
     */
    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShaderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pt_mosaic_bg_pattern);
        shader = new BitmapShader(mShaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mColorPaint = getPaint();
        mShaderPaint = getPaint();
        mShaderPaint.setShader(shader);
        mPaintSize = CommonUtils.dp2px(context,15);
        mImageRect = new Rect();
        mInitImageRect = new Rect();
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public List<Record> getmHistoryRecordList() {
        return mHistoryRecordList;
    }

    /**
     * Besides storing the effect, recomputes the color and the transfer mode on mColorPaint, and
     * empties the stroke in progress so onDraw does not redraw it with the new paint.
     */
    public void setEffect(Effect effect) {
        if(mEffect != effect) {
            mEffect = effect;
            mPaintColor = getPaintColorAndMode(effect);
            if(mPath != null) {
                mPath.reset();
            }
            invalidate();
        }
    }

    public void setPaintSize(int paintSize) {
        this.mPaintSize = paintSize;
    }

    /**
     * Returns a fresh Paint on each call, so the shader set on mShaderPaint is not shared with
     * mColorPaint.
     */
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * 初始化编辑区
     * @param bitmap 原图
     * @param effect 涂抹效果
     * @param orientation 拼接方向
     */
    public void setData(Bitmap bitmap, Effect effect,int orientation) {
        // Kept for the mosaic build and for undo replay.
        this.originBitmap = bitmap;
        mImageWidth = bitmap.getWidth();

        // In HORIZONTAL mode the layer height comes from a stored preference, not the bitmap;
        // drawing the bitmap at 0,0 then crops extra rows or leaves transparent rows at the
        // bottom.
        if(orientation == HORIZONTAL){
            mImageHeight = CommonPrefs.horStitchViewHeight;
        }else{
            mImageHeight = bitmap.getHeight();
        }

        mOrientation = orientation;
        mEffect = effect;
        mPaintColor = getPaintColorAndMode(effect);
        Log.e("zz", "mImageWidth: "+ mImageWidth);
        sourceBitmap = Bitmap.createBitmap(mImageWidth,mImageHeight,Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(sourceBitmap);
        mCanvas.drawBitmap(bitmap, 0, 0, null);
        // Runs asynchronously; until sourceBitmapCopy is set, onDraw shows only the editable
        // layer.
        initMosaicLayer();

        requestLayout();
        invalidate();
    }


    private void initMosaicLayer(){
        // Builds the mosaic off the UI thread and assigns sourceBitmapCopy from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int originWidth = originBitmap.getWidth();
                    int originHeight = originBitmap.getHeight();
                    // The mosaic is built from originBitmap at its own size with a block size of
                    // 30, anew on every setData. The context has to be an Activity, and the
                    // callback runs on the UI thread even if building failed.
                    sourceBitmapCopy = BitmapUtils.getGridMosaic(originBitmap, originWidth, originHeight, 30);
                } catch (Exception e) {
                    MyLogUtil.e(e.toString());
                }

                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onMosaicLoadComplete != null) {
                            onMosaicLoadComplete.onMosaicLoadCompleted();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 获取合成的原图
     * @param nowatermask 为真时不加水印
     * @return 合成后的图片，失败时为 null
     */
    public Bitmap getResultPic(boolean nowatermask) {
        // Nothing has been loaded through setData yet.
        if(mImageWidth ==0 || mImageHeight ==0){
            MyLogUtil.e("MosaicView->  mImageWidth or mImageHeight is null ! "+ "mImageWidth: "+ mImageWidth + " mImageHeight: "+mImageHeight);
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if(sourceBitmap ==null || sourceBitmapCopy == null){
            MyLogUtil.e("MosaicView-> sourceBitmap or sourceBitmapCopy is null");
            return null;
        }

        if(sourceBitmap.isRecycled() || sourceBitmapCopy.isRecycled()){
            MyLogUtil.e("MosaicView-> sourceBitmap or sourceBitmapCopy is isRecycled");
            return null;
        }

        // Mosaic first and the editable layer on top, so pixels cleared by NORMAL strokes show the
        // mosaic, as on screen.
        canvas.drawBitmap(sourceBitmapCopy, 0, 0, null);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.save();

        //加水印
        if(!nowatermask){
            Bitmap watermark = BitmapUtils.getWaterMask(getContext());
            float ratio;
            // Scales the watermark from screen size to image size; e.g. an image 2160 wide on a
            // 1080-wide screen gives ratio 2, doubling the mark and both paddings.
            if(mOrientation == VERTICAL) {
                ratio = mImageWidth * 1.0f / CommonUtils.getScreenWidth(this.getContext());
            } else {
                ratio = mImageHeight * 1.0f / CommonUtils.getScreenHeight(this.getContext());
            }
            Bitmap adjustWaterMask = BitmapUtils.adjustBitmap(watermark, ratio);
            int rightPadding = (int) (this.getResources().getDimension(R.dimen.watermask_pading_right) * ratio);
            int bottomPadding = (int) (this.getResources().getDimension(R.dimen.watermask_pading_bottom) * ratio);
            // Places the scaled mark at the bottom-right corner, inset by the scaled paddings.
            canvas.drawBitmap(adjustWaterMask, this.sourceBitmap.getWidth() - adjustWaterMask.getWidth() - rightPadding, this.sourceBitmap.getHeight() - adjustWaterMask.getHeight() - bottomPadding, null);
        }

        canvas.save();
        return bitmap;
    }

    /**
     * Frees all three bitmaps; afterwards onDraw draws nothing and getResultPic returns null.
     */
    public void recycle(){
        if(mCanvas !=null)
            mCanvas = null;
        if(originBitmap !=null)
            originBitmap.recycle();
        if(sourceBitmap !=null)
            sourceBitmap.recycle();
        if(sourceBitmapCopy !=null)
            sourceBitmapCopy.recycle();

        originBitmap = null;
        sourceBitmap = null;
        sourceBitmapCopy = null;
        System.gc();
    }


    /**
     * Has the side effect of setting mColorPaint's transfer mode. NORMAL uses SRC_IN with a color
     * of alpha 0, so painted pixels of the editable layer become transparent. BLUE and PINK draw
     * the resource color normally, and PATTERN returns 0 because its strokes use mShaderPaint.
     */
    private int getPaintColorAndMode(Effect effect) {
        int paintColor = Color.alpha(0);
        if (effect == Effect.NORMAL) {
            mColorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            mColorPaint.setXfermode(null);

            if (effect == Effect.BLUE) {
                paintColor = getResources().getColor(R.color.pt_mosaic_blue);
            } else if (effect == Effect.PINK) {
                paintColor = getResources().getColor(R.color.pt_mosaic_pink);
            }
        }
        return paintColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Both layers are stretched into mImageRect, which carries the current pan and zoom.
            if(sourceBitmapCopy !=null)
                canvas.drawBitmap(sourceBitmapCopy, null, mImageRect, null);
            if(sourceBitmap !=null)
                canvas.drawBitmap(sourceBitmap, null, mImageRect, null);

            canvas.save();

            if(mCanvas ==null){
                return ;
            }

            if (mPath != null) {
                // Converts the width to bitmap pixels; e.g. 45 px with minScale 2, scaleFactor 4
                // and scMul 1.5 gives 45*2/4/1.5 = 15, so strokes get thinner in the bitmap as the
                // user zooms in.
                float pathPaintSize = (mPaintSize * minScale / scaleFactor / scMul);
                if (mEffect == Effect.PATTERN) {
                    mShaderPaint.setStrokeWidth(pathPaintSize);
                    // Drawing the growing path into mCanvas each frame burns the live stroke into
                    // sourceBitmap before touch_up.
                    mCanvas.drawPath(mPath, mShaderPaint);

                } else {
                    mColorPaint.setStrokeWidth(pathPaintSize);
                    mColorPaint.setColor(mPaintColor);
                    mCanvas.drawPath(mPath, mColorPaint);
                }
            }
            canvas.restore();
        } catch (Exception e) {
            // Any drawing error frees the bitmaps and tells the user stitching failed; with
            // mCanvas null no further strokes are drawn.
            recycle();
            MyLogUtil.e(e.toString());
            MyToastUtils.show(MyUtil.getString(R.string.stitching_failed_please_try_to_reduce));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached through super.dispatchTouchEvent, which feeds the pinch detector.
        mScaleGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * 多个手指平移，一个手指涂抹
     * @param event 触摸事件
     * @return 总是为真
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Lets the normal dispatch run first so the scale detector sees every event; the event is
        // always consumed.
        super.dispatchTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float focusX, focusY;
        float totalX = 0, totalY = 0;
        for (int i = 0; i < pointerCount; i++) {
            float x = event.getX(i);
            float y = event.getY(i);
            totalX += x;
            totalY += y;
        }
        // Centroid of all fingers, used as the pan anchor.
        focusX = totalX / pointerCount;
        focusY = totalY / pointerCount;

        //当超过1个手指按下,即可设置开始多指操作为真
        if (pointerCount > 1) {
            // A second finger cancels drawing and restarts the 100 ms wait for the next
            // single-finger stroke.
            isMultiPointer = true;
            isCanDrawPath = false;
            if (isDrawPath) {
                isDrawPath = false;
            }
            //并且重置检查是否可以画的时间起点
            lastCheckDrawTime = 0;
        }

        //手指数量发生变化，记录最后一次手指中心位置
        if (lastPointerCount != pointerCount) {
            // Re-anchoring when the finger count changes stops the pan from jumping by the
            // distance between the old and new centroids.
            mLastX = focusX;
            mLastY = focusY;
            isCanDrag = false;
            lastPointerCount = pointerCount;
        }

        if (isMultiPointer) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // After fingers are lifted down to one, moves are ignored until the final
                    // ACTION_UP.
                    if(pointerCount==1){
                        break;
                    }
                    int diffX = (int) (focusX - mLastX);
                    int diffY = (int) (focusY - mLastY);

                    if (!isCanDrag) {
                        // Panning starts only once the centroid has moved at least 5 px since the
                        // last anchor.
                        isCanDrag = isCanDrag(diffX, diffY);
                    }
                    if (isCanDrag) {
                        if(mOrientation == VERTICAL){
                            // Clamps the move so the image edges never enter the limits; e.g. left
                            // 0, leftMost 0 and diffX 30 becomes 0, so the image cannot slide
                            // right past its edge.
                            if (mImageRect.left + diffX > leftMost) {
                                diffX = leftMost - mImageRect.left;
                            }
                            if (mImageRect.right + diffX < rightMost) { //如果图片右边距移动之后小于右边距限定值
                                diffX = rightMost - mImageRect.right;
                            }


                            //若移动后上边距大于初始值
                            if (mImageRect.top + diffY > mInitImageRect.top) {
                                //设置偏移距离 为 初始上边距 减去 当前上边距
                                diffY = mInitImageRect.top - mImageRect.top;

                            }
                            if (mImageRect.bottom + diffY < mInitImageRect.bottom) {

                                diffY = mInitImageRect.bottom - mImageRect.bottom;
                            }
                        }else{ //水平拼接
                            // Same clamping with the axes swapped: horizontal limits come from the
                            // fitted rectangle, vertical ones from topMost and bottomMost.
                            if (mImageRect.left + diffX > mInitImageRect.left) {
                                diffX = mInitImageRect.left - mImageRect.left;
                            }
                            if (mImageRect.right + diffX < mInitImageRect.right) { //如果图片右边距移动之后小于右边距限定值
                                diffX = mInitImageRect.right - mImageRect.right;
                            }

                            if (mImageRect.top + diffY > topMost) {
                                //设置偏移距离 为 上边距限定值 减去 当前上边距
                                diffY = topMost - mImageRect.top;

                            }
                            if (mImageRect.bottom + diffY < bottomMost) {
                                diffY = bottomMost - mImageRect.bottom;
                            }
                        }
                        // The anchor is updated even when the move is below the drag threshold.
                        mImageRect.offset(diffX, diffY);
                    }
                    mLastX = focusX;
                    mLastY = focusY;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:

                    //设置多指手势操作标志为否
                    lastPointerCount = 0;
                    // ACTION_UP ends the multi-finger gesture without calling touch_up, so no
                    // stroke is saved.
                    isMultiPointer = false;
                    break;
            }
        } else {
            //没有按下多指
            if (!isCanDrawPath) {
                // Moves are only drawn after more than 100 ms since the first single-finger event
                // of this stroke.
                if (lastCheckDrawTime == 0) {//如果lastCheckDrawTime为0，即没有设置即重置时间值为当前毫秒时间
                    lastCheckDrawTime = System.currentTimeMillis();
                }
                //当前时间减去记录的起始时间大于临界值，则判定当前可以进行画线操作
                if (System.currentTimeMillis() - lastCheckDrawTime > 100) {
                    isCanDrawPath = true;
                }
            }
            // Passes screen coordinates; onPathEvent maps them into the bitmap.
            onPathEvent(event, event.getX(), event.getY());
        }
        return true;
    }

    private boolean isCanDrag(int dx, int dy) {
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance >= 5;
    }

    /**
     * Maps a screen point to bitmap pixels using the current display scale; e.g. if the display
     * rect is 3840 tall for a 3840-tall image with top at -500, a touch at y 100 maps to bitmap y
     * 600.
     */
    private void onPathEvent(MotionEvent event, float x, float y) {
        if (mImageWidth > 0 && mImageHeight > 0) {
            float scale;
            // In HORIZONTAL the width sets the scale and in VERTICAL the height, the axis that
            // spans the whole stitched image.
            if(mOrientation == HORIZONTAL){
                scale = (mImageRect.right - mImageRect.left) * 1.0f / mImageWidth;
            }else{
                scale = (mImageRect.bottom - mImageRect.top) * 1.0f / mImageHeight;
            }

            float bitmapX = (x - mImageRect.left) / scale;
            float bitmapY = (y - mImageRect.top) / scale;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_down(bitmapX, bitmapY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isCanDrawPath) {
                        touch_move(bitmapX, bitmapY);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        }
    }

    /**
     * Starts a new path; the half-pixel offset from the first point gives a single tap a visible
     * segment once touch_up adds lineTo.
     */
    private void touch_down(float x, float y) {
        mPath = new Path();
        mPath.moveTo(x - 0.5f, y - 0.5f);
        mX = x;
        mY = y;
    }

    /**
     * Adds a quadratic curve ending halfway to the new point with the previous point as control,
     * smoothing the stroke; small jitters under the tolerance are dropped.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            isDrawPath = true;
        }
    }

    /**
     * Closes the stroke at the last point, draws it with the current effect's paint and records
     * it, then resets the draw-delay state for the next stroke.
     */
    private void touch_up() {
        if(mCanvas == null){
            return;
        }
        mPath.lineTo(mX, mY);

        if (mEffect == Effect.PATTERN) {
            mCanvas.drawPath(mPath, mShaderPaint);
        } else {
            mCanvas.drawPath(mPath, mColorPaint);
        }

        // saveRecord empties mPath, so onDraw stops redrawing this stroke.
        saveRecord();
        //设置是否可以画线的标志为否
        isCanDrawPath = false;
        //并且标志是否画过线的标志为否
        //重置检查是否可以画的时间起点
        isDrawPath = false;
        lastCheckDrawTime = 0;
    }

    /**
     * Undo has no inverse drawing step, so it clears the editable layer, redraws the original
     * image and replays every remaining record in order.
     */
    public void revoke() {
        if (mHistoryRecordList != null && mHistoryRecordList.size() > 0) {
            int lastIndex = mHistoryRecordList.size() - 1;
            Record revokeRecord = mHistoryRecordList.get(lastIndex);
            mUnRevokedList.add(revokeRecord);
            mHistoryRecordList.remove(lastIndex);
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawBitmap(originBitmap, 0, 0, null);

            for (Record record : mHistoryRecordList) {
                mCanvas.drawPath(record.getPath(), record.getPaint());
            }

            // Tells the listener whether any stroke is left to undo.
            onRecordCountListener.onRecordCount(mHistoryRecordList.size() > 0);
            invalidate();
        }
    }

    /**
     * Redo draws the restored stroke straight on top, since it was the most recent when undone.
     */
    public void unRevoked() {
        if (mUnRevokedList != null && mUnRevokedList.size() > 0) {
            int lastIndex = mUnRevokedList.size() - 1;
            Record unRevokedRecord = mUnRevokedList.get(lastIndex);
            mHistoryRecordList.add(unRevokedRecord);
            mCanvas.drawPath(unRevokedRecord.getPath(), unRevokedRecord.getPaint());
            mUnRevokedList.remove(lastIndex);
            invalidate();
        }
    }


    /**
     * Copies the path and paint so the record is unaffected when mPath is reset and the live
     * paints change later.
     */
    private void saveRecord() {
        if (mHistoryRecordList == null) {
            return;
        }

        // The copy includes the stroke width last set by onDraw.
        Paint paint = mEffect == Effect.PATTERN ? new Paint(mShaderPaint) : new Paint(mColorPaint);

        Path path = new Path(mPath);
        mPath.reset();

        Record record = new Record(path, paint);
        mHistoryRecordList.add(record);
        onRecordCountListener.onRecordCount(mHistoryRecordList.size() > 0);
    }

    /**
     * 双指放大
     *
     * @param detector 缩放手势检测器
     * @return 总是为真
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Accumulates the pinch factor and clamps it, so the rectangle size always stays between
        // minScale and maxScale times the fitted rectangle.
        scaleFactor *= detector.getScaleFactor();
        if (scaleFactor < minScale) {
            scaleFactor = minScale;
        }
        if (scaleFactor > maxScale) {
            scaleFactor = maxScale;
        }
        if (mImageRect != null) {
            //以缩放焦点为中心扩展显示矩形
            float focusXInSideImageView = (detector.getFocusX() - mImageRect.left) / mImageRect.width();
            // Fraction of the rectangle where the pinch focus lies, so growth is split and the
            // point under the fingers stays put.
            float focusYInSideImageView = (detector.getFocusY() - mImageRect.top) / mImageRect.height();
            // Despite the names, hIncreasedPixels is the width change and wIncreasedPixels the
            // height change needed to reach the new scale.
            int hIncreasedPixels = (int) (mInitImageRect.width() * scaleFactor) - mImageRect.width();
            int wIncreasedPixels = (int) (mInitImageRect.height() * scaleFactor) - mImageRect.height();
            int hOffset2 = (int) (hIncreasedPixels * focusXInSideImageView);
            int wOffset2 = (int) (wIncreasedPixels * focusYInSideImageView);

            // E.g. focus at 25% across and 400 px of new width: left moves out 100 and right 300.
            mImageRect.left -= hOffset2;
            mImageRect.right += hIncreasedPixels - hOffset2;

            mImageRect.top -= wOffset2;
            mImageRect.bottom += wIncreasedPixels - wOffset2;

            // Clamps the result back into the pan limits.
            checkCenterWhenScale();
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep sending onScale events.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * 缩放时判断边界值
     */
    private void checkCenterWhenScale() {
        // Same edge limits as panning; if both edges of an axis are inside the limits, the second
        // check's shift wins.
        int moveX = 0;
        int moveY = 0;

        if(mOrientation == VERTICAL){
            if (mImageRect.left > leftMost) {
                moveX = leftMost - mImageRect.left;
            }
            if (mImageRect.right < rightMost) {
                moveX = rightMost - mImageRect.right;
            }

            if (mImageRect.top > mInitImageRect.top) {
                moveY = mInitImageRect.top - mImageRect.top;
            }
            if (mImageRect.bottom < mInitImageRect.bottom) {
                moveY = mInitImageRect.bottom - mImageRect.bottom;
            }
        }else{ //水平拼接

            if (mImageRect.left > mInitImageRect.left) {
                moveX = mInitImageRect.left - mImageRect.left;
            }
            if (mImageRect.right < mInitImageRect.right) {
                moveX = mInitImageRect.right - mImageRect.right;
            }

            if (mImageRect.top > topMost) {
                moveY = topMost - mImageRect.top;
            }
            if (mImageRect.bottom < bottomMost) {
                moveY = bottomMost - mImageRect.bottom;
            }
        }

        mImageRect.offset(moveX, moveY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fits the image inside the view and centers it, then zooms so the stitching axis fills
        // the screen; e.g. a 1080x3840 image in a 1080x1920 view fits at 0.5 as 270..810 by
        // 0..1920, then scale(2, 1) turns it into 0..1080 by 0..3840.
        if (mImageWidth > 0 && mImageHeight > 0) {
            int width = right - left;
            int height = bottom - top;
            float scale1 = width * 1.0f / mImageWidth;
            float scale2 = height * 1.0f / mImageHeight;
            float scale = Math.min(scale1, scale2);
            int w = (int) (mImageWidth * scale);
            int h = (int) (mImageHeight * scale);
            int hOffset = (width - w) / 2;
            int vOffset = (height - h) / 2;
            mImageRect.set(hOffset, vOffset, hOffset + w, vOffset + h);
            // The fitted rectangle stays as the reference for zoom factors and pan limits.
            mInitImageRect.set(hOffset, vOffset, hOffset + w, vOffset + h);

            float screenScale;
            // VERTICAL matches the image width to the screen width; HORIZONTAL matches its height
            // to the view height.
            if(mOrientation == VERTICAL){
                screenScale=  CommonUtils.getScreenWidth(getContext()) *1.0f / mImageWidth;
            }else{
                screenScale = getHeight() * 1.0f / mImageHeight;
            }

            scMul = screenScale;
            scale(1.0f / scale *screenScale, screenScale);
        }
    }

    /**
     * Sets the zoom range and applies the starting zoom, moving the rectangle to the top-left
     * corner and recording the pan limits.
     */
    private void scale(float originScale, float screenScale) {
        // Never starts below the fitted size.
        if (originScale < 1) {
            originScale = 1;
        }
        minScale = originScale;
        // Allows zoom up to four times the start; e.g. minScale 2 with screenScale 1.5 gives
        // 2*1.5*4 = 12, and with screenScale 1 it gives 8.
        if(screenScale > 1){
            maxScale = minScale * screenScale * 4;
        }else{
            maxScale = minScale * 4;
        }
        scaleFactor = originScale;
        if (mImageRect != null) {
            int hIncreasedPixels = (int) (mInitImageRect.width() * originScale) - mImageRect.width();
            int wIncreasedPixels = (int) (mInitImageRect.height() * originScale) - mImageRect.height();

            // The widened rectangle starts at x 0 and its left and right become the horizontal pan
            // limits.
            if(mOrientation == VERTICAL){
                mImageRect.right += hIncreasedPixels - mImageRect.left;
                mImageRect.left = 0;
                mImageRect.bottom += wIncreasedPixels;
                rightMost = mImageRect.right;
                leftMost = mImageRect.left;
            }else{ //水平拼接

                // With no width change the rectangle is just moved to x 0; the top and bottom then
                // become the vertical pan limits.
                if (hIncreasedPixels == 0){
                    mImageRect.right -= mImageRect.left;
                }else{
                    mImageRect.right += (hIncreasedPixels);
                }

                mImageRect.left =0;
                mImageRect.bottom += (wIncreasedPixels - mImageRect.top);
                mImageRect.top = 0;
                topMost= mImageRect.top ;
                bottomMost = mImageRect.bottom;
            }
        }
        invalidate();
    }

    public void setOnRecordCountListener(OnRecordCountListener onRecordCountListener) {
        this.onRecordCountListener = onRecordCountListener;
    }

    public void setOnMosaicLoadComplete(OnMosaicLoadComplete onMosaicLoadComplete) {
        this.onMosaicLoadComplete = onMosaicLoadComplete;
    }

    public interface OnRecordCountListener {
        public void onRecordCount(boolean isShowUnbackBtn);
    }

    public interface OnMosaicLoadComplete{
        public void onMosaicLoadCompleted();
    }

    public enum Effect {
        NORMAL, PATTERN, BLUE, PINK;
    }
}
