/*
 * Light title bar style with 18dp side padding, converted to pixels by display density (54px at
 * density 3), and a divider line painted with a solid 0xfff5f5f5 ColorDrawable.
 */
package base.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;

import com.hjq.bar.initializer.LightBarInitializer;

public class MyTitleBarLightStyle extends LightBarInitializer {
    @Override
    public int getHorizontalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getLineView(Context context) {
        View view = super.getLineView(context);
        setViewBackground(view, new ColorDrawable(0xfff5f5f5));
        return view;
    }
}
