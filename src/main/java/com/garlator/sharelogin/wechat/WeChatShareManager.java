/*
 * Sends share requests to WeChat built from a ShareContent. share() checks that there is an SDK
 * handle and that WeChat is installed, stores the listener, and picks a builder by share type.
 * Text is sent at once on the calling thread. Picture, web page, music and emoji requests go
 * through sendShare, which fetches and compresses a thumbnail on a new thread, fills in image or
 * emoji payloads, and then sends. The outcome comes back later through WeChatHandlerActivity,
 * which calls the static parseShare to notify whichever listener was stored last.
 */
package com.garlator.sharelogin.wechat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlator.sharelogin.R;
import com.garlator.sharelogin.ShareBlock;
import com.garlator.sharelogin.base.share.IShareManager;
import com.garlator.sharelogin.base.share.ShareContent;
import com.garlator.sharelogin.base.share.ShareContentEmoji;
import com.garlator.sharelogin.base.share.ShareContentPic;
import com.garlator.sharelogin.base.share.ShareListener;
import com.garlator.sharelogin.util.BitmapUtil;
import com.garlator.sharelogin.util.ShareUtil;

/**
 * 微信分享
 */
public class WeChatShareManager implements IShareManager {
    private static final String TAG = "WeChatShareManager";
    private Activity activity;
    private String mWeChatAppId;
    private IWXAPI mIWXAPI;
    private static final int THUMB_SIZE = 150;

    /**
     * Static so that parseShare, which is called without an instance, can reach it. It is shared
     * by all instances, so a newer share replaces an earlier share's listener.
     */
    private static ShareListener mShareListener;

    public WeChatShareManager(Activity activity) {
        this.activity = activity;
        mWeChatAppId = ShareBlock.getInstance().getWeChatAppId();
        // Without an app id mIWXAPI stays null, and share() then refuses to send.
        if (!TextUtils.isEmpty(mWeChatAppId)) {
            mIWXAPI = WXAPIFactory.createWXAPI(activity, mWeChatAppId, true);
            mIWXAPI.registerApp(mWeChatAppId);
        }
    }

    /**
     * Text is the only type sent synchronously and without a thumbnail. It relies on share()
     * having checked that mIWXAPI is non-null.
     */
    private void shareText(ShareContent shareContent, int scene) {
        String text = shareContent.getContent();
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象，填写描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        mIWXAPI.sendReq(req);
    }

    private void sharePicture(final ShareContent shareContent, int scene) {
        // 初始化WXImageObject和WXMediaMessage对象
        WXImageObject imageObj = new WXImageObject();

        WXMediaMessage msg = new WXMediaMessage();
        // The empty WXImageObject is a placeholder. sendShare detects it by type and swaps in one
        // that points at the content's image path.
        msg.mediaObject = imageObj;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("image");
        req.message = msg;
        req.scene = scene;
        sendShare(shareContent, req);
    }

    private void shareEmoji(final ShareContent shareContent, int scene) {
        // 初始化WXEmojiObject和WXMediaMessage对象
        WXEmojiObject emoji = new WXEmojiObject();
        WXMediaMessage msg = new WXMediaMessage();
        // The emoji placeholder works the same way. sendShare replaces it with an object holding
        // the actual emoji bytes.
        msg.mediaObject = emoji;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("emoji");
        req.message = msg;
        req.scene = scene;
        Log.d(TAG, "shareEmoji");
        sendShare(shareContent, req);
    }

    private void shareWebPage(final ShareContent shareContent, int scene) {
        String webpageUrl = shareContent.getURL();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // Passing the webpage to the WXMediaMessage constructor sets it as the media object, so no
        // separate assignment is needed here.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        sendShare(shareContent, req);
    }

    private void shareMusic(final ShareContent shareContent, int scene) {
        // 初始化一个WXMusicObject，填写url
        WXMusicObject music = new WXMusicObject();
        // The music URL is the page URL followed by the marker and the music URL. For example,
        // page "a" and music "b" give "a#wechat_music_url=b".
        music.musicUrl = shareContent.getURL() + "#wechat_music_url=" + shareContent.getMusicUrl();

        // 用WXMusicObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(music);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();

        // 构造一个请求对象SendMessageToWX.Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = ShareUtil.buildTransaction("music");
        req.message = msg;
        req.scene = scene;
        sendShare(shareContent, req);
    }

