/*
 * Center popup shown when no purchase record is found. It displays the message set through
 * showTextInfo and either closes or offers to buy instead, starting an upgrade MyPayHelp the same
 * way UpgradeVipDialog does.
 */
package com.quarorex.beststitcher.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import base.BaseResultListen
import base.utils.CommonPrefs
import com.lxj.xpopup.core.CenterPopupView
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.util.pref.MyUtil

class VipResultFailDialog(context: Context, var mMeFrom: String) : CenterPopupView(context),
    View.OnClickListener {
    /**
     * Read only in onCreate, so showTextInfo must be called before the popup is shown for the text
     * to appear.
     */
    var mStrInfo: String? = null
    private var mTvInfo: AppCompatTextView? = null
    var mActivity: Activity = context as Activity
    var mPayHelp: MyPayHelp? = null
    override fun onCreate() {
        super.onCreate()
        val tvGO: AppCompatTextView = findViewById(R.id.tv_go)
        // The button shows the VIP price text.
        tvGO.text = CommonPrefs.getShowPriceVip()
        tvGO.setOnClickListener(this)
        mTvInfo = findViewById(R.id.tv_info)
        mTvInfo?.text = MyUtil.getString(mStrInfo)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_result_to_vip_fail
    }

    fun showTextInfo(strInfo: String?) {
        mStrInfo = strInfo
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_go -> {
                MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_BUY_CLICK, mMeFrom)
                // A helper from an earlier tap is closed before a new one replaces it.
                if (mPayHelp != null && mPayHelp != null) {
                    mPayHelp!!.close()
                }
                mPayHelp = MyPayHelp(
                    mActivity,
                    mMeFrom,
                    MyPayHelp.mTypeUpgradeVip,
                    object : BaseResultListen {
                        // Either result closes the helper, unregistering it and dropping its
                        // activity.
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
                // Dismissed at once; the helper carries on with mActivity.
                dismiss()
            }
            R.id.iv_close -> dismiss()
        }
    }
}
