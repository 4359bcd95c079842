// Stand-in for Android Image Cropper (com.theartofdev.edmodo.cropper), not served on Maven Central: only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image fitted into the view with a crop window over it. The window (initially the
 * whole image) is moved by dragging inside it and resized by dragging its edges or corners.
 * The crop rectangle is kept in image pixels; getCroppedImageAsync cuts it from the full-size
 * image and reports it to the OnCropImageCompleteListener on the main thread.
 */
public class CropImageView extends View {
    private static final String TAG = "CropImageView";
    private static final int MAX_DISPLAY_SIZE = 2048;
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Outcome of getCroppedImageAsync.
     */
    public static class CropResult {
        private final Bitmap mBitmap;

        CropResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchRadius;
    private final float mMinCropSize;
    private final float mCornerLength;

    private OnCropImageCompleteListener mOnCropImageCompleteListener;
    private Bitmap mBitmap;
    private Bitmap mDisplayBitmap;
    private int mLoadId;

    private final RectF mCropRect = new RectF();
    private final RectF mImageRect = new RectF();
    private float mScale = 1f;

    private int mTouchMode = NONE;
    private final RectF mDownCropRect = new RectF();
    private float mDownImageX;
    private float mDownImageY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mTouchRadius = 24 * dp;
        mMinCropSize = 32 * dp;
        mCornerLength = 16 * dp;
        mDimPaint.setColor(0x99000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xAAFFFFFF);
        mBorderPaint.setStrokeWidth(2 * dp);
        mGuidelinePaint.setColor(0x66FFFFFF);
        mGuidelinePaint.setStrokeWidth(dp);
        mCornerPaint.setColor(0xFFFFFFFF);
        mCornerPaint.setStrokeWidth(3 * dp);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        final int loadId = ++mLoadId;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Decodes the image at full size and ignores its EXIF orientation; the library
                // decodes a sampled-down bitmap and rotates it by its EXIF orientation.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.e(TAG, "Cannot load " + uri, e);
                }
                // A failed load is only logged, and the previous image stays; the library reports
                // the failure to an OnSetImageUriCompleteListener.
                if (bitmap == null) {
                    return;
                }
                final Bitmap loaded = bitmap;
                final Bitmap display = scaleForDisplay(loaded);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadId == mLoadId) {
                            mBitmap = loaded;
                            mDisplayBitmap = display;
                            // The crop window starts as the whole image; by default the library
                            // insets the first window by a padding ratio.
                            mCropRect.set(0, 0, loaded.getWidth(), loaded.getHeight());
                            invalidate();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public Rect getCropRect() {
        if (mBitmap == null) {
            return null;
        }
        Rect rect = new Rect();
        mCropRect.round(rect);
        rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return rect;
    }

    public void setCropRect(Rect rect) {
        if (mBitmap == null || rect == null) {
            return;
        }
        RectF clipped = new RectF(rect);
        if (clipped.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            mCropRect.set(clipped);
            invalidate();
        }
    }

    public void getCroppedImageAsync() {
        final Bitmap source = mBitmap;
        final Rect rect = getCropRect();
        if (source == null || rect == null || rect.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCropImageCompleteListener != null) {
                            mOnCropImageCompleteListener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static Bitmap scaleForDisplay(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= MAX_DISPLAY_SIZE) {
            return bitmap;
        }
        float scale = (float) MAX_DISPLAY_SIZE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private void updateImageRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        mScale = Math.min(width / mBitmap.getWidth(), height / mBitmap.getHeight());
        float drawnWidth = mBitmap.getWidth() * mScale;
        float drawnHeight = mBitmap.getHeight() * mScale;
        float left = getPaddingLeft() + (width - drawnWidth) / 2f;
        float top = getPaddingTop() + (height - drawnHeight) / 2f;
        mImageRect.set(left, top, left + drawnWidth, top + drawnHeight);
    }

    private RectF cropRectInView() {
        return new RectF(mImageRect.left + mCropRect.left * mScale, mImageRect.top + mCropRect.top * mScale,
                mImageRect.left + mCropRect.right * mScale, mImageRect.top + mCropRect.bottom * mScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateImageRect();
        canvas.drawBitmap(mDisplayBitmap, null, mImageRect, mBitmapPaint);
        RectF crop = cropRectInView();
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, crop.top, mDimPaint);
        canvas.drawRect(mImageRect.left, crop.bottom, mImageRect.right, mImageRect.bottom, mDimPaint);
        canvas.drawRect(mImageRect.left, crop.top, crop.left, crop.bottom, mDimPaint);
        canvas.drawRect(crop.right, crop.top, mImageRect.right, crop.bottom, mDimPaint);
        for (int i = 1; i <= 2; i++) {
            float x = crop.left + crop.width() * i / 3f;
            float y = crop.top + crop.height() * i / 3f;
            canvas.drawLine(x, crop.top, x, crop.bottom, mGuidelinePaint);
            canvas.drawLine(crop.left, y, crop.right, y, mGuidelinePaint);
        }
        canvas.drawRect(crop, mBorderPaint);
        float length = Math.min(mCornerLength, Math.min(crop.width(), crop.height()) / 2f);
        canvas.drawLine(crop.left, crop.top, crop.left + length, crop.top, mCornerPaint);
        canvas.drawLine(crop.left, crop.top, crop.left, crop.top + length, mCornerPaint);
        canvas.drawLine(crop.right, crop.top, crop.right - length, crop.top, mCornerPaint);
        canvas.drawLine(crop.right, crop.top, crop.right, crop.top + length, mCornerPaint);
        canvas.drawLine(crop.left, crop.bottom, crop.left + length, crop.bottom, mCornerPaint);
        canvas.drawLine(crop.left, crop.bottom, crop.left, crop.bottom - length, mCornerPaint);
        canvas.drawLine(crop.right, crop.bottom, crop.right - length, crop.bottom, mCornerPaint);
        canvas.drawLine(crop.right, crop.bottom, crop.right, crop.bottom - length, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        updateImageRect();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = touchModeAt(x, y);
                if (mTouchMode == NONE) {
                    return false;
                }
                mDownCropRect.set(mCropRect);
                mDownImageX = (x - mImageRect.left) / mScale;
                mDownImageY = (y - mImageRect.top) / mScale;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode != NONE) {
                    moveCropWindow((x - mImageRect.left) / mScale - mDownImageX, (y - mImageRect.top) / mScale - mDownImageY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private int touchModeAt(float x, float y) {
        RectF crop = cropRectInView();
        int mode = NONE;
        boolean inVertical = y > crop.top - mTouchRadius && y < crop.bottom + mTouchRadius;
        boolean inHorizontal = x > crop.left - mTouchRadius && x < crop.right + mTouchRadius;
        float toLeft = Math.abs(x - crop.left);
        float toRight = Math.abs(x - crop.right);
        float toTop = Math.abs(y - crop.top);
        float toBottom = Math.abs(y - crop.bottom);
        if (inVertical && Math.min(toLeft, toRight) < mTouchRadius) {
            mode |= toLeft <= toRight ? LEFT : RIGHT;
        }
        if (inHorizontal && Math.min(toTop, toBottom) < mTouchRadius) {
            mode |= toTop <= toBottom ? TOP : BOTTOM;
        }
        if (mode == NONE && crop.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void moveCropWindow(float dx, float dy) {
        float imageWidth = mBitmap.getWidth();
        float imageHeight = mBitmap.getHeight();
        RectF down = mDownCropRect;
        if (mTouchMode == MOVE) {
            float left = clamp(down.left + dx, 0, imageWidth - down.width());
            float top = clamp(down.top + dy, 0, imageHeight - down.height());
            mCropRect.set(left, top, left + down.width(), top + down.height());
            return;
        }
        float minWidth = Math.min(mMinCropSize / mScale, imageWidth);
        float minHeight = Math.min(mMinCropSize / mScale, imageHeight);
        if ((mTouchMode & LEFT) != 0) {
            mCropRect.left = clamp(down.left + dx, 0, down.right - minWidth);
        }
        if ((mTouchMode & RIGHT) != 0) {
            mCropRect.right = clamp(down.right + dx, down.left + minWidth, imageWidth);
        }
        if ((mTouchMode & TOP) != 0) {
            mCropRect.top = clamp(down.top + dy, 0, down.bottom - minHeight);
        }
        if ((mTouchMode & BOTTOM) != 0) {
            mCropRect.bottom = clamp(down.bottom + dy, down.top + minHeight, imageHeight);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
