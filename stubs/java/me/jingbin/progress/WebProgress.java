// Stand-in for WebProgress (me.jingbin.progress), not served on Maven Central: only the members this app calls.
package me.jingbin.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Thin page-load progress bar. setWebProgress shows it while below 100; at 100 it fills and
 * hides itself shortly after.
 */
public class WebProgress extends View {
    private static final long HIDE_DELAY_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStartColor = 0xFF00B0FF;
    private int mEndColor = 0xFF00B0FF;
    private int mProgress;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public WebProgress(Context context) {
        super(context);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setWebProgress(int progress) {
        // The bar jumps straight to the new value and hides after a fixed delay; the library
        // animates the bar toward the value and fades it out.
        mProgress = Math.max(0, Math.min(100, progress));
        removeCallbacks(mHide);
        if (mProgress < 100) {
            setVisibility(VISIBLE);
        } else if (getVisibility() == VISIBLE) {
            postDelayed(mHide, HIDE_DELAY_MS);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHide);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = getWidth() * mProgress / 100f;
        if (right <= 0) {
            return;
        }
        mPaint.setShader(new LinearGradient(0, 0, right, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), mPaint);
    }
}
