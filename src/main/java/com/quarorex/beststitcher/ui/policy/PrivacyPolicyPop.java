/*
 * Shows a centered consent popup whose text links the document titles to web pages, and records
 * whether the user accepts or declines. The text is built in a field initializer and includes the
 * license title only off the Google channel. onCreate finds each title by its 《 and 》 brackets,
 * attaches a MyURLSpan carrying an Intent with a user-agent tag, a page title and the page
 * address, and enables link taps. Either button stores the choice through MyUtil, broadcasts it
 * with BaseManager.sendNotify, and closes the popup.
 */
package com.quarorex.beststitcher.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import base.BaseManager;

import com.lxj.xpopup.core.CenterPopupView;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.web.MyURLSpan;
import com.quarorex.beststitcher.util.pref.MyUtil;

public class PrivacyPolicyPop extends CenterPopupView implements View.OnClickListener {

    /**
     * Field initializers run after the CenterPopupView constructor returns, so getStringForLicense
     * can already be called here. The bracketed titles in this text are what onCreate searches
     * for.
     */
    String mShowText ="您在使用「截图拼接」产品前，请认真阅读并充分理解" + getStringForLicense() + "《"+ MyUtil.getString(R.string.pt_set_privacy_policy)+"》（可在“设置”中查找并阅读）。当您点击同意，并开始使用本产品，即表示您已经理解并同意相关条款，该条款将构成对您具有法律约束力的法律文件。";


    public PrivacyPolicyPop(Context context) {
        super(context);
    }

    public String getStringForLicense(){
        // Returns an empty string on the Google channel, so the text then holds a single bracketed
        // title.
        return MyUtil.isChannelGoogle()?"":"《"+ MyUtil.getString(R.string.pt_set_user_license)+"》与";
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_privacy_policy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        AppCompatTextView tv_content = findViewById(R.id.tv_content);
        SpannableString spannedString = new SpannableString(mShowText);

        // These stay at -1 on the Google channel. The privacy search below then starts at index 0
        // for both brackets and finds the first pair.
        int namePos_License_Start = -1;
        int namePos_License_End = -1;

        if(!MyUtil.isChannelGoogle()){
            namePos_License_Start = mShowText.indexOf("《");
            namePos_License_End = mShowText.indexOf("》");
            // The span end is exclusive, so pointing one past 》 makes the link cover both brackets
            // and the title between them.
            namePos_License_End = namePos_License_End + 1;
            Intent ua_intent = new Intent();
            ua_intent.putExtra("webUa", "shiwan");
            ua_intent.putExtra("titleNameCenter", getContext().getString(R.string.pt_set_user_license));
            ua_intent.putExtra("BaseWebViewUrl", "https://m.app.example/picjoint/agreement/user");

            MyURLSpan licenseSpan = new MyURLSpan("https://m.app.example/picjoint/agreement/user", ua_intent);
            spannedString.setSpan(licenseSpan, namePos_License_Start, namePos_License_End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // the privacy policy title is the next 《》 pair after the license one
        int namePos = mShowText.indexOf("《", namePos_License_Start + 1);
        int namePos_End = mShowText.indexOf("》", namePos_License_End + 1);
        // The extra one makes the exclusive end land just past the closing bracket, as with the
        // license span.
        namePos_End = namePos_End + 1;
        Intent ua_intent = new Intent();
        ua_intent.putExtra("webUa", "shiwan");
        ua_intent.putExtra("titleNameCenter", getContext().getString(R.string.pt_set_privacy_policy));

        MyURLSpan myURLSpan;
        // The Google channel gets the English page address. The chosen address goes into both the
        // Intent extra and the span.
        if(MyUtil.isChannelGoogle()){
            ua_intent.putExtra("BaseWebViewUrl", "https://m.app.example/picjoint/agreement/privacy/en");
           myURLSpan = new MyURLSpan("https://m.app.example/picjoint/agreement/privacy/en", ua_intent);
        }else {
             ua_intent.putExtra("BaseWebViewUrl", "https://m.app.example/picjoint/agreement/privacy");
           myURLSpan = new MyURLSpan("https://m.app.example/picjoint/agreement/privacy", ua_intent);
        }

        spannedString.setSpan(myURLSpan, namePos, namePos_End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what lets the spans respond to taps. Without it the text still
        // shows, but the links do nothing.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannedString);

        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches save the choice before notifying, so observers see the stored value
        // already updated. When PrivacyPolicyUtil shows this popup, back presses and outside taps
        // are disabled, leaving these buttons as the way out.
        switch (v.getId()){
            case R.id.tv_cancel:
                MyUtil.getInstance().setAllowPrivacyPolicy(false);
                BaseManager.getInstance().sendNotify(false);
                dismiss();
                break;
            case R.id.tv_ok:
                MyUtil.getInstance().setAllowPrivacyPolicy(true);
                BaseManager.getInstance().sendNotify(true);
                dismiss();
                break;
        }
    }

}
