/*
 * Gates a flow on privacy consent and, optionally, on three runtime permissions, reporting the
 * outcome to a BaseResultListen as success("ok") or error("fail"). Construction registers with
 * BaseManager and immediately calls show. show either opens PrivacyPolicyPop or, when consent is
 * not needed, goes straight to userHasAgree. The popup's button choice comes back through
 * BaseManager into update, which continues to userHasAgree or reports failure. clean unregisters
 * the instance and drops the Activity and listener; until it is called, the instance stays
 * registered.
 */
package com.quarorex.beststitcher.ui.policy;

import android.Manifest;
import android.app.Activity;

import base.BaseManager;
import base.BaseResultListen;
import base.permission.PermissionListen;

import com.lxj.xpopup.XPopup;
import com.quarorex.beststitcher.util.pref.MyPermissionUtil;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PrivacyPolicyUtil implements Observer {


    private PrivacyPolicyPop mPrivacyPolicyPop;
    private Activity mActivity;
    private BaseResultListen mListen;
    /**
     * When true, consent is followed by a permission request, and the listener hears only the
     * outcome of that request.
     */
    private boolean booCheckPermission;

    public PrivacyPolicyUtil(Activity activity, BaseResultListen listen){
        this(activity,false,listen);
    }

    public PrivacyPolicyUtil(Activity activity,
                             boolean booCheckPermission,
                             BaseResultListen listen){
        // Registration comes before show so that the popup's choice, sent through BaseManager,
        // reaches update.
        BaseManager.getInstance().addObserver(this);
        this.mActivity = activity;
        this.mListen = listen;
        this.booCheckPermission = booCheckPermission;
        show();
    }

    public boolean isShowing(){
        return mPrivacyPolicyPop != null && mPrivacyPolicyPop.isShow();
    }

    public void show(){
        // Consent is asked only off the Google channel, and only while hasAllowPrivacyPolicy
        // reports false.
        if(!MyUtil.isChannelGoogle() && !MyUtil.getInstance().hasAllowPrivacyPolicy()){
            mPrivacyPolicyPop = new PrivacyPolicyPop(mActivity);
            // Back presses and outside taps cannot close the popup, so only its two buttons end
            // it.
            new XPopup.Builder(mActivity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(mPrivacyPolicyPop)
                    .show();
        }else {
            // Without a listener there is nobody to tell, so this path skips userHasAgree.
            if (mListen != null){
                userHasAgree();
            }
        }
    }

    /**
     * This is the shared next step after consent, whether the consent was just given or was
     * already stored.
     */
    private void userHasAgree(){
        if (booCheckPermission){
            checkPermission();
        }else if (mListen != null) {
            mListen.success("ok");
        }
    }

    // receives the user's choice from the privacy policy popup
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof BaseManager){
            if (arg instanceof Boolean){
                // The argument is the boolean the popup passed to sendNotify. Notifications with
                // any other argument type are ignored.
                boolean agreePrivacyPolicy =  (boolean) arg;
                if(agreePrivacyPolicy){
                    userHasAgree();
                }else {
                    if (mListen != null) {
                        mListen.error("fail");
                    }
                }
            }
        }
    }

    private void checkPermission(){
        MyPermissionUtil permissionUtil = new MyPermissionUtil(mActivity, new PermissionListen() {
            @Override
            public void success(List<String> strings) {
                if (mListen != null) {
                    mListen.success("ok");
                }
            }

            @Override
            public void error(List<String> strings) {
                if (mListen != null) {
                    mListen.error("fail");
                }
            }
        });
        // The result reaches mListen asynchronously through the PermissionListen callbacks above,
        // not through this method.
        permissionUtil.reqPermission(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After clean, later notifications no longer reach this instance. A permission callback still
     * pending from checkPermission then finds mListen null and reports nothing.
     */
    public void clean(){
        BaseManager.getInstance().deleteObserver(this);
        mListen = null;
        mActivity = null;
    }

}
