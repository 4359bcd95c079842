/*
 * Drives the VIP purchase and restore flows. Constructing the helper asks MiitHelper for a device
 * id, and whichever callback delivers an id routes it by the shared mTypeCurrent to one of three
 * server requests. Restore queries purchase state and shows a success or fail popup. Upgrade
 * fetches an order, registers this object as an observer on BaseManager and starts WeChat pay
 * through PayWxUtil. The payment result comes back through update, which unregisters and then
 * re-checks purchase state, cancels the order or offers a retry. Outcomes go to the optional
 * mListen, and the dialogs shown here call close from that listener.
 */
package com.quarorex.beststitcher.ui.dialog

import android.app.Activity
import base.BaseManager
import base.BaseResultListen
import base.beans.BaseBean
import base.beans.MyPayBean
import base.utils.CommonPrefs
import base.utils.GsonUtils
import base.utils.MyComUtil
import base.utils.MyLogUtil
import base.utils.MyToastUtils
import base.web.WebBean
import com.lxj.xpopup.XPopup
import com.lzy.okgo.model.Response
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.http.BaseResponseListen
import com.quarorex.beststitcher.http.MyEncryptionCallback
import com.quarorex.beststitcher.http.ServerApi
import com.quarorex.beststitcher.pay.PayWxUtil
import com.quarorex.beststitcher.util.pref.MiitHelper
import com.quarorex.beststitcher.util.pref.MyUtil
import java.util.Observable
import java.util.Observer

