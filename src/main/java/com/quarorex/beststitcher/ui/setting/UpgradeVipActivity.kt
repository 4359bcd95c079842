/*
 * Shows the VIP upgrade price and starts the purchase or recovery flow through MyPayHelp. initUI
 * wires the title bar and upgrade button and puts the screen into the loading state, then initData
 * fetches the price; the response either fills the button label and shows content or switches to
 * the error state, and a network reload fetches again. Both the upgrade button and the title bar's
 * right button share one 2-second click throttle and need a connected network before opening a
 * payment helper. onDestroy closes the stored helper and cancels every pending OkGo request.
 */
package com.quarorex.beststitcher.ui.setting

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import base.BaseResultListen
import base.beans.PriceBean
import base.ui.MyBaseActivity
import base.utils.AmountUtil
import base.utils.CommonPrefs
import base.utils.GsonUtils
import base.utils.MyComUtil
import base.utils.MyToastUtils
import base.utils.StatusBarUtil

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.http.BaseResponseListen
import com.quarorex.beststitcher.http.MyEncryptionCallback
import com.quarorex.beststitcher.http.ServerApi
import com.quarorex.beststitcher.ui.dialog.MyPayHelp
import com.quarorex.beststitcher.util.pref.MyUtil

class UpgradeVipActivity : MyBaseActivity(), View.OnClickListener, OnTitleBarListener {


    /**
     * Time in milliseconds of the last click that passed the throttle; starting at 0 lets the
     * first click through.
     */
    private var lastMinuteClickTime: Long = 0
    /**
     * Helper for the upgrade flow only; it is closed before being replaced and again in onDestroy.
     */
    var mPayHelp: MyPayHelp? = null
    protected var mTitleBarForPic: TitleBar? = null
    protected var mTvUpgrade: AppCompatTextView? = null

    /**
     * Source label passed to MyPayHelp and to the buy-click analytics event.
     */
    var mMeFrom: String = "设置页面"


    override fun initUI() {
        StatusBarUtil.statusBarPic(this, R.id.top_view)
        // The loading state lasts until the price request calls showSuccess or showError.
        showLoading()

        mTitleBarForPic = findViewById(R.id.titleBarForPic)
        mTitleBarForPic?.setOnTitleBarListener(this)

        mTvUpgrade = findViewById(R.id.tv_upgrade)
        mTvUpgrade?.setOnClickListener(this)

    }

    override fun initData() {
        getPicVipPrice()
    }

    override fun onLeftClick(v: View?) {
        MyComUtil.hideSoftKeyboard(this)
        finishMe()
    }

    /**
     * Opens the recovery flow (mTypeRecoveryVip); success closes the screen, and errors are
     * ignored.
     */
    override fun onRightClick(v: View?) {
        if (isFastClickInMinute()) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            MyToastUtils.show(getString(R.string.pic_other_confirm_net_is_available))
            return
        }
        MyPayHelp(
            this,
            mMeFrom,
            MyPayHelp.mTypeRecoveryVip,
            object : BaseResultListen {
                override fun success(data: Any?) {
                    finishMe()
                }

                override fun error(data: String?) {
                }

            })
    }

    override fun onTitleClick(v: View?) {

    }

    //获取vip价格
    private fun getPicVipPrice() {
        ServerApi.getVipPrice()
            .execute(MyEncryptionCallback(object : BaseResponseListen<String> {
                override fun onSuccess(responseBody: String?) {
                    try {
                        val language: PriceBean = GsonUtils.parseJSON(responseBody, PriceBean::class.java)
                        // The converted amount goes into the shared CommonPrefs.PRICE_VIP before
                        // getShowPriceVip reads it for the label, so these two lines must stay in
                        // this order.
                        CommonPrefs.PRICE_VIP = AmountUtil.changeF2Y(language.data)
                        mTvUpgrade?.text = CommonPrefs.getShowPriceVip()
                        showSuccess()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showError()
                    }
                }

                override fun onError(response: Response<String>?, error: String?) {
                    showError()
                }
            }))
    }

    override fun onNetReload(v: View?) {
        super.onNetReload(v)
        // After the base class handles the reload, the price is requested again, which again ends
        // in showSuccess or showError.
        getPicVipPrice()
    }

    override fun initContentView(): Int {
        return R.layout.activity_upgrade_vip
    }

    //比较两次点击间的时差
    fun isFastClickInMinute(): Boolean {
        var temp = false
        // Example: clicks at 10000 and 11500 ms give a gap of 1500, so the second is rejected and
        // the stored time stays 10000; a click at 12000 passes. Rejected clicks never move the
        // timestamp.
        if (System.currentTimeMillis() - lastMinuteClickTime >= 2000) {
            lastMinuteClickTime = System.currentTimeMillis()
            temp = false
        } else {
            temp = true
        }
        return temp
    }

    override fun onDestroy() {
        if (mPayHelp != null) {
            mPayHelp?.close()
        }
        // Cancels all OkGo requests, including an unfinished price request, before the base
        // teardown.
        OkGo.getInstance().cancelAll()
        super.onDestroy()
    }


    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tv_upgrade -> {
                if (isFastClickInMinute()) {
                    return
                }
                if (!NetworkUtils.isConnected()) {
                    MyToastUtils.show(getString(R.string.pic_other_confirm_net_is_available))
                    return
                }
                // The event is logged only for clicks that passed the throttle and the network
                // check.
                MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_BUY_CLICK, mMeFrom)
                // Any earlier helper is closed so only one upgrade flow stays open.
                if (mPayHelp != null) {
                    mPayHelp?.close()
                }
                mPayHelp = MyPayHelp(
                    this,
                    mMeFrom,
                    MyPayHelp.mTypeUpgradeVip,
                    object : BaseResultListen {
                        override fun success(data: Any?) {
                            mPayHelp?.close()
                            finishMe()
                        }

                        // On error the helper is closed but the screen stays open, so the user can
                        // tap again.
                        override fun error(data: String?) {
                            mPayHelp?.close()
                        }
                    })
            }
        }

    }
}
