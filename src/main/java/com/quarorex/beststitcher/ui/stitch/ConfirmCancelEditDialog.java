package com.quarorex.beststitcher.ui.stitch;

import android.content.Context;
import android.view.View;

import base.BaseResultListen;

import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;

/**
 * "Discard this edit?" popup. OK reports success("ok") (the editor then closes) and Cancel
 * reports error("fail"); both dismiss the popup after the callback runs.
 */
public class ConfirmCancelEditDialog extends CenterPopupView implements View.OnClickListener {
    BaseResultListen mListen;

    public ConfirmCancelEditDialog(Context context, BaseResultListen listen) {
        super(context);
        mListen = listen;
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
                if (null != mListen) {
                    mListen.success("ok");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (null != mListen) {
                    mListen.error("fail");
                }
                dismiss();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListen = null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_confirm_cancel_edit;
    }
}
