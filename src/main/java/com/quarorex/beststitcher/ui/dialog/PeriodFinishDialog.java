package com.quarorex.beststitcher.ui.dialog;

import android.app.Activity;
import android.view.View;

import base.utils.CommonPrefs;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.components.ad.VideoAdsHelperNew;
import com.quarorex.beststitcher.util.pref.MyUtil;

/**
 * Shown when the free saves are used up. It offers the VIP purchase (opens UpgradeVipDialog) and,
 * unless the app is in app-store mode, one save for watching a reward video: VideoAdsHelperNew
 * then broadcasts "actionFinishRewardVideo", which the editor answers with one save.
 * The VIP offer is hidden on the Google channel and when payment is switched off.
 */
public class PeriodFinishDialog extends CenterPopupView implements View.OnClickListener {
    private final Activity mActivity;
    private final String mMeFrom;

    public PeriodFinishDialog(Activity activity, String meFrom) {
        super(activity);
        mActivity = activity;
        mMeFrom = meFrom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View upgrade = findViewById(R.id.tv_upgrade_vip);
        View reward = findViewById(R.id.tv_reward_video);
        boolean canPay = !MyUtil.isChannelGoogle() && MyUtil.getSupportPay();
        upgrade.setVisibility(canPay ? View.VISIBLE : View.GONE);
        reward.setVisibility(MyUtil.getAppStoreMode() ? View.GONE : View.VISIBLE);
        upgrade.setOnClickListener(this);
        reward.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upgrade_vip:
                dismiss();
                new XPopup.Builder(mActivity)
                        .asCustom(new UpgradeVipDialog(mActivity, mMeFrom))
                        .show();
                break;
            case R.id.tv_reward_video:
                dismiss();
                new VideoAdsHelperNew(mActivity).loadRewardedAd();
                break;
            case R.id.iv_close:
                MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_CLOSE, mMeFrom);
                dismiss();
                break;
            default:
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_period_finish;
    }
}
