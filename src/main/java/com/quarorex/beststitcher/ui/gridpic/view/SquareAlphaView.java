/*
 * A plain View that always measures itself square. It takes the width from the parent's measure
 * spec and uses it as both width and height, ignoring the height spec and the spec mode.
 */
package com.quarorex.beststitcher.ui.gridpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正方形
 */
public class SquareAlphaView extends View {
    public SquareAlphaView(final Context context) {
        super(context);
    }

    public SquareAlphaView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareAlphaView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Only the size part of the spec is read, so a spec of size 0 gives a 0 by 0 view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
