// Stand-in for FlikerProgressBar (com.beiing.flikerprogressbar), not served on Maven Central: only the members this app calls.
package com.beiing.flikerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Rounded progress bar (0-100) with the percentage written in the middle. It starts stopped;
 * toggle() switches between loading and stopped; only finishLoad() marks
 * it finished.
 */
public class FlikerProgressBar extends View {
    private static final int TRACK_COLOR = 0xFFE3F6FF;
    private static final int LOADING_COLOR = 0xFF00B0FF;
    private static final int STOP_COLOR = 0xFFFF9800;
    private static final int TEXT_COLOR = 0xFF333333;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private boolean mStop = true;
    private boolean mFinish;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The XML attributes for colors, corner radius and text size are not read here, unlike the
     * library, which takes them from attrs; this stub's colors and 14sp text are fixed.
     */
    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setProgress(float progress) {
        if (mFinish) {
            return;
        }
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void toggle() {
        if (mFinish) {
            return;
        }
        mStop = !mStop;
        invalidate();
    }

    public void finishLoad() {
        mFinish = true;
        mStop = false;
        mProgress = 100;
        invalidate();
    }

    public boolean isFinish() {
        return mFinish;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Draws a still fill, without the moving flicker band that the library animates while loading.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mPaint.setColor(mStop ? STOP_COLOR : LOADING_COLOR);
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * mProgress / 100f, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.restore();

        mTextPaint.setColor(TEXT_COLOR);
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText((int) mProgress + "%", getWidth() / 2f, baseline, mTextPaint);
    }
}
