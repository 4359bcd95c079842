/*
 * A full-screen guide page with no data of its own. A tap anywhere on the root layout records that
 * the guide has been seen, opens MainActivity with a slide-in and fade-out transition, and then
 * finishes this screen.
 */
package com.quarorex.beststitcher.ui.guide;

import android.view.View;

import base.ui.MyBaseActivity;
import base.utils.StatusBarUtil;

import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

/**
 * 引导页
 */
public class GuideActivity extends MyBaseActivity {

    @Override
    protected int initContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initUI() {
        StatusBarUtil.onFullScreen(this);
        findViewById(R.id.activity_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The first-launch flag is cleared before leaving, so the stored value is already
                // updated when MainActivity starts.
                MyUtil.setIsFirst(false);
                MyUtil.startNewActivity(MainActivity.class);
                // overridePendingTransition applies to the activity switch just requested, so it
                // has to follow startNewActivity and come before finishMe.
                overridePendingTransition(R.anim.activity_slide_enter, R.anim.activity_fade_exit);
                finishMe();
            }
        });
    }

    @Override
    protected void initData() {
    }

}
