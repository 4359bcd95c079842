// Stand-in for RWidgetHelper (com.ruffian.library.widget), not served on Maven Central: only the members this app calls.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Sets a view's background colour. A shape background (GradientDrawable, e.g. rounded corners
 * from the layout) keeps its shape and only changes its colour.
 */
public class RBaseHelper {
    private final View mView;

    public RBaseHelper(View view) {
        mView = view;
    }

    public RBaseHelper setBackgroundColorNormal(int color) {
        Drawable background = mView.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            mView.setBackgroundColor(color);
        }
        return this;
    }
}
