// Stand-in for TitleBar (com.hjq.bar), not served on Maven Central: only the members this app calls.
package com.hjq.bar.initializer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.ITitleBarInitializer;

/**
 * Light style: white background, dark texts, a back arrow on the left and a grey bottom line.
 * Views are built in code.
 */
public class LightBarInitializer implements ITitleBarInitializer {

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public TextView getLeftView(Context context) {
        TextView view = newTextView(context, 14);
        int size = dp(context, 20);
        // The back arrow is drawn in code by ArrowDrawable here; the real LightBarInitializer
        // takes its arrow from a drawable resource of the library.
        Drawable arrow = new ArrowDrawable(0xFF222222, dp(context, 2));
        arrow.setBounds(0, 0, size, size);
        view.setCompoundDrawables(arrow, null, null, null);
        view.setCompoundDrawablePadding(dp(context, 4));
        return view;
    }

    @Override
    public TextView getTitleView(Context context) {
        TextView view = newTextView(context, 17);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public TextView getRightView(Context context) {
        return newTextView(context, 14);
    }

    @Override
    public View getLineView(Context context) {
        View view = new View(context);
        setViewBackground(view, new ColorDrawable(0xFFECECEC));
        return view;
    }

    @Override
    public int getHorizontalPadding(Context context) {
        return dp(context, 12);
    }

    @Override
    public int getVerticalPadding(Context context) {
        return dp(context, 12);
    }

    protected void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    private static TextView newTextView(Context context, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(0xFF222222);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A left-pointing chevron. */
    private static class ArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowDrawable(int color, float strokeWidth) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            mPath.reset();
            mPath.moveTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.2f);
            mPath.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            mPath.lineTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.8f);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
