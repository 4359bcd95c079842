/*
 * Container that stacks its children at the top-left padded corner, like a FrameLayout without
 * gravity. onMeasure sizes it to the largest visible child plus margins and padding, and onLayout
 * places each child at padding plus its left and top margin at its measured size. The
 * layout-params overrides give every child MarginLayoutParams, so the casts in both passes hold.
 */
package base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SimpleLayout extends ViewGroup {
    public SimpleLayout(Context context) {
        super(context);
    }

    public SimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);

    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false makes children show their pressed state at once instead of after a tap
        // delay.
        return false;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children are neither measured nor counted toward this container's size.
            if (child.getVisibility() == GONE) {
            } else {
                // Measure the child.
                measureChildWithMargins(child, widthMeasureSpec, 0,heightMeasureSpec, 0);
                // Update the maxWidth and maxHeight.
                final MarginLayoutParams margins = (MarginLayoutParams) child.getLayoutParams();
                // Example: children of 100x50 with leftMargin 10 and of 80x70, with padding 8 on
                // each side, give maxWidth 110 + 16 = 126 and maxHeight 70 + 16 = 86.
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + margins.leftMargin + margins.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + margins.topMargin + margins.bottomMargin);
                // The merged state lets resolveSizeAndState flag MEASURED_STATE_TOO_SMALL when a
                // child wanted more room than it got; the height bits are shifted into place
                // below.
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }


        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Check against our minimum width and height
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // Report our final dimensions.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Only the left and top margins set the position; right and bottom margins count just
            // toward the measured size.
            int childLeft = lp.leftMargin + getPaddingLeft();
            int childTop = lp.topMargin+ getPaddingTop();
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill this container by default.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through
        // generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout stay valid.
        return p instanceof MarginLayoutParams;
    }
}
