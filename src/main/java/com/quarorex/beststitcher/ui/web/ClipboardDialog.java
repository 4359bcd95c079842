/*
 * Centered popup that shows clipboard text, with a button that opens it in WebScreenshotActivity.
 * The text can be set before or after the layout exists: onCreate applies mContent, and setContent
 * also updates the view once it is there. Each show loads a banner ad into express_container
 * unless MyUtil.getUserStatus() is true, and dismiss closes it.
 */
package com.quarorex.beststitcher.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseResultListen;
import base.ui.BaseTextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.home.WebScreenshotActivity;
import com.quarorex.beststitcher.util.pref.AdBannerHelp;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class ClipboardDialog extends CenterPopupView implements View.OnClickListener {
    private Activity mActivity;
    private FrameLayout mExpressContainer;
    private AdBannerHelp mCsjBannerHelp;
    private BaseTextView mTvContentClipboard;
    private String mContent;
    BaseResultListen mListen;

    public ClipboardDialog(Context context, BaseResultListen listen) {
        super(context);
        // The context must be an Activity; any other context fails this cast.
        mActivity = (Activity) context;
        mListen = listen;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_clipboar;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_open_web).setOnClickListener(this);
        mTvContentClipboard = findViewById(R.id.tv_content_clipboard);
        mTvContentClipboard.setText(MyUtil.getString(mContent));
        mExpressContainer = findViewById(R.id.express_container);
    }

    public void setContent(String content) {
        this.mContent = content;
        if (mTvContentClipboard != null) {
            mTvContentClipboard.setText(MyUtil.getString(content));
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (!MyUtil.getUserStatus()) {
            mCsjBannerHelp = new AdBannerHelp(mActivity, mExpressContainer);
            mCsjBannerHelp.loadExpressAd(true, "YOUR_AD_SLOT_ID");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The helper exists only after a show for a user without status, so this null check covers
        // every other dismiss.
        if (mCsjBannerHelp != null) {
            mCsjBannerHelp.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference so the destroyed popup no longer holds it.
        this.mActivity = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_open_web:
                // The listener hears the content before the activity starts, and the popup itself
                // stays open.
                if (mListen != null) {
                    mListen.success(mContent);
                }
                Intent intent = new Intent();
                // The url is sent under the key BaseWebViewUrl, so the receiving screen must read
                // that same key.
                intent.putExtra("BaseWebViewUrl", mContent);
                MyUtil.startNewActivity(intent, WebScreenshotActivity.class);
                break;
            default:
                break;
        }
    }
}