class MyPayHelp(
    var mActivity: Activity?,
    var mMeFrom: String,
    currentType: Int,
    var mListen: BaseResultListen?
) : MiitHelper.AppIdsUpdater, Observer {
    /**
     * Created on the first lookup and reused for every later retry, always with this object as the
     * updater receiving the id callbacks.
     */
    protected var miitHelper: MiitHelper? = null

    /**
     * Unregisters from BaseManager and drops the activity. After this, later results build no
     * popup, because each dialog is only created while mActivity is non-null.
     */
    fun close() {
        onDeleteObserver()
        mActivity = null
    }

    /**
     * Unregisters only and keeps mActivity, so popups can still be shown; used when the restore
     * request fails.
     */
    fun closeOther() {
        onDeleteObserver()
    }

    /**
     * Records the request type before starting the lookup, because the id callbacks carry no type
     * and resolveReq reads it back. mTypeCurrent lives in the companion object, so every instance
     * shares it and the latest call decides how any pending id is routed.
     */
    private fun initMiitHelper(currentType: Int) {
        mTypeCurrent = currentType
        if (miitHelper == null) {
            miitHelper = MiitHelper(this)
        }
        if (miitHelper != null) {
            miitHelper!!.getDeviceIds(mActivity)
        }
    }

    /**
     * The IMEI, MSA and Android ID callbacks all feed their id into resolveReq.
     */
    override fun OnImeiOk(ids: String) {
        resolveReq(ids)
    }

    /**
     * Both error callbacks only show a toast saying device info could not be read, and the flow
     * stops there.
     */
    override fun OnImeiError(msg: String) {
        MyToastUtils.show("获取设备信息失败！")
    }

    override fun OnMsaValidOk(ids: String) {
        resolveReq(ids)
    }

    override fun OnMsaValidError(msg: String) {
        MyToastUtils.show("获取设备信息失败！")
    }

    override fun OnMsaErrorGoAndroidID(androidID: String) {
        resolveReq(androidID)
    }

    /**
     * Any other value, such as the initial -1, is ignored.
     */
    private fun resolveReq(ids: String) {
        if (mTypeCurrent == mTypeRecoveryVip) {
            askServer(ids)
        } else if (mTypeCurrent == mTypeUpgradeVip) {
            goUpgradeVip(ids)
        } else if (mTypeCurrent == mTypeAskServerHavePurchased) {
            askServerHavePaySuccess(ids)
        }
    }

    /**
     * Restore path: the response's data field is cast to Boolean. True marks the user as VIP and
     * reports success; false shows the fail dialog, which offers buying instead.
     */
    private fun askServer(ids: String) {
        ServerApi.getHavePurchased(ids).execute(MyEncryptionCallback(object :
            BaseResponseListen<String?> {
            override fun onSuccess(responseBody: String) {
                val baseBean = GsonUtils.parseJSON(responseBody, BaseBean::class.java)
                val b = baseBean.data as Boolean
                if (b) {
                    var dialog: VipResultSuccessDialog? = null
                    if (null != mActivity) {
                        dialog = VipResultSuccessDialog(mActivity!!)
                    }
                    if (null != dialog) {
                        dialog.showTextInfo("已恢复至高级版")
                    }
                    XPopup.Builder(mActivity)
                        .asCustom(dialog)
                        .show()
                    MyUtil.setUserStatus(true)
                    if (mListen != null) {
                        mListen!!.success("已恢复至高级版")
                    }
                } else {
                    var dialog: VipResultFailDialog? = null
                    if (null != mActivity) {
                        dialog = VipResultFailDialog(mActivity!!, mMeFrom)
                    }
                    if (null != dialog) {
                        dialog.showTextInfo("未查询到您的购买记录")
                    }
                    XPopup.Builder(mActivity)
                        .asCustom(dialog)
                        .show()
                    if (mListen != null) {
                        mListen!!.error("未查询到您的购买记录")
                    }
                }
            }

            // A failed restore request shows nothing and only unregisters.
            override fun onError(response: Response<String?>?, error: String?) {
                closeOther()
            }
        }))
    }

    /**
     * Upgrade path: the order's app id is stored before PayWxUtil is created. This object is
     * registered before startPay, so update is already listening when payment begins.
     */
    private fun goUpgradeVip(ids: String) {
        ServerApi.getOrder(mMeFrom, ids).execute(MyEncryptionCallback(object :
            BaseResponseListen<String?> {
            override fun onSuccess(responseBody: String) {
                val bean = GsonUtils.parseJSON(
                    responseBody,
                    MyPayBean::class.java
                )
                val bd = bean.data
                MyUtil.setWeChatSdkAppId(bd.appId)
                val payWxUtil = PayWxUtil(mActivity)
                BaseManager.getInstance().addObserver(this@MyPayHelp)
                payWxUtil.startPay(bd)
            }

            override fun onError(response: Response<String?>?, error: String?) {
                // The observer is dropped first so it cannot also receive a later payment result.
                // If the body parses with code -1, the server message is shown and purchase state
                // is checked again: code -1, then a lookup with type 3, then
                // askServerHavePaySuccess. Parse failures are only printed.
                onDeleteObserver()
                MyToastUtils.show(error)
                try {
                    val bean = GsonUtils.parseJSON(
                        response?.body(),
                        BaseBean::class.java
                    )
                    if (bean != null && bean.code == -1) {
                        MyToastUtils.show(bean.message)
                        initMiitHelper(mTypeAskServerHavePurchased)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }))
    }

    /**
     * Post-payment check: true goes to paySuccess, while false or a request error opens the retry
     * dialog. That dialog's retry repeats this check, so the user loops here until the server
     * confirms or they cancel.
     */
    private fun askServerHavePaySuccess(ids: String) {
        ServerApi.getHavePurchased(ids).execute(MyEncryptionCallback(object :
            BaseResponseListen<String?> {
            override fun onSuccess(responseBody: String) {
                val baseBean = GsonUtils.parseJSON(responseBody, BaseBean::class.java)
                val b = baseBean.data as Boolean
                if (b) {
                    paySuccess()
                } else {
                    showVipResultFailToRetry()
                }
            }

            override fun onError(response: Response<String?>?, error: String?) {
                showVipResultFailToRetry()
            }
        }))
    }

    /**
     * Logs the buy-success event tagged with mMeFrom, shows the upgraded popup, marks the user as
     * VIP and reports "ok" to the listener.
     */
    private fun paySuccess() {
        MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_BUY_SUCCESS, mMeFrom)
        var dialog: VipResultSuccessDialog? = null
        if (null != mActivity) {
            dialog = VipResultSuccessDialog(mActivity!!)
        }
        if (null != dialog) {
            dialog.showTextInfo("已升级至高级版")
        }
        XPopup.Builder(mActivity)
            .asCustom(dialog)
            .show()
        MyUtil.setUserStatus(true)
        if (mListen != null) {
            mListen!!.success("ok")
        }
    }

    /**
     * Retry restarts the device-id lookup for the purchase check, and cancel forwards the dialog's
     * message to mListen.error. Without mActivity no dialog is built.
     */
    private fun showVipResultFailToRetry() {
        var dialog: VipResultFailToRetryDialog? = null
        if (null != mActivity) {
            dialog =
                VipResultFailToRetryDialog(mActivity!!, mMeFrom, object : BaseResultListen {
                    override fun success(data: Any?) {
                        initMiitHelper(mTypeAskServerHavePurchased)
                    }

                    override fun error(data: String?) {
                        if (mListen != null) {
                            mListen!!.error(data)
                        }
                    }
                })
        }
        XPopup.Builder(mActivity)
            .hasStatusBarShadow(true)
            .asCustom(dialog)
            .show()
    }

    /**
     * Handles BaseManager notifications. Only a WebBean with action "actionPayWeChat" is acted on;
     * other args are logged or ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is WebBean) {
            val webBean = arg
            val action = webBean.action
            if (MyComUtil.isEmpty(action)) {
                return
            }
            if (action == "actionPayWeChat") {
                // Unregisters first, so one payment result is handled only once.
                onDeleteObserver()
                val errCode = webBean.status
                MyLogUtil.i("ErrCode-> " + errCode + " msg-> " + webBean.message)
                // Status 0 re-checks purchase state with the server. Status -2 cancels the order
                // in CommonPrefs.ORDER_NO_WX and toasts the cancelled text, showing the retry
                // dialog only if cancelling fails. Any other status shows the retry dialog.
                if (errCode == 0) {
                    initMiitHelper(mTypeAskServerHavePurchased)
                } else if (errCode == -2) {
                    ServerApi.cancelOrder(CommonPrefs.ORDER_NO_WX).execute(
                        MyEncryptionCallback(object :
                            BaseResponseListen<String?> {
                            override fun onSuccess(responseBody: String) {
                                MyToastUtils.show(MyUtil.getString(R.string.pic_has_cancel_order))
                            }

                            override fun onError(response: Response<String?>?, error: String?) {
                                showVipResultFailToRetry()
                            }
                        }))
                } else {
                    showVipResultFailToRetry()
                }
            }
        } else {
            MyLogUtil.e("arg is not WebBean ! --> $arg")
        }
    }

    /**
     * Guarded so unregistering from close and failure paths never throws. For
     * java.util.Observable, removing an observer that is not registered does nothing.
     */
    private fun onDeleteObserver() {
        try {
            BaseManager.getInstance().deleteObserver(this)
        } catch (e: Exception) {
            MyLogUtil.e(e.toString())
        }
    }

    companion object {
        /**
         * -1 means no request yet; the other three values are the types resolveReq dispatches on.
         */
        var mTypeCurrent = -1
        var mTypeRecoveryVip = 1
        var mTypeUpgradeVip = 2
        var mTypeAskServerHavePurchased = 3
    }

    /**
     * Construction itself starts the lookup. This block must stay below the miitHelper
     * declaration: Kotlin runs initializers in source order, so an earlier init block would have
     * its helper overwritten by the null initializer.
     */
    init {
        initMiitHelper(currentType)
    }
}
