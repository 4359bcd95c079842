/*
 * Splash screen that decides where the app goes after launch. PrivacyPolicyUtil reports back
 * through a callback, and either result leads to initAd. initAd goes straight to goToNext in
 * app-store mode or when getUserStatus is true. Otherwise it requests a splash ad into flContainer
 * and arms a 3-second timeout on mHandler. The ad listener and the timeout both end in goToNext,
 * and mAdHasLoaded is the shared flag that stops the timeout from navigating once the ad has shown
 * or finished.
 */
package com.quarorex.beststitcher.ui.splash;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseResultListen;
import base.listen.ad.MyCsjSplashAdListener;
import base.listen.ad.SimpleADListener;
import base.utils.MyLogUtil;
import base.utils.WeakHandler;

import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseNoStatusBarActivity;
import com.quarorex.beststitcher.components.ad.AdsHelper;
import com.quarorex.beststitcher.ui.guide.GuideActivity;
import com.quarorex.beststitcher.ui.policy.PrivacyPolicyUtil;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class SplashActivity extends BaseNoStatusBarActivity implements SimpleADListener, WeakHandler.IHandler {
    private MyCsjSplashAdListener mCsjSplashAdListener;
    FrameLayout flContainer;
    //跳过按钮
    private View mSkipView = null;
    /**
     * Becomes true once the ad is presented or finished; handleMsg navigates only while it is
     * still false.
     */
    private Boolean mAdHasLoaded = false;
    private PrivacyPolicyUtil mPrivacyPolicyUtil;
    private WeakHandler mHandler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initview();
    }

    public void initview() {
        flContainer = findViewById(R.id.flContainer);
        // Success and error both continue to initAd, so a failed privacy step does not block the
        // splash.
        mPrivacyPolicyUtil=new PrivacyPolicyUtil(this, new BaseResultListen() {
            @Override
            public void success(Object result) {
                initAd();
            }

            @Override
            public void error(String info) {
                initAd();
            }
        });
    }

    private void initAd() {
        if (MyUtil.getAppStoreMode()) {
            goToNext();
        } else {
            loadAd();
        }
    }

    private void goToNext() {
        // Both branches finish this activity, so Back from the next screen does not return to the
        // splash.
        if (MyUtil.getIsFirst()) {
            MyUtil.startNewActivity(GuideActivity.class);
            finish();
        } else {
            MyUtil.startNewActivity(MainActivity.class);
            finish();
        }


    }

    private void loadAd() {
        if(MyUtil.getUserStatus()){
            goToNext();
        }else {
            mCsjSplashAdListener = new MyCsjSplashAdListener(this);
            new AdsHelper(this).loadSplash(this, flContainer, mSkipView, mCsjSplashAdListener, MyUtil.isChannelGoogle());
            // Sends message 1 after 3000 ms, which handleMsg treats as the ad timeout.
            initTimeOut();
        }
    }

    private void initTimeOut() {
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onToMain() {
        mAdHasLoaded = true;
        goToNext();
    }

    @Override
    public void onADPresent() {
        mAdHasLoaded = true;
    }

    @Override
    public void onSplashAdLoad(View view) {
        flContainer.removeAllViews();
        flContainer.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPrivacyPolicyUtil != null) {
            mPrivacyPolicyUtil.clean();
        }
        // Drops a pending timeout so it cannot call goToNext after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and Home so the splash cannot be dismissed with them while it waits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null || msg.what == 1) {
            if (!mAdHasLoaded) {
                MyLogUtil.e("handleMsg: 广告超时！");
                goToNext();
            }else {
                MyLogUtil.e("handleMsg mAdHasLoaded: "+mAdHasLoaded);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLogUtil.i("zz onRestart");
        // Coming back after being stopped moves straight on, unless the privacy dialog is still
        // open and waiting for an answer.
        if(mPrivacyPolicyUtil!=null&&mPrivacyPolicyUtil.isShowing()){
            return;
        }
        goToNext();
    }

}
