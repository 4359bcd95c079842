/*
 * Bottom sheet with two actions, each checked for connectivity first. Restore starts a MyPayHelp
 * in restore mode without keeping it. Upgrade logs a click event and starts a MyPayHelp in upgrade
 * mode that is kept, so the previous one can be closed. The dialog dismisses itself right after
 * starting either helper, and the helper keeps running on the stored activity.
 */
package com.quarorex.beststitcher.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import base.BaseResultListen
import base.utils.CommonPrefs
import base.utils.MyToastUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.util.pref.MyUtil

class UpgradeVipDialog(context: Context, var mMeFrom: String) : BottomPopupView(context),
    View.OnClickListener {
    /**
     * The context must be an Activity; any other context fails this cast when the dialog is
     * constructed.
     */
    var mActivity: Activity = context as Activity
    var mPayHelp: MyPayHelp? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_recovery_vip).setOnClickListener(this)
        val tvUpgradeVip: AppCompatTextView = findViewById(R.id.tv_upgrade_vip)
        // The button label is the price text taken from CommonPrefs.
        tvUpgradeVip.text = CommonPrefs.getShowPriceVip()
        tvUpgradeVip.setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_upgrade_vip
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_recovery_vip -> {
                if (!NetworkUtils.isConnected()) {
                    MyToastUtils.show(
                        context.getString(R.string.pic_other_confirm_net_is_available)
                    )
                    return
                }
                // No listener is passed, so nothing calls close on this helper.
                MyPayHelp(
                    mActivity,
                    mMeFrom,
                    MyPayHelp.mTypeRecoveryVip,
                    null
                )
                dismiss()
            }
            R.id.tv_upgrade_vip -> {
                if (!NetworkUtils.isConnected()) {
                    MyToastUtils.show(
                        context.getString(R.string.pic_other_confirm_net_is_available)
                    )
                    return
                }
                MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_BUY_CLICK, mMeFrom)
                // Closing the earlier helper unregisters it from BaseManager, so two helpers do
                // not both react to one payment result.
                if (mPayHelp != null && mPayHelp != null) {
                    mPayHelp!!.close()
                }
                mPayHelp = MyPayHelp(
                    mActivity,
                    mMeFrom,
                    MyPayHelp.mTypeUpgradeVip,
                    object : BaseResultListen {
                        // Both outcomes close the helper, which releases its activity and its
                        // observer registration.
                        override fun success(data: Any?) {
                            if (mPayHelp != null) {
                                mPayHelp!!.close()
                            }
                        }

                        override fun error(data: String?) {
                            if (mPayHelp != null) {
                                mPayHelp!!.close()
                            }
                        }
                    })
                dismiss()
            }
        }
    }
}
