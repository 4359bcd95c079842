/*
 * Main home screen: at start it looks up a device identifier, and each lookup callback fetches
 * remote settings and a version check. Depending on the channel and the stored purchase status,
 * the callbacks then load a banner ad, ask the server about earlier purchases and fetch the VIP
 * price. Clicks on the five entry views are throttled to one per second and pass through a
 * privacy-policy step before the matching screen opens. The activity registers with BaseManager as
 * an Observer, so a VIP-upgrade event can hide the banner, and it deregisters in onDestroy. The
 * banner helper is shared state: it is replaced on each load and closed on destroy.
 */
package com.quarorex.beststitcher;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseManager;
import base.BaseResultListen;
import base.beans.BaseBean;
import base.beans.PriceBean;
import base.ui.MyBaseActivity;
import base.utils.AmountUtil;
import base.utils.CommonPrefs;
import base.utils.GsonUtils;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;
import base.utils.StatusBarUtil;

import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.Response;
import com.rxjava.rxlife.RxLife;
import com.quarorex.beststitcher.apptool.OSHelper;
import com.quarorex.beststitcher.http.BaseResponseListen;
import com.quarorex.beststitcher.http.MyEncryptionCallback;
import com.quarorex.beststitcher.http.ServerApi;
import com.quarorex.beststitcher.requests.Api;
import com.quarorex.beststitcher.ui.gridpic.PictureActivityNew;
import com.quarorex.beststitcher.ui.home.WebScreenshotIndexActivity;
import com.quarorex.beststitcher.ui.policy.PrivacyPolicyUtil;
import com.quarorex.beststitcher.ui.setting.AppUpdateBean;
import com.quarorex.beststitcher.ui.setting.PicSettingActivity;
import com.quarorex.beststitcher.ui.setting.SettingBean;
import com.quarorex.beststitcher.update.UpdatePopup;
import com.quarorex.beststitcher.util.pref.AdBannerHelp;
import com.quarorex.beststitcher.util.pref.MiitHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import io.reactivex.functions.Consumer;

import java.util.Observable;
import java.util.Observer;

import rxhttp.wrapper.param.RxHttp;

public class MainActivity extends MyBaseActivity implements View.OnClickListener, MiitHelper.AppIdsUpdater, Observer {


    /**
     * Retry flag read after the privacy step succeeds; when true, the device-id lookup starts
     * again. The success callbacks reset it to false, the error callbacks leave it as it is.
     */
    private boolean mBooRetryReq = false;


    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long firstTime = 0;
    private MiitHelper miitHelper;
    /**
     * Current banner helper; loadAd closes the old one before making a new one, so this field
     * holds at most one.
     */
    private AdBannerHelp mCsjBannerHelp;
    private PrivacyPolicyUtil mPrivacyPolicyUtil;
    private FrameLayout mExpressContainer;


