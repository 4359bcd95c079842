// Stand-in for RWidgetHelper (com.ruffian.library.widget), not served on Maven Central: only the members this app calls.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ruffian.library.widget.helper.RBaseHelper;

/**
 * TextView whose background colour is set through getHelper().
 */
public class RTextView extends AppCompatTextView {
    private final RBaseHelper mHelper = new RBaseHelper(this);

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RBaseHelper getHelper() {
        return mHelper;
    }
}
