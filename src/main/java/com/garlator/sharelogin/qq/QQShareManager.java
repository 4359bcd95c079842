/*
 * Sends share requests to QQ chats and Qzone through the Tencent SDK and reports the outcome to a
 * caller-supplied listener. The constructor creates the QQShare and QzoneShare objects only when
 * an app id is configured. Without one, share calls still post work, but nothing is sent and the
 * listener is never called. share picks an image-only or a link-style bundle by share type, and
 * shareToQZone builds its own bundle. Both post the SDK call to the main-looper handler, and one
 * shared IUiListener forwards results to whichever listener was stored last.
 */
package com.garlator.sharelogin.qq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garlator.sharelogin.ShareBlock;
import com.garlator.sharelogin.base.share.IShareManager;
import com.garlator.sharelogin.base.share.ShareContent;
import com.garlator.sharelogin.base.share.ShareListener;

import java.util.ArrayList;

public class QQShareManager implements IShareManager {
    private Activity activity;
    private QQShare mQQShare;
    private QzoneShare mQzoneShare;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ShareListener mShareListener;

    /**
     * Reads mShareListener when the SDK calls back, not when the share starts. A second share
     * begun before the first returns therefore receives the first one's result.
     */
    private final IUiListener iUiListener = new IUiListener() {

        @Override
        public void onCancel() {
            if (mShareListener != null) {
                mShareListener.onCancel();
            }
        }

        @Override
        public void onComplete(Object response) {
            if (mShareListener != null) {
                // The SDK response object is dropped, so callers learn only that the share
                // completed.
                mShareListener.onComplete();
            }
        }

        @Override
        public void onError(UiError error) {
            if (mShareListener != null) {
                // Only the error message is passed on; the rest of UiError is not forwarded.
                mShareListener.onError(error.errorMessage);
            }
        }
    };

    /**
     * With an empty app id both share objects stay null, and the null checks in the posted
     * runnables turn every share into a no-op.
     */
    public QQShareManager(Activity activity) {
        String appId = ShareBlock.getInstance().getQQAppId();
        this.activity = activity;
        if (!TextUtils.isEmpty(appId)) {
            Tencent mTencent = Tencent.createInstance(appId, activity);
            mQQShare = new QQShare(activity, mTencent.getQQToken());
            mQzoneShare = new QzoneShare(activity, mTencent.getQQToken());
        }
    }

    @Override
    public void share(ShareContent shareContent, ShareListener shareListener) {
        // Stored before the bundle is built and posted, so the shared callback can reach it once
        // the SDK answers.
        this.mShareListener = shareListener;
        Bundle params = new Bundle();
        // 2 = 图片分享
        if (shareContent.getShareType() == 2) {
            sharePic(shareContent, params);
        } else {
            // Every share type other than 2, including unknown values, falls back to the title,
            // link and summary bundle.
            shareDefault(shareContent, params);
        }
    }

    //图片分享到QQ
    private void sharePic(ShareContent shareContent, Bundle params) {
        // The image goes under the local-image key here, while shareDefault puts it under the
        // remote-image key.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareContent.getImageUrl());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getApplicationName());
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
        doShareToQQ(activity, params);
    }

    /**
     * 获取 applicationName
     */
    private String getApplicationName() {
        // The label resource id is resolved through the activity's own resources.
        int stringId = activity.getApplicationInfo().labelRes;
        return activity.getString(stringId);
    }

    //默认分享实现
    private void shareDefault(ShareContent shareContent, Bundle params) {
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareContent.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareContent.getURL());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent.getContent());
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareContent.getImageUrl());
        doShareToQQ(activity, params);
    }

    // 将 分享到QQ抽出一个方法
    private void doShareToQQ(final Activity activity, final Bundle params) {
        // QQ分享要在主线程做
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Checked inside the runnable because the constructor leaves the field null when
                // no app id is configured.
                if (null != mQQShare) {
                    mQQShare.shareToQQ(activity, params, iUiListener);
                }
            }
        });

    }

    /**
     * QQ 分享到  QZONE
     */
    public void shareToQZone(ShareContent shareContent, ShareListener shareListener) {
        this.mShareListener = shareListener;
        final Bundle params = new Bundle();
        // Qzone uses plain string keys rather than QQShare constants, and the image URL must be
        // wrapped in a list.
        params.putString("title", shareContent.getTitle());
        params.putString("targetUrl", shareContent.getURL());
        params.putString("summary", shareContent.getContent());
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(shareContent.getImageUrl());
        params.putStringArrayList("imageUrl", imgs);
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        doShareToQZone(activity, params);
    }

    // 将 分享到QZone抽出一个方法
    private void doShareToQZone(final Activity activity, final Bundle params) {
        // QZone分享要在主线程做
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (null != mQzoneShare) {
                    mQzoneShare.shareToQzone(activity, params, iUiListener);
                }
            }
        });

    }
}