    @Override
    protected void initBefore() {
        super.initBefore();
    }


    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }


    /**
     * Sets full screen and wires the settings view plus the four stitching entries to onClick; the
     * express container later hosts the banner.
     */
    @Override
    protected void initUI() {
        StatusBarUtil.onFullScreen(this);
        findViewById(R.id.img_setting).setOnClickListener(this);
        findViewById(R.id.stitch_long).setOnClickListener(this);
        findViewById(R.id.stitch_horizontal).setOnClickListener(this);
        findViewById(R.id.stitch_subtitle).setOnClickListener(this);
        findViewById(R.id.stitch_web).setOnClickListener(this);

        mExpressContainer = findViewById(R.id.express_container);
    }


    /**
     * The registration here is undone in onDestroy; without it update would never receive the
     * VIP-upgrade event.
     */
    @Override
    protected void initData() {
        BaseManager.getInstance().addObserver(this);
        // 检测oaid
        initMiitHelper();
        // On the Google channel the app-open manager held by MyApplication is attached to this
        // activity's lifecycle.
        if (MyUtil.isChannelGoogle()) {
            getLifecycle().addObserver(MyApplication.mAppOpenManager);
        }
    }


    /**
     * A network reload restarts the id lookup, which in turn repeats every request made by the
     * callbacks.
     */
    @Override
    protected void onNetReload(View v) {
        super.onNetReload(v);
        initMiitHelper();
    }


    /**
     * Creates the helper once and reuses it; every call asks for device ids again, so the
     * callbacks and their requests can run more than once per activity.
     */
    private void initMiitHelper() {
        if (miitHelper == null) {
            miitHelper = new MiitHelper(this);
        }
        miitHelper.getDeviceIds(this);
    }


    //---------------------------------oaid-----------------------------------------

    @Override
    public void OnImeiOk(String androidUniqueId) {
        // Success path: settings and the version check are always fetched, but the purchase query
        // runs only while no purchased status is stored. OnMsaValidOk and OnMsaErrorGoAndroidID
        // follow the same steps.
        mBooRetryReq = false;
        goComReq();
        if (MyUtil.getUserStatus()) {
            return;
        }
        askServer(androidUniqueId);
    }


    /**
     * Failure path: with no usable id there is no purchase query, so a user without stored status
     * goes straight to the ad and price requests. OnMsaValidError does the same.
     */
    @Override
    public void OnImeiError(String androidUniqueId) {
        goComReq();
        if (MyUtil.getUserStatus()) {
            return;
        }
        goComUser();
    }


    @Override
    public void OnMsaValidOk(String androidUniqueId) {
        mBooRetryReq = false;
        goComReq();
        if (MyUtil.getUserStatus()) {
            return;
        }
        askServer(androidUniqueId);
    }


    @Override
    public void OnMsaValidError(String androidUniqueId) {
        goComReq();
        if (MyUtil.getUserStatus()) {
            return;
        }
        goComUser();
    }


    @Override
    public void OnMsaErrorGoAndroidID(String androidUniqueId) {
        mBooRetryReq = false;
        goComReq();
        if (MyUtil.getUserStatus()) {
            return;
        }
        askServer(androidUniqueId);
    }

    //---------------------------------oaid---end--------------------------------------


    private void goComReq() {
        // On the Google channel the ad loads here for every user; goComUser returns early there,
        // so each channel loads the banner from only one place.
        if (MyUtil.isChannelGoogle()) {
            loadAd();
        }
        checkAppVersion();
        getSetting();
    }


    /**
     * Non-Google channel only. Example: a lookup failure on a non-Google build with user status
     * false runs goComReq (version, settings) and then this method (ad, price).
     */
    private void goComUser() {
        if (MyUtil.isChannelGoogle()) {
            return;
        }
        loadAd();
        getPicVipPrice();
    }


    private void loadAd() {
        //穿山甲展示 banner 广告
        if (mCsjBannerHelp != null) {
            // Closing the previous helper first keeps a repeated lookup from leaving an earlier
            // banner helper open.
            mCsjBannerHelp.close();
        }
        mCsjBannerHelp = new AdBannerHelp(this, mExpressContainer);
        mCsjBannerHelp.loadExpressAd(false, "YOUR_AD_CODE_ID");
    }


    /**
     * A missing response or missing data falls back to app store mode off and payment supported.
     * Otherwise is_auditing sets app store mode and close_purchase is inverted into the pay flag.
     * A request error changes neither flag.
     */
    private void getSetting() {
        RxHttp.get("https://config.example/picstitcher/client/config").setDecoderEnabled(false)//不解密返回数据
                .add("key", "common")
                .asClass(SettingBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<SettingBean>() {
                    @Override
                    public void accept(SettingBean response) throws Exception {
                        if (response == null) {
                            MyUtil.setAppStoreMode(false);
                            MyUtil.setSupportPay(true);
                            return;
                        }
                        SettingBean.DataBean bean = response.getData();
                        if (bean == null) {
                            MyUtil.setAppStoreMode(false);
                            MyUtil.setSupportPay(true);
                            return;
                        }
                        MyUtil.setAppStoreMode(bean.isIs_auditing());
                        MyUtil.setSupportPay(!bean.isClose_purchase());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ignore
                    }
                });
    }


    private void getPicVipPrice() {
        ServerApi.getVipPrice().execute(new MyEncryptionCallback(new BaseResponseListen<String>() {
            @Override
            public void onSuccess(String data) {
                PriceBean bean = GsonUtils.parseJSON(data, PriceBean.class);
                // A null bean or null data throws inside this try and ends in showError instead of
                // setting PRICE_VIP.
                try {
                    CommonPrefs.PRICE_VIP = AmountUtil.changeF2Y(Long.valueOf(bean.getData().longValue()));
                } catch (Exception e) {
                    MyLogUtil.e(e.toString());
                    showError();
                }
            }


            @Override
            public void onError(Response<String> response, String errMsg) {
                showError();
            }
        }));
    }


    /**
     * Non-Google channel only. showSuccess runs before parsing, so a malformed body still ends in
     * showError. A true data flag stores the purchased status, which makes later id callbacks skip
     * this query; false falls through to goComUser for ads and price.
     */
    private void askServer(String androidUniqueId) {
        if (MyUtil.isChannelGoogle()) {
            return;
        }
        ServerApi.getHavePurchased(androidUniqueId).execute(new MyEncryptionCallback(new BaseResponseListen<String>() {
            @Override
            public void onSuccess(String data) {
                showSuccess();
                try {
                    BaseBean bean = GsonUtils.parseJSON(data, BaseBean.class);
                    // The cast expects a Boolean; null data or any other type throws and is caught
                    // below.
                    if ((Boolean) bean.getData()) {
                        //有购买记录
                        MyUtil.setUserStatus(true);
                    } else {
                        //没有购买记录
                        goComUser();
                    }
                } catch (Exception e) {
                    MyLogUtil.e(e.toString());
                    showError();
                }
            }


            @Override
            public void onError(Response<String> response, String errMsg) {
                showError();
            }
        }));
    }


    /**
     * Last clicked view, kept so the privacy success listener opens the screen for the most recent
     * click rather than for the click that created the listener.
     */
    View mCurrentClickView;


    /**
     * The first accepted click builds the privacy helper, and later clicks call show on the
     * existing one. Either way the target screen opens only from the success listener.
     */
    @Override
    public void onClick(View v) {
        if (isFastClickInMinute()) {
            return;
        }
        mCurrentClickView = v;
        if (mPrivacyPolicyUtil == null) {
            mPrivacyPolicyUtil = new PrivacyPolicyUtil(this, true, new BaseResultListen() {
                @Override
                public void success(Object o) {
                    initViewClickEvent(mCurrentClickView);
                    if (mBooRetryReq) {
                        initMiitHelper();
                    }
                }


                @Override
                public void error(String msg) {

                }
            });
        } else {
            mPrivacyPolicyUtil.show();
        }
    }


    private long lastMinuteClickTime;


    /**
     * Rejects clicks that come less than 1000 ms after the last accepted one. Example: a click
     * accepted at 5000 makes one at 5600 rejected without moving the timestamp, so one at 6000 is
     * accepted.
     */
    public boolean isFastClickInMinute() {
        if (System.currentTimeMillis() - lastMinuteClickTime >= 1000L) {
            lastMinuteClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }


    /**
     * Maps a clicked view id to its screen. The three stitching entries all open
     * PictureActivityNew and differ only in the meFrom extra and the event label; only the
     * long-stitch entry sets a custom transition.
     */
    private void initViewClickEvent(View v) {
        Intent ite;
        switch (v.getId()) {
            case R.id.img_setting: {
                MyUtil.startNewActivity(PicSettingActivity.class);
                break;
            }
            case R.id.stitch_long: {
                MyUtil.onEvent(CommonPrefs.EVENT_ID.TAB_CLICK, "长图拼接");
                ite = new Intent();
                ite.putExtra("meFrom", "长图拼接");
                MyUtil.startNewActivity(ite, PictureActivityNew.class);

                // Placed after the start call so the slide-in and fade-out animations apply to
                // this transition.
                overridePendingTransition(R.anim.activity_slide_enter, R.anim.activity_fade_exit);
                break;
            }
            case R.id.stitch_horizontal: {
                MyUtil.onEvent(CommonPrefs.EVENT_ID.TAB_CLICK, "横图拼接");
                ite = new Intent();
                ite.putExtra("meFrom", "横图拼接");
                MyUtil.startNewActivity(ite, PictureActivityNew.class);
                break;
            }
            case R.id.stitch_subtitle: {
                MyUtil.onEvent(CommonPrefs.EVENT_ID.TAB_CLICK, "字幕拼接");
                ite = new Intent();
                ite.putExtra("meFrom", "字幕拼接");
                MyUtil.startNewActivity(ite, PictureActivityNew.class);
                break;
            }
            case R.id.stitch_web: {
                MyUtil.onEvent(CommonPrefs.EVENT_ID.TAB_CLICK, "网页长截图");
                MyUtil.startNewActivity(WebScreenshotIndexActivity.class);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Asks for an upgrade with app type 1 and the device language. When has_new is true it shows
     * an UpdatePopup that neither the back button nor an outside touch can dismiss; a request
     * error shows nothing.
     */
    public void checkAppVersion() {
        RxHttp.get(Api.client_base_url + "/picstitcher/phone/upgrade").setDecoderEnabled(false)
                .add("app_type", 1)
                .add("lang", OSHelper.getLocalLanguage())
                .asClass(AppUpdateBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<AppUpdateBean>() {
                    @Override
                    public void accept(AppUpdateBean response) throws Exception {
                        if (!response.isHas_new()) {
                            return;
                        }
                        new XPopup.Builder(MainActivity.this).hasShadowBg(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new UpdatePopup(MainActivity.this, response))
                                .show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // no update popup when the check fails
                    }
                });
    }


    /**
     * Releases the banner and privacy helpers and leaves BaseManager's observer list, so the
     * manager stops holding this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCsjBannerHelp != null) {
            mCsjBannerHelp.close();
        }
        if (mPrivacyPolicyUtil != null) {
            mPrivacyPolicyUtil.clean();
        }
        BaseManager.getInstance().deleteObserver(this);
    }


    @Override
    public void onBackPressedSupport() {
        // Two presses within 2000 ms exit the app. Example: with firstTime at 0, a press at 10000
        // gives 10000 > 2000, so the toast shows and firstTime becomes 10000; a press at 11500
        // gives 1500, so the activity finishes and the process exits.
        if ((System.currentTimeMillis() - firstTime) > 2000) {
            //如果两次按键时间间隔大于2秒，则不退出
            MyToastUtils.show(MyUtil.getString(R.string.pt_tap_again_exit));
            //更新firstTime
            firstTime = System.currentTimeMillis();
        } else {
            //两次按键小于2秒时，退出应用
            finishMe();
            // Ends the whole process after finishing, not only this activity.
            System.exit(0);
        }
    }


    /**
     * Reacts only to the String event actionUpgradeToVipSuccess by hiding the banner, if one
     * exists; other arguments are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof String) {
            String event = (String) arg;
            if (event.equals("actionUpgradeToVipSuccess")) {
                if (mCsjBannerHelp != null) {
                    mCsjBannerHelp.hide();
                }
            }
        }
    }
}
