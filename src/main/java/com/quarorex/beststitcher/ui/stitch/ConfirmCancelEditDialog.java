package com.quarorex.beststitcher.ui.stitch;

import android.content.Context;

import base.BaseResultListen;

import com.quarorex.beststitcher.R;

/**
 * "Discard this edit?" popup: the mosaic confirm with its own text. OK reports success("ok") (the
 * editor then closes) and Cancel reports error("fail").
 */
public class ConfirmCancelEditDialog extends ConfirmCancelMosaicDialog {

    public ConfirmCancelEditDialog(Context context, BaseResultListen listen) {
        super(context, listen);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_confirm_cancel_edit;
    }
}
