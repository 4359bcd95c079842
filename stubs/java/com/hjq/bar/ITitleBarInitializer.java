// Stand-in for TitleBar (com.hjq.bar), not served on Maven Central: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Builds the parts of a TitleBar; set one for all bars with TitleBar.setDefaultInitializer.
 */
public interface ITitleBarInitializer {
    Drawable getBackgroundDrawable(Context context);

    TextView getLeftView(Context context);

    TextView getTitleView(Context context);

    TextView getRightView(Context context);

    View getLineView(Context context);

    int getHorizontalPadding(Context context);

    int getVerticalPadding(Context context);
}
