// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Popup whose getImplLayoutId content sits in the middle of the screen; a match_parent width
 * becomes 86% of the screen width.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    View addContentView() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = Gravity.CENTER;
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.86f);
        }
        addView(content, params);
        return content;
    }
}
