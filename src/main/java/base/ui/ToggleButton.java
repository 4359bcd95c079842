package base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn in code: a rounded track (the theme's accent colour when on, light grey
 * when off) and a white round knob. A tap flips it and reports the new state to OnToggleChanged;
 * setToggleOn/setToggleOff change it silently.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int OFF_COLOR = 0xFFE5E5E5;
    private static final int BORDER_COLOR = 0xFFD0D0D0;
    private static final int DEFAULT_ON_COLOR = 0xFF4CD964;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private final float mDensity;
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            mOnColor = value.data;
        } else {
            mOnColor = DEFAULT_ON_COLOR;
        }
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        mToggleOn = !mToggleOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (50 * mDensity + 0.5f) + getPaddingLeft() + getPaddingRight();
        int h = (int) (30 * mDensity + 0.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right - left <= height || height <= 0) {
            return;
        }
        float radius = height / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mToggleOn ? mOnColor : OFF_COLOR);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = 2 * mDensity;
        float knobRadius = radius - inset;
        float cx = mToggleOn ? right - radius : left + radius;
        float cy = top + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
        if (!mToggleOn) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(BORDER_COLOR);
            canvas.drawCircle(cx, cy, knobRadius, mPaint);
        }
    }
}
