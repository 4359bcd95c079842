package com.quarorex.beststitcher.ui.web;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

/**
 * Link span drawn in a fixed blue with no underline. A click with a stored intent opens
 * WebViewTitleActivity through that intent. Without one, URLSpan's default handling opens the url.
 */
public class MyURLSpan extends URLSpan {
    Intent mPutIntent;

    public MyURLSpan(String url,Intent intent) {
        super(url);
        mPutIntent=intent;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(MyUtil.getColor(R.color.blue_00B0FF));
        tp.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mPutIntent!=null){
            MyUtil.startNewActivity(mPutIntent,WebViewTitleActivity.class);
        }else {
            super.onClick(widget);
        }
    }
}
