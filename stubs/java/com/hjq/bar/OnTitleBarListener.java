// Stand-in for TitleBar (com.hjq.bar), not served on Maven Central: only the members this app calls.
package com.hjq.bar;

import android.view.View;

/**
 * Taps on the left, title and right views of a TitleBar.
 */
public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
