/*
 * Loads a banner ad into a given container for an activity. The init block picks a mode by
 * channel: the Google channel hands loading to LoadAdHelper at once, app-store mode loads nothing,
 * and otherwise a TTAdNative is created for later requests. loadExpressAd(isDialog, codeId)
 * returns early in the first two modes, works out a size and requests ads; the first ad received
 * replaces any earlier one, gets its listeners and is rendered, and its view enters the container
 * only on render success. close destroys the ads and clears the activity, which late results
 * check.
 */
package com.quarorex.beststitcher.util.pref

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.ViewGroup

import base.utils.MyComUtil
import base.utils.MyLogUtil

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quarorex.beststitcher.util.CommonUtils
import com.quarorex.beststitcher.util.ad.LoadAdHelper

class AdBannerHelp(private var mActivity: Activity?, private val mExpressContainer: ViewGroup?) {
    private var mTTAdNative: TTAdNative? = null
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Makes the "download active" log appear once per helper instance; it is never reset.
     */
    private var mHasShowDownloadActive = false
    private var mLoadAdHelper: LoadAdHelper? = null

    init {
        // The Google check comes first, so app-store mode matters only off that channel; in both
        // modes mTTAdNative stays null.
        if (MyUtil.isChannelGoogle()) {
            mLoadAdHelper = LoadAdHelper()
            mLoadAdHelper?.loadBannerAd(mExpressContainer, mActivity)
        } else if (MyUtil.getAppStoreMode()) {
        } else {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity)
        }
    }

    /**
     * After this, mActivity is null, so an ad that arrives later is destroyed on arrival.
     */
    fun close() {
        mTTAd?.destroy()
        mLoadAdHelper?.destroy()
        mActivity = null
    }

    /**
     * Hiding removes views but does not destroy the ad, and nothing in this class makes the
     * container visible again.
     */
    fun hide() {
        mExpressContainer?.visibility = View.GONE
        mExpressContainer?.removeAllViews()
    }

    fun loadExpressAd(isDialog: Boolean, codeId: String?) {
        if (MyUtil.isChannelGoogle()) {
            return
        }
        if (MyUtil.getAppStoreMode()) {
            return
        }
        // Any exception from sizing or from the request is logged and swallowed.
        try {
            val widthAndHeight = getWidthAndHeight(codeId, isDialog)
            loadExpressAd(codeId, widthAndHeight.x, widthAndHeight.y)
        } catch (e: Exception) {
            MyLogUtil.e(e.toString())
        }
    }

    /**
     * Returns x as width and y as height for setExpressViewAcceptedSize.
     */
    private fun getWidthAndHeight(
        codeId: String?,
        isDialog: Boolean
    ): Point {
        val bannerMinSize = 287 //banner小尺寸最小宽度
        val bannerMaxSize = 330 //banner大尺寸最小宽度
        val bannerMaxSizeThreshold = 500//>=此阈值用banner大尺寸
        val bannerMid = 300 //banner中间尺寸宽度
        var bannerWidth = 0
        var bannerHeight = 0
        // Each of the three known code ids sets a preset width and height; any other id leaves
        // both at 0.
        when (codeId) {
            "945509061" -> {
                bannerWidth = 320
                bannerHeight = 50
            }
            "945509064" -> {
                bannerWidth = bannerMid
                bannerHeight = 130
            }
            "945509066" -> {
                bannerWidth = bannerMid
                bannerHeight = 75
            }
        }
        // The preset width is overwritten in both branches, so only the preset height survives for
        // the known ids.
        if (isDialog) {
            // Dialog width depends only on the screen measure: below 500 gives 287, otherwise 330.
            bannerWidth = if (MyComUtil.getRealScreenRelatedInformation(mActivity) < bannerMaxSizeThreshold) bannerMinSize else bannerMaxSize
        } else {
            // Example: a 1080-wide screen gives 540, so code "945509064" yields 540×130.
            val halfScreenWidth = CommonUtils.getScreenWidth(mActivity) / 2
            if (halfScreenWidth > 0) {
                bannerWidth = halfScreenWidth
            } else {
                // When half the width is 0 or less, the preset width (or 0) is kept and only
                // logged.
                MyLogUtil.e("csj bannerWidth exception:$halfScreenWidth")
            }
        }
        val point = Point()
        point.x = bannerWidth
        point.y = bannerHeight
        MyLogUtil.i("csj bannerWidth:$bannerWidth Height:${bannerHeight}")
        return point
    }

    fun loadExpressAd(codeId: String?, bannerWidth: Int, expressViewHeight: Int) {
        mExpressContainer?.removeAllViews()
        // Three ads are requested, but only the first one is used.
        val adSlot: AdSlot? = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setExpressViewAcceptedSize(bannerWidth.toFloat(), expressViewHeight.toFloat())
            .build()
        // With mTTAdNative null (Google or app-store mode) no request is made, and the container
        // was already cleared.
        mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                MyLogUtil.i("请求广告失败: load error : $code, $message")
                mExpressContainer?.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
                if (ads == null || ads.isEmpty()) {
                    return
                }
                // An ad that arrives after close() is released at once; an earlier one is
                // released before it is replaced.
                if (mActivity == null) {
                    ads[0]?.destroy()
                    return
                }
                // The previous ad is destroyed before the reference is replaced.
                mTTAd?.destroy()
                mTTAd = ads[0]
                // Sets the ad carousel interval to 30 seconds.
                mTTAd?.setSlideIntervalTime(30 * 1000)
                bindAdListener(mTTAd)
                mTTAd?.render()
            }
        })
    }

    private fun bindAdListener(ad: TTNativeExpressAd?) {
        ad?.setExpressInteractionListener(object :
            TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                MyLogUtil.i("广告被点击")
            }

            override fun onAdShow(view: View?, type: Int) {
                MyLogUtil.i("广告展示")
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                MyLogUtil.i("渲染失败: $msg code:$code")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                //返回view的宽高 单位 dp
                MyLogUtil.i("渲染成功")
                // The container is emptied first so it holds only the newly rendered ad view.
                mExpressContainer?.removeAllViews()
                mExpressContainer?.addView(view)
            }
        })
        bindDislike(ad)
        //可选，下载监听设置
        if (ad != null && ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(object : TTAppDownloadListener {
                override fun onIdle() {
                    MyLogUtil.i("点击开始下载")
                }

                override fun onDownloadActive(
                    totalBytes: Long,
                    currBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true
                        MyLogUtil.i("下载中，点击暂停")
                    }
                }

                override fun onDownloadPaused(
                    totalBytes: Long,
                    currBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                    MyLogUtil.i("下载暂停，点击继续")
                }

                override fun onDownloadFailed(
                    totalBytes: Long,
                    currBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                    MyLogUtil.i("下载失败，点击重新下载")
                }

                override fun onInstalled(fileName: String?, appName: String?) {
                    MyLogUtil.i("安装完成，点击图片打开")
                }

                override fun onDownloadFinished(
                    totalBytes: Long,
                    fileName: String?,
                    appName: String?
                ) {
                    MyLogUtil.i("点击安装")
                }
            })
        }
    }

    /**
     * 设置广告的不喜欢(dislike)回调
     */
    private fun bindDislike(ad: TTNativeExpressAd?) {
        // Choosing a dislike reason empties the container; the ad itself stays alive until close.
        ad?.setDislikeCallback(mActivity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?) {
                MyLogUtil.i("屏蔽广告,点击 $value")
                mExpressContainer?.removeAllViews()
            }

            override fun onCancel() {
                MyLogUtil.i("点击取消")
            }

            override fun onRefuse() {
            }
        })
    }

}
