/*
 * Centered confirm popup: OK reports success("ok") and Cancel reports error("fail") to the
 * listener passed in, and each then dismisses the popup.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.content.Context;
import android.view.View;

import base.BaseResultListen;

import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;

public class ConfirmCancelMosaicDialog extends CenterPopupView implements View.OnClickListener {
    BaseResultListen mListen;

    public ConfirmCancelMosaicDialog(Context context, BaseResultListen listen) {
        super(context);
        mListen=listen;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The listener may be null, or cleared by onDestroy, so each callback is guarded.
                if(null!=mListen){
                    mListen.success("ok");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if(null!=mListen){
                    mListen.error("fail");
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener means no result reaches the caller after the popup is destroyed.
        mListen=null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_confirm_cancel_mosaic;
    }
}
