/*
 * Fetches upgrade info from the server and, when the body parses into a bean, tells the listener
 * hasUpdate and shows an UpdatePopup that back press and outside touch cannot close. Any non-null
 * parsed bean counts as an update, since no version comparison happens here. A network error and
 * an unparsable body both report noUpdate.
 */
package com.quarorex.beststitcher.update;

import androidx.appcompat.app.AppCompatActivity;

import base.utils.GsonUtils;

import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.Response;
import com.quarorex.beststitcher.http.BaseResponseListen;
import com.quarorex.beststitcher.http.MyEncryptionCallback;
import com.quarorex.beststitcher.http.ServerApi;
import com.quarorex.beststitcher.ui.setting.AppUpdateBean;

public class UpdateUtil {

    private AppCompatActivity mActivity;
    private MyUpdateListener mUpdateListen;
    private UpdatePopup mUpdatePopup;


    public UpdateUtil(AppCompatActivity activity, MyUpdateListener listen) {
        mActivity = activity;
        mUpdateListen = listen;
    }

    /**
     * Null until the server has returned a bean and the popup exists, and null while the popup has
     * no active download manager.
     */
    public MyDownloadManager getManager() {
        if (mUpdatePopup != null) {
            return mUpdatePopup.getDownloadManager();
        }
        return null;
    }

    public void getUpdate() {
        ServerApi.getUpgrade().execute(new MyEncryptionCallback(new BaseResponseListen<String>() {
            @Override
            public void onSuccess(String responseBody) {
                //bean可能为null
                AppUpdateBean bean = GsonUtils.parseJSON(responseBody, AppUpdateBean.class);
                if (bean == null) {
                    mUpdateListen.noUpdate();
                    return;
                }
                // hasUpdate is reported before the popup is shown.
                mUpdateListen.hasUpdate();
                //初始化升级Dialog
                initUpdateDialog(bean);
            }

            @Override
            public void onError(Response<String> response, String e) {
                mUpdateListen.noUpdate();
            }
        }));
    }

    private void initUpdateDialog(AppUpdateBean bean) {
        // The popup is stored in mUpdatePopup as it is built, so getManager can reach its download
        // manager.
        new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(mUpdatePopup = new UpdatePopup(mActivity, bean))
                .show();
    }

}