    /**
     * Runs on a new thread because thumbnails and emoji data may be downloaded. Any Throwable is
     * only printed, so if a step fails nothing is sent and the listener hears nothing from here.
     */
    private void sendShare(final ShareContent shareContent, final SendMessageToWX.Req req) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] thumbData = null;
                    // 是否已从 ShareContentPic 取得缩略图
                    boolean contains = false;
                    // The thumbnail source is chosen in order: the picture's own thumbData, then
                    // its thumbUrl, then the content's image URL. If thumbUrl is set but its
                    // download returns nothing, contains is already true, so the image URL is not
                    // tried.
                    if (shareContent instanceof ShareContentPic) {
                        Log.d(TAG, "shareContent instanceof ShareContentPic");

                        ShareContentPic shareContentPic = (ShareContentPic) shareContent;
                        //如果检测到本地没有，则下载
                        if (shareContentPic.thumbData != null && shareContentPic.thumbData.length != 0) {
                            contains = true;
                            Log.d(TAG, "pic.thumbData not null");
                            thumbData = shareContentPic.thumbData;
                        } else if (!TextUtils.isEmpty(shareContentPic.thumbUrl)) {
                            contains = true;
                            Log.d(TAG, "pic.thumbUrl not null");
                            thumbData = BitmapUtil.getBytesFromUrl(activity, shareContentPic.thumbUrl);
                        }
                    }
                    Log.d(TAG, "contains:" + contains);
                    if (!contains) {
                        thumbData = BitmapUtil.getBytesFromUrl(activity, shareContent.getImageUrl());
                    }

                    if (thumbData != null && thumbData.length != 0) {
                        Log.d(TAG, "sendReq thumbData.length:" + thumbData.length);
                        // The thumbnail is attached only after BitmapUtil.compress has run. If the
                        // bytes are null or empty, the request goes out without a thumbnail.
                        req.message.thumbData = BitmapUtil.compress(thumbData, 32);
                        Log.d(TAG, "sendReq req.message.thumbData.length:" + req.message.thumbData.length);
                    } else {
                        Log.d(TAG, "thumbData is null");
                    }

                    //修改发送内容
                    if (req.message.mediaObject instanceof WXImageObject) {
                        // The placeholder is replaced so that the image is passed by the path from
                        // getImageUrl() rather than as inline data.
                        req.message.mediaObject = new WXImageObject();
                        ((WXImageObject) req.message.mediaObject).setImagePath(shareContent.getImageUrl());
                    } else if (req.message.mediaObject instanceof WXEmojiObject) {
                        req.message.mediaObject = new WXEmojiObject();
                        // Only a ShareContentEmoji fills the emoji. Its inline imageData is
                        // preferred, and the image URL is downloaded only when that data is null
                        // or empty. Any other content type leaves the emoji object empty.
                        if (shareContent instanceof ShareContentEmoji) {
                            ShareContentEmoji emoji = (ShareContentEmoji) shareContent;
                            if (emoji.imageData != null && emoji.imageData.length != 0) {
                                ((WXEmojiObject) req.message.mediaObject).setEmojiData(emoji.imageData);
                                Log.d(TAG, "sendReq emoji.imageData:" + emoji.imageData.length);
                            } else {
                                ((WXEmojiObject) req.message.mediaObject).setEmojiData(BitmapUtil.getBytesFromUrl(activity, shareContent.getImageUrl()));
                            }
                        }
                    }


                    // The send result is only logged. The real outcome arrives asynchronously
                    // through parseShare.
                    boolean result = mIWXAPI.sendReq(req);
                    Log.d(TAG, "sendReq " + result);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void share(ShareContent shareContent, ShareListener shareListener) {
        //默认为分享给好友
        share(shareContent, 0, shareListener);
    }

    public void share(ShareContent shareContent, int scene, ShareListener shareListener) {
        // If WeChat is missing, or no app id gave an SDK handle, only a toast is shown. The listener
        // is neither stored nor called.
        if (mIWXAPI == null || !mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is stored only after both checks pass, so a refused share leaves the
        // previous listener in place.
        mShareListener = shareListener;
        // 1:文本 2:图片 3:网页 4:音乐 5:表情
        switch (shareContent.getShareType()) {
            case 1:
                shareText(shareContent, scene);
                break;
            case 2:
                sharePicture(shareContent, scene);
                break;
            case 3:
                shareWebPage(shareContent, scene);
                break;
            case 4:
                shareMusic(shareContent, scene);
                break;
            case 5:
                shareEmoji(shareContent, scene);
                break;
        }
    }

    /**
     * Called by WeChatHandlerActivity for every non-login response. It maps errCode to a listener
     * callback, and any unlisted code reports an unknown error. The listener is not cleared
     * afterwards, so a later response would notify the same listener again. With no listener, the
     * response is only logged.
     */
    public static void parseShare(BaseResp resp) {
        Log.d("shareLogin", "resp:" + resp.errStr + ";" + resp.errCode);
        if (mShareListener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    mShareListener.onComplete();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    mShareListener.onError("一般错误");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mShareListener.onCancel();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    mShareListener.onError("发送失败");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    mShareListener.onError("用户拒绝授权");
                    break;
                default:
                    mShareListener.onError("未知错误");
                    break;
            }
        }
    }
}
