/*
 * Frame layout that keeps a fixed width-to-height ratio read from the sizeRatio attribute; a ratio
 * of 0, the default, leaves measuring to FrameLayout unchanged. onMeasure rewrites one incoming
 * measure spec to an exact size derived from the other, then lets FrameLayout measure the children
 * against it.
 */
package base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jianzhi.common.R;

public final class RatioFrameLayout extends FrameLayout {

    /**
     * The desired aspect ratio.
     */
    private final float mSizeRatio;

    public RatioFrameLayout(final Context context) {
        this(context, null);
    }

    public RatioFrameLayout(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public RatioFrameLayout(final Context context, final AttributeSet set, final int def) {
        this(context, set, def, 0);
    }

    public RatioFrameLayout(final Context context, final AttributeSet set, final int def1, final int def2) {
        super(context, set, def1, def2);
        final TypedArray ta = context.obtainStyledAttributes(set, R.styleable.RatioFrameLayout);
        mSizeRatio = ta.getFloat(R.styleable.RatioFrameLayout_sizeRatio, 0);
        // Recycling returns the TypedArray to the framework's pool; it must come after the value
        // is read.
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSizeRatio != 0) {
            final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            final int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            final int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            final int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // The caller has specified both sizes.
                if (widthSpecSize / mSizeRatio <= heightSpecSize) {
                    // Constrain the height.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            (int) (widthSpecSize / mSizeRatio), View.MeasureSpec.EXACTLY);
                } else if (heightSpecSize * mSizeRatio <= widthSpecSize) {
                    // Constrain the width.
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            (int) (heightSpecSize * mSizeRatio), View.MeasureSpec.EXACTLY);
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // The caller has specified only width, so set an appropriate height.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSpecSize / mSizeRatio),
                        View.MeasureSpec.EXACTLY);
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // The caller has specified only a height, so set an appropriate width.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (heightSpecSize * mSizeRatio),
                        View.MeasureSpec.EXACTLY);
            }
        }
        // When neither side is exact, both specs pass through untouched and the ratio is not
        // applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
