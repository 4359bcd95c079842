/*
 * Shows the app-info screen with a version label and checks the server for a newer build. initUI
 * fills the label, and initData sends taps on the check-update row to checkAppVersion. That method
 * sends a GET to the upgrade endpoint and, on the main thread, either opens an update popup or
 * shows a toast that the installed version is the latest. The response is kept in mUpdateBean for
 * the popup, and request failures go to MyUtil.resolveReqError.
 */
package com.quarorex.beststitcher.ui.setting

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import base.ui.MyBaseActivity
import base.utils.MyToastUtils
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.apptool.OSHelper
import com.quarorex.beststitcher.httpNew.ErrorInfo
import com.quarorex.beststitcher.httpNew.OnError
import com.quarorex.beststitcher.requests.Api
import com.quarorex.beststitcher.update.UpdatePopup
import com.quarorex.beststitcher.util.pref.MyUtil
import io.reactivex.functions.Consumer
import rxhttp.wrapper.param.RxHttp

class AppInfoActivity : MyBaseActivity(){

    override fun getTitleCenter(): String {
        return getString(R.string.pt_set_app_info)
    }

    override fun initUI() {
        whiteStatusBar()
        findViewById<AppCompatTextView>(R.id.tvVersion).text =
            getString(R.string.pic_set_version) + "：v1.1.5"
    }

    /**
     * Holds the last upgrade response; it is overwritten on each check and handed to UpdatePopup.
     */
    private var mUpdateBean: AppUpdateBean? = null
    fun checkAppVersion() {
        // The query sends app_type 1 and the device language. With decoding disabled, the body is
        // parsed straight into AppUpdateBean. RxLife.asOnMain delivers the result on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp.get(Api.client_base_url + "/picstitcher/phone/upgrade")
            .setDecoderEnabled(false)
            .add("app_type", 1)
            .add("lang", OSHelper.getLocalLanguage())
            .asClass(AppUpdateBean::class.java)
            .`as`(RxLife.asOnMain(this))
            .subscribe(Consumer { reqBean: AppUpdateBean? ->
                mUpdateBean = reqBean
                if (reqBean!!.isHas_new) {
                    // Neither the back key nor a tap outside closes this popup.
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(UpdatePopup(this, mUpdateBean))
                        .show()
                } else {
                    MyToastUtils.show(getString(R.string.pic_current_ver_is_latest))
                }
            }, OnError { onError: ErrorInfo? ->
                MyUtil.resolveReqError(
                    onError?.errorMsg
                )
            })
    }

    override fun initData() {
        findViewById<View>(R.id.tvCheckUpdate).setOnClickListener {
            checkAppVersion()
        }
    }

    override fun initContentView(): Int = R.layout.activity_app_info
}
