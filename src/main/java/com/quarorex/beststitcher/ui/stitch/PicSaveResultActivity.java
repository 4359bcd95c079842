/*
 * Shows the result after a picture is saved. initData reads the meFrom and picPath extras set by
 * the save code and finishes at once if either is empty; otherwise it loads a banner ad into
 * express_container when the user status flag is off. Share sends the saved file as an image. The
 * "once" button and the title's right button both broadcast "actionFinishMe" through BaseManager
 * before finishing, and "once" also opens the next screen based on the source label.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseManager;
import base.ui.MyBaseActivity;
import base.utils.MyLogUtil;
import base.utils.MyShareSystemUtil;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.gridpic.PictureActivityNew;
import com.quarorex.beststitcher.ui.home.WebScreenshotIndexActivity;
import com.quarorex.beststitcher.util.pref.AdBannerHelp;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class PicSaveResultActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Created only when the user status flag is off and otherwise left null, hence the check in
     * onDestroy.
     */
    private AdBannerHelp mCsjBannerHelp;
    private FrameLayout mExpressContainer;
    private String mMeFrom="";
    private String mPicPath;


    @Override
    protected int initContentView() {
        return R.layout.activity_save_result;
    }

    @Override
    protected String getTitleCenter() {
        return getString(R.string.pic_save_has_saved);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        BaseManager.getInstance().sendNotify("actionFinishMe");
        finishMe();
    }

    @Override
    protected void initUI() {
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_once).setOnClickListener(this);
        mExpressContainer=findViewById(R.id.express_container);
        getTitleBar().setRightTitle(getString(R.string.pic_sava_go_home));
        whiteStatusBar();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mMeFrom=intent.getStringExtra("meFrom");
        mPicPath=intent.getStringExtra("picPath");
        // Both extras are required: share needs the path and the "once" button needs the label.
        if(TextUtils.isEmpty(mMeFrom)||TextUtils.isEmpty(mPicPath)){
            MyLogUtil.e("mMeFrom or mPicPath is null !");
            finishMe();
        }else{
            if(!MyUtil.getUserStatus()){
                mCsjBannerHelp=new AdBannerHelp(this,mExpressContainer);
                mCsjBannerHelp.loadExpressAd(false,"YOUR_AD_SLOT_ID");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCsjBannerHelp!=null){
            mCsjBannerHelp.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                MyShareSystemUtil.shareImage(this, MyUtil.file2Uri(mPicPath));
                break;
            case R.id.tv_once:
                BaseManager.getInstance().sendNotify("actionFinishMe");
                // The first fixed source string goes back to the web screenshot screen; any other
                // source reopens the picture screen with the label passed on.
                if (mMeFrom.equals("\u7f51\u9875\u957f\u622a\u56fe")) {
                    MyUtil.startNewActivity(WebScreenshotIndexActivity.class);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("meFrom", mMeFrom);
                    MyUtil.startNewActivity(intent, PictureActivityNew.class);
                }
                finishMe();
                break;
        }
    }
}
