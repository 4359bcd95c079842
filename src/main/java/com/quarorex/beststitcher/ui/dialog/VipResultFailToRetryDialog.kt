/*
 * Center popup that lets the user retry or give up after a payment could not be confirmed. Retry
 * calls mListen.success and cancel calls mListen.error with a give-up message. Both buttons then
 * dismiss.
 */
package com.quarorex.beststitcher.ui.dialog

import android.content.Context
import android.view.View
import base.BaseResultListen
import base.utils.CommonPrefs
import com.lxj.xpopup.core.CenterPopupView
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.util.pref.MyUtil

class VipResultFailToRetryDialog(
    context: Context,
    var mMeFrom: String,
    var mListen: BaseResultListen?
) : CenterPopupView(context),
    View.OnClickListener {

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_retry).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_result_to_vip_fail_to_retry
    }

    /**
     * The close event is logged only while the user is still not VIP, so closing after a confirmed
     * upgrade logs nothing.
     */
    override fun destroy() {
        if (!MyUtil.getUserStatus()) {
            MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_CLOSE, mMeFrom)
        }
        super.destroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                // With no listener, either button only dismisses the popup.
                if (mListen != null) {
                    mListen!!.error("放弃支付")
                }
                dismiss()
            }
            R.id.tv_retry -> {
                if (mListen != null) {
                    mListen!!.success("已支付，刷新订单")
                }
                dismiss()
            }
        }
    }
}
