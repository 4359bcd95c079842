package com.quarorex.beststitcher.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

/**
 * Tells the user the VIP purchase or restore went through; the text is set with showTextInfo
 * before show().
 */
public class VipResultSuccessDialog extends CenterPopupView implements View.OnClickListener {
    private String mStrInfo;

    public VipResultSuccessDialog(Activity activity) {
        super(activity);
    }

    /** Call before show(): the text is read once, when the popup is created. */
    public void showTextInfo(String strInfo) {
        mStrInfo = strInfo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvInfo = findViewById(R.id.tv_info);
        tvInfo.setText(MyUtil.getString(mStrInfo));
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_result_to_vip_success;
    }
}
