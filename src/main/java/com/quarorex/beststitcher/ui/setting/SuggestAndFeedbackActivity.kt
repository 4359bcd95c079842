/*
 * Runs the feedback form. Submitting checks for content and an optional valid email, then asks
 * MiitHelper for a device identifier, and the identifier's arrival triggers the upload through
 * ServerApi.feedBack. The trimmed inputs are stored in fields at tap time so the later callbacks
 * can read them. All five MiitHelper callbacks end in goFeedBack, passing an id on success or an
 * empty string on error.
 */
package com.quarorex.beststitcher.ui.setting

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import base.ui.MyBaseActivity
import base.utils.MyComUtil
import base.utils.MyToastUtils
import com.lzy.okgo.model.Response
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.http.BaseResponseListen
import com.quarorex.beststitcher.http.MyEncryptionCallback
import com.quarorex.beststitcher.http.ServerApi
import com.quarorex.beststitcher.util.pref.MiitHelper
import com.quarorex.beststitcher.util.pref.MyUtil

class SuggestAndFeedbackActivity : MyBaseActivity(), MiitHelper.AppIdsUpdater {

    override fun getTitleCenter(): String {
        return getString(R.string.pt_set_feedback)
    }

    override fun initUI() {
        whiteStatusBar()
        val mEdContent = findViewById<AppCompatEditText>(R.id.edContent)
        val mEdMail = findViewById<AppCompatEditText>(R.id.edEmail)
        //禁止滚动的父scrollview滚动
        mEdContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        findViewById<View>(R.id.tv_commit).setOnClickListener {
            // Stored in fields rather than locals because goFeedBack runs later, from a MiitHelper
            // callback.
            mStrContent = mEdContent.text?.toString()?.trim()
            mStrMail = mEdMail.text?.toString()?.trim()
            //提交意见反馈
            if (MyComUtil.isEmpty(mStrContent)) {
                MyToastUtils.show(MyUtil.getString(R.string.pic_set_enter_suggess))
                return@setOnClickListener
            }
            if (!MyComUtil.isEmpty(mStrMail) && !MyComUtil.isEmail(mStrMail)) {
                MyToastUtils.show(getString(R.string.pic_wrong_format_email))
                return@setOnClickListener
            }
            MyComUtil.hideSoftKeyboard(this)
            MiitHelper(this@SuggestAndFeedbackActivity).getDeviceIds(this@SuggestAndFeedbackActivity)
        }
    }

    override fun OnImeiOk(ids: String?) {
        goFeedBack(ids)
    }

    /**
     * Identifier errors do not block the feedback; it is sent with an empty id instead.
     */
    override fun OnImeiError(msg: String?) {
        goFeedBack("")
    }

    override fun OnMsaValidOk(ids: String?) {
        goFeedBack(ids)
    }

    override fun OnMsaValidError(msg: String?) {
        goFeedBack("")
    }

    /**
     * The Android ID fallback is sent in the same id slot as the other identifiers.
     */
    override fun OnMsaErrorGoAndroidID(androidID: String?) {
        goFeedBack(androidID)
    }

    protected var mStrContent: String? = null
    protected var mStrMail: String? = null
    /**
     * Sends the id with the stored content and email. On success it shows a thank-you toast and
     * closes the screen; on failure it passes the error text to resolveReqError and leaves the
     * form open for another try.
     */
    private fun goFeedBack(ids: String?) {
        ServerApi.feedBack(ids, mStrContent, mStrMail)
            .execute(MyEncryptionCallback(object : BaseResponseListen<String> {
                override fun onSuccess(responseBody: String?) {
                    MyToastUtils.show(getString(R.string.pic_thanks_feedback))
                    finishMe()
                }

                override fun onError(response: Response<String>?, error: String?) {
                    MyUtil.resolveReqError(error)
                }
            }))
    }

    override fun initData() {
    }

    override fun initContentView(): Int {
        return R.layout.activity_suggest_and_feedback
    }
}
