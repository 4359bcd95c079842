/*
 * Centered tip popup whose OK button stays disabled through a four-second countdown started on
 * each show. Changing the checkbox stores noShowScreenshotTip in MMKV right away, on every change.
 * A show also loads a banner ad unless MyUtil.getUserStatus() is true. Dismiss closes the ad,
 * cancels the timer and disables the button again, so the next show starts locked.
 */
package com.quarorex.beststitcher.ui.web;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.AdBannerHelp;
import com.quarorex.beststitcher.util.pref.MyMMKVUtil;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class ScreenshotTipDialog extends CenterPopupView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Activity mActivity;
    private FrameLayout mExpressContainer;
    private AdBannerHelp mCsjBannerHelp;
    private RTextView mTvOk;
    private CountDownTimer mCountDownTimer;

    public ScreenshotTipDialog(Context context) {
        super(context);
        // The context must be an Activity, because the ad helper receives it.
        mActivity = (Activity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_screenshot_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatCheckBox checkBox = findViewById(R.id.checkBox);
        mTvOk = findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);
        mExpressContainer = findViewById(R.id.express_container);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves on each toggle, so unchecking before closing clears the stored flag.
        MyMMKVUtil.getInstance().putBoolean("noShowScreenshotTip", isChecked);
    }

    public void startCountDown() {
        // Runs four seconds with one tick per second. Each tick shows the whole seconds left,
        // truncated, so 2500 ms left reads 2s. Only onFinish enables the button.
        mCountDownTimer = new CountDownTimer(4_000L, 1_000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvOk.setEnabled(false);
                mTvOk.setText(getContext().getString(R.string.pic_web_I_konw) + "(" + millisUntilFinished / 1_000L + "s)");
            }

            @Override
            public void onFinish() {
                mTvOk.setEnabled(true);
                mTvOk.setText(R.string.pic_web_I_konw);
            }
        }.start();
    }

    @Override
    protected void onShow() {
        super.onShow();
        startCountDown();
        if (!MyUtil.getUserStatus()) {
            mCsjBannerHelp = new AdBannerHelp(mActivity, mExpressContainer);
            mCsjBannerHelp.loadExpressAd(true, "YOUR_AD_SLOT_ID");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mCsjBannerHelp != null) {
            mCsjBannerHelp.close();
        }
        // Cancelling stops pending ticks that would otherwise keep relabeling the button after
        // dismiss.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTvOk.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mActivity = null;
    }
}
