// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Entry point: new XPopup.Builder(context).[options].asCustom(popup).show().
 */
public class XPopup {

    public static class Builder {
        private boolean mHasShadowBg = true;
        private boolean mHasStatusBarShadow = false;
        private boolean mDismissOnBackPressed = true;
        private boolean mDismissOnTouchOutside = true;

        /**
         * The context is ignored here, unlike XPopup, whose Builder keeps it for the popups it
         * builds itself.
         */
        public Builder(Context context) {
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            mHasShadowBg = hasShadowBg;
            return this;
        }

        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            mHasStatusBarShadow = hasStatusBarShadow;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            mDismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            mDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(mHasShadowBg, mHasStatusBarShadow, mDismissOnBackPressed, mDismissOnTouchOutside);
            return popupView;
        }
    }
}
