/*
 * An ImageView that is always square, with its height set to the width its parent offers. It drops
 * its drawable when it leaves the window.
 */
package com.quarorex.beststitcher.ui.gridpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
  public SquareImageView(final Context context) {
    super(context);
  }

  public SquareImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDetachedFromWindow() {
    // The view's reference to the drawable is cleared before the normal detach runs, so a detached
    // view no longer points at the image.
    setImageDrawable(null);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, width);
  }
}
