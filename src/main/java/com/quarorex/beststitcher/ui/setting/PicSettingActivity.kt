/*
 * Runs the settings screen: a VIP upgrade entry, an ad banner for non-VIP users, two switches, and
 * rows that open share, rating, feedback, license, privacy and app-info pages. initUI finds the
 * views and decides what the VIP area shows. initData registers this activity as an Observer of
 * BaseManager, loads the banner and sets both switches from saved preferences. onDestroy undoes
 * the registration and closes the banner. update reacts to the upgrade-success notification by
 * hiding the upgrade icon and the banner.
 */
package com.quarorex.beststitcher.ui.setting

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import base.BaseManager
import base.ui.MyBaseActivity
import base.ui.MySettingBar
import base.ui.ToggleButton
import base.utils.CommonPrefs
import base.utils.MyShareSystemUtil
import base.utils.MyToastUtils
import com.quarorex.beststitcher.R
import com.quarorex.beststitcher.ui.web.WebViewTitleActivity
import com.quarorex.beststitcher.util.pref.AdBannerHelp
import com.quarorex.beststitcher.util.pref.MyUtil
import java.util.Observable
import java.util.Observer

class PicSettingActivity : MyBaseActivity(), View.OnClickListener, ToggleButton.OnToggleChanged,
    Observer {

    private var mAdContainer: FrameLayout? = null
    private var mIvUpgradeVip: AppCompatImageView? = null
    private var mLayoutVip: LinearLayout? = null
    private var mLayoutAgreement: MySettingBar? = null
    /**
     * Created in initData only for non-VIP users, so it stays null for VIP users; every use goes
     * through ?. for that reason.
     */
    private var mCsjBannerHelp: AdBannerHelp? = null
    private var mToggleButton: ToggleButton? = null
    private var mToggleBtnSmartPuzzle: ToggleButton? = null

    override fun getTitleCenter(): String {
        return getString(R.string.pt_setting)
    }

    override fun initUI() {
        whiteStatusBar()
        mAdContainer = findViewById(R.id.express_container)
        mIvUpgradeVip = findViewById(R.id.iv_upgrade_vip)
        mIvUpgradeVip?.setOnClickListener(this)
        mLayoutVip = findViewById(R.id.layout_vip)
        mLayoutAgreement = findViewById(R.id.layout_agreement)
        mLayoutAgreement?.setOnClickListener(this)
        // Google channel hides the VIP row and the license row. A VIP user only loses the upgrade
        // icon. A non-VIP user without pay support loses the whole VIP row. Otherwise both the row
        // and the icon are shown.
        if (MyUtil.isChannelGoogle()) {
            mLayoutVip?.visibility = View.GONE
            mLayoutAgreement?.visibility = View.GONE
        } else {
            if (MyUtil.getUserStatus()) {
                mIvUpgradeVip?.visibility = View.GONE
            } else {
                if (!MyUtil.getSupportPay()) {
                    mLayoutVip?.visibility = View.GONE
                } else {
                    mLayoutVip?.visibility = View.VISIBLE
                    mIvUpgradeVip?.visibility = View.VISIBLE
                }
            }
        }
        mToggleButton = findViewById(R.id.mToggleButton)
        mToggleButton?.setOnToggleChanged(this)
        mToggleBtnSmartPuzzle = findViewById(R.id.toggleBtnSmartPuzzle)
        // The smart-puzzle switch writes its state straight to preferences with no VIP check,
        // unlike the watermark switch, which goes through onToggle.
        mToggleBtnSmartPuzzle?.setOnToggleChanged { on: Boolean ->
            MyUtil.putSmartPuzzle(
                on
            )
        }
        findViewById<View>(R.id.layout_share_app).setOnClickListener(this)
        findViewById<View>(R.id.layout_make_app_score).setOnClickListener(this)
        findViewById<View>(R.id.layout_suggest_and_feedback).setOnClickListener(this)
        findViewById<View>(R.id.layout_privacy_policy).setOnClickListener(this)
        findViewById<View>(R.id.layout_app_info).setOnClickListener(this)
    }

    override fun initData() {
        // This registration pairs with deleteObserver in onDestroy. Without that removal, the
        // java.util.Observable would keep a reference to a finished activity and keep calling
        // update on it.
        BaseManager.getInstance().addObserver(this)
        if (!MyUtil.getUserStatus()) {
            mCsjBannerHelp = AdBannerHelp(this, mAdContainer)
            mCsjBannerHelp?.loadExpressAd(false, "YOUR_AD_SLOT_ID")
        }
        if (MyUtil.getRemoveWaterMark()) {
            mToggleButton?.setToggleOn()
        } else {
            mToggleButton?.setToggleOff()
        }
        if (MyUtil.getSmartPuzzle()) {
            mToggleBtnSmartPuzzle?.setToggleOn()
        } else {
            mToggleBtnSmartPuzzle?.setToggleOff()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCsjBannerHelp?.close()
        BaseManager.getInstance().deleteObserver(this)
    }

    override fun initContentView(): Int {
        return R.layout.activity_pic_setting
    }

    /**
     * A VIP user's choice is saved as given. For a non-VIP user, turning the switch on (on = true)
     * saves false, snaps the switch back off and opens the upgrade screen.
     */
    override fun onToggle(on: Boolean) {
        if (MyUtil.getUserStatus()) {
            MyUtil.putRemoveWaterMark(on)
        } else {
            MyUtil.putRemoveWaterMark(!on)
            mToggleButton?.setToggleOff()
            goUpgradeVip()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_upgrade_vip -> goUpgradeVip()
            R.id.layout_agreement -> {
                val it = Intent()
                // The license row opens WebViewTitleActivity and passes a user-agent tag, a center
                // title and the page address as extras.
                it.putExtra("webUa", "shiwan")
                it.putExtra("titleNameCenter", getString(R.string.pt_set_user_license))
                it.putExtra("BaseWebViewUrl", "https://m.appsite.example/picjoint/agreement/user")
                MyUtil.startNewActivity(it, WebViewTitleActivity::class.java)
            }
            R.id.layout_share_app -> {
                val shareTitle = resources.getString(R.string.pt_share_title)
                val shareContent =
                    resources.getString(R.string.pt_share_content) + "\nhttp://m.appsite.example/picjoint/"
                // Only shareContent, the share text followed by the site address, is shared;
                // shareTitle is not passed along.
                MyShareSystemUtil.shareText(this, shareContent)
            }
            R.id.layout_app_info -> {
                MyUtil.startNewActivity(AppInfoActivity::class.java)
            }
            R.id.layout_make_app_score -> {
                // The market: scheme needs a store app to handle it. When none is installed,
                // startActivity throws, and the catch turns that into a toast instead of a crash.
                val uri = Uri.parse("market://details?id=com.quarorex.beststitcher")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    MyToastUtils.show(getString(R.string.not_found_app))
                }
            }
            R.id.layout_suggest_and_feedback -> {
                MyUtil.startNewActivity(SuggestAndFeedbackActivity::class.java)
            }
            R.id.layout_privacy_policy -> {
                val it = Intent()
                it.putExtra("webUa", "shiwan")
                it.putExtra("titleNameCenter", getString(R.string.pt_set_privacy_policy))

                //是否中文
                if (MyUtil.getLanguage()?.contains("zh") == true) {
                    // A language code containing "zh" gets the Chinese privacy page. A null
                    // language fails the == true test and gets the English page.
                    it.putExtra("BaseWebViewUrl", "https://m.appsite.example/picjoint/agreement/privacy")
                } else {
                    it.putExtra("BaseWebViewUrl", "https://m.appsite.example/picjoint/agreement/privacy/en")
                }

                MyUtil.startNewActivity(it, WebViewTitleActivity::class.java)
            }
        }
    }

    private fun goUpgradeVip() {
        // Logs the VIP-popup event with a settings-page source label before opening the upgrade
        // screen. Both the upgrade icon and the locked watermark switch come here.
        MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_SHOW, "设置页面")
        MyUtil.startNewActivity(UpgradeVipActivity::class.java)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only the exact string "actionUpgradeToVipSuccess" is handled; any other argument is
        // ignored. The banner is hidden without reloading, and the watermark switch keeps its
        // current state.
        if (arg is String) {
            if (arg == "actionUpgradeToVipSuccess") {
                //升级成功
                mIvUpgradeVip?.visibility = View.GONE
                mCsjBannerHelp?.hide()
            }
        }
    }
}
