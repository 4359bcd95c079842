/*
 * Share sheet that lists social and link targets and slides itself up and down. After the exit
 * animation ends, it hands the chosen target's content to the matching SDK or system intent. Each
 * constructor injects the network helper, computes the slide distance from the screen height and
 * configures the WeChat, QQ and Weibo share block. A click loads the share strings and starts the
 * exit animation, carrying the clicked view's id. When the animation ends, the view hides, runs
 * that id's action and finishes the hosting activity. The generated subclass binds the button
 * fields and click listeners, so they stay null until the layout is inflated.
 */
package com.quarorex.beststitcher.ui.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusShare;
import com.garlator.sharelogin.ShareBlock;
import com.garlator.sharelogin.base.share.ShareContentWebPage;
import com.garlator.sharelogin.base.share.ShareListener;
import com.garlator.sharelogin.qq.QQShareManager;
import com.garlator.sharelogin.wechat.WeChatShareManager;
import com.garlator.sharelogin.weibo.WeiBoShareManager;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.apptool.NetworkHelper;
import com.quarorex.beststitcher.ui.share.FacebookShareActivity_;
import com.quarorex.beststitcher.util.ClipboardManagerUtil;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.LogUtils;
import com.quarorex.beststitcher.util.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ShareView extends FrameLayout {
    //region Views
    LinearLayout facebookButton;
    LinearLayout googlePlusButton;
    LinearLayout emailButton;
    LinearLayout weChatButton;
    LinearLayout weChatMomentsButton;
    LinearLayout qzoneButton;
    LinearLayout qqButton;
    LinearLayout weiboButton;
    /**
     * The button rows and the sliding container are bound by id in the generated subclass.
     */
    LinearLayout containerLayout;
    //endregion
    @Inject
    NetworkHelper networkHelper;
    //region 分享数据
    private String shareTitle;
    /**
     * shareTitle, this field, shareUrl and defaultImageUrl are filled only by loadShareStrings on
     * a click, so they stay null before the first share. shareImageUrl is instead a local file
     * path set by the hosting activity, and only Weibo uses it.
     */
    private String shareContent;
    private String shareUrl;
    private String defaultImageUrl;
    private String shareImageUrl;
    /**
     * Half the screen height as returned by CommonUtils.getScreenHeight. For example, a height of
     * 1920 gives 960, the distance the container slides.
     */
    private int translationDistance;
    //endregion
    public void setShareImageUrl(String url) {
        // The hosting activity may set this from a background thread while it loads the image; it
        // is read only when a Weibo share runs.
        shareImageUrl = url;
    }

    public ShareView(Context context) {
        super(context);
        initShareSdk(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShareSdk(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShareSdk(context);
    }

    /**
     * Called from every constructor, so each instance re-injects networkHelper and re-initializes
     * the share block with its app ids and Weibo scopes.
     */
    public void initShareSdk(Context context) {

        App.getInstance().getAppComponent().inject(this);

        int totalHeight = CommonUtils.getScreenHeight(context);
        // Integer division, so an odd height such as 1921 also gives 960.
        translationDistance = totalHeight / 2;

        String
                sinaAppId = "YOUR_WEIBO_APP_KEY";
        String sinaRedirectUrl = "";
        String
                sinaScopes =
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
        ShareBlock.getInstance().initWeChat("YOUR_WECHAT_APP_ID", "")
                .initQQ("YOUR_QQ_APP_ID", "")
                .initWeibo(sinaAppId, sinaRedirectUrl, sinaScopes);
    }

    public void updateButtonVisibility() {
        // Overseas builds hide the five domestic targets, and other builds hide email, Google Plus
        // and Facebook. Copy link is never hidden here. The button fields must already be bound,
        // so this runs only after the subclass's binding.
        if (CommonUtils.isOverseasVersion(getContext())) {
            weChatButton.setVisibility(GONE);
            weChatMomentsButton.setVisibility(GONE);
            qzoneButton.setVisibility(GONE);
            qqButton.setVisibility(GONE);
            weiboButton.setVisibility(GONE);
        } else {
            emailButton.setVisibility(GONE);
            googlePlusButton.setVisibility(GONE);
            facebookButton.setVisibility(GONE);
        }
    }

    private void loadShareStrings() {
        shareTitle = getResources().getString(R.string.title_share);
        shareContent = getResources().getString(R.string.share_content);
        // Overseas builds share the store link and other builds a download page; the image URL is
        // the same for both.
        if (CommonUtils.isOverseasVersion(getContext())) {
            shareUrl = "https://play.google.com/store/apps/details?id=com.quarorex.beststitcher";

        } else {
            shareUrl = "https://download.example/app-download.html";
        }
        defaultImageUrl = "https://cdn.example/app_icon.png";
    }

    /**
     * -1 matches no view id in handleShareAction, so close and cancel only animate out and finish
     * the activity.
     */
    public void closeShare() {
        exitWithAction(-1);
    }

    public void cancelShare() {
        exitWithAction(-1);
    }

    /**
     * The id is held until the 500 ms slide-down ends. Only then is the view hidden, the action
     * for that id run and the activity finished. The context must be an Activity for the final
     * cast to succeed.
     */
    public void exitWithAction(final int id) {
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, 0, translationDistance);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ShareView.this.setVisibility(GONE);
                handleShareAction(id);
                ((Activity) (getContext())).finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing first cancels any animation still running on the container, such as the
        // slide-in, before the exit starts.
        containerLayout.clearAnimation();
        containerLayout.startAnimation(animation);
    }

    /**
     * Starts translationDistance below the resting position and moves up to it over 500 ms. The
     * view is made visible first so the slide can be seen.
     */
    public void slideIn() {
        this.setVisibility(VISIBLE);
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, translationDistance, 0);
        animation.setDuration(500);
        containerLayout.clearAnimation();
        containerLayout.startAnimation(animation);
    }

    void onShareClick(View clickedView) {
        // Copying the link works offline; every other target needs the network
        if (networkHelper.isConnected() || clickedView.getId() == R.id.copy_link_button_layout) {
            // The view's id doubles as the action id that travels through exitWithAction to
            // handleShareAction. The strings are loaded before the exit so they are ready when the
            // action runs.
            loadShareStrings();
            exitWithAction(clickedView.getId());
        } else {
            ToastUtils.show(clickedView.getContext(),
                    clickedView.getContext().getString(R.string.error_network_not_connect));
        }
    }

    private void handleShareAction(int eventId) {
        // For QQ, scene 0 shares to QQ and any other value to QZone, as shareToQq shows; WeChat
        // receives its scene value unchanged. Weibo alone uses the local shareImageUrl, while the
        // other SDK targets use the remote defaultImageUrl.
        switch (eventId) {
            case R.id.qzone_button_layout:
                shareToQq(shareTitle, shareContent, shareUrl, defaultImageUrl, 1);
                break;
            case R.id.wechat_button_layout:
                shareToWeChat(shareTitle, shareContent, shareUrl, defaultImageUrl, 0);
                break;
            case R.id.wechat_moment_button_layout:
                shareToWeChat(shareTitle, shareContent, shareUrl, defaultImageUrl, 1);
                break;
            case R.id.qq_button_layout:
                shareToQq(shareTitle, shareContent, shareUrl, defaultImageUrl, 0);
                break;
            case R.id.weibo_button_layout:
                shareToWeibo(shareTitle, shareContent, shareUrl, shareImageUrl);
                break;
            case R.id.google_plus_button_layout:
                shareViaGooglePlus();
                break;
            case R.id.email_button_layout:
                try {
                    // ACTION_SENDTO with a bare mailto URI offers only email apps, and the body is
                    // just the share URL. Any failure to start the intent shows a toast.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getContext(),
                            getResources().getString(R.string.error_please_check_network));
                }
                break;
            case R.id.copy_link_button_layout:
                ClipboardManagerUtil.copyText(shareUrl, getContext());
                ToastUtils.show(getContext(),
                        getResources().getString(R.string.tip_copy_share_link));
                break;
            case R.id.facebook_button_layout:
                // Passes the share strings as extras, which the Facebook share activity's
                // generated subclass reads before it builds the dialog.
                FacebookShareActivity_.intent(getContext())
                        .content(shareContent)
                        .title(shareTitle)
                        .targetUrl(shareUrl)
                        .imageUrl(defaultImageUrl)
                        .start();
                break;
            default:
                break;
        }
    }

    private void shareViaGooglePlus() {
        // Without Play services nothing happens and no message is shown; otherwise the intent is
        // started with request code 0.
        if (CommonUtils.isGooglePlayServicesAvailable((Activity) getContext())) {
            Intent shareIntent = new PlusShare.Builder(getContext())
                    .setType("text/plain")
                    .setText(shareContent)
                    .setContentUrl(Uri.parse(shareUrl))
                    .getIntent();

            ((Activity) getContext()).startActivityForResult(shareIntent, 0);
        }
    }

    private void shareToWeChat(String title, String description, String targetUrl,
            String imageUrl, int scene) {
        ShareContentWebPage shareContentWebpage =
                new ShareContentWebPage(title, description, targetUrl, imageUrl);
        new WeChatShareManager((Activity) getContext()).share(shareContentWebpage, scene,
                shareListener);
    }

    private void shareToQq(String title, String description, String targetUrl,
            String imageUrl, int scene) {
        ShareContentWebPage contentWebPage =
                new ShareContentWebPage(title, description, targetUrl, imageUrl);
        QQShareManager qqShareManager =
                new QQShareManager((Activity) getContext());
        // Scene 0 shares to QQ, and every other value goes to QZone.
        if (scene == 0) {
            qqShareManager.shareToQQ(contentWebPage, shareListener);
        } else {
            qqShareManager.shareToQZone(contentWebPage, shareListener);
        }
    }

    private void shareToWeibo(String title, String description, String targetUrl,
            String imageUrl) {
        ShareContentWebPage shareContentWebpage =
                new ShareContentWebPage(title, description, targetUrl, imageUrl);

        new WeiBoShareManager((Activity) getContext()).share(shareContentWebpage,
                shareListener);
    }

    /**
     * Scans every installed package for the QQ package name. Returns false if the list is null or
     * nothing matches.
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One listener is shared by the WeChat, QQ and Weibo share calls, and each of its callbacks
     * only logs and shows a toast.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onComplete() {
            LogUtils.debug("onComplete");
            ToastUtils.show(getContext(),
                    getResources().getString(R.string.tip_share_success));
        }

        @Override
        public void onError(String msg) {
            // Every share error is first checked against QQ being installed, whichever target
            // failed. If QQ is missing, a fixed prompt is shown instead of the error message.
            if (!isQqInstalled(getContext())) {
                ToastUtils.show(getContext(),
                        "请安装QQ客户端");
            } else {
                LogUtils.debug("onError " + msg);
                ToastUtils.show(getContext(), getResources().getString(
                        R.string.error_failed_to_share) + " " + msg);
            }
        }

        @Override
        public void onCancel() {
            LogUtils.debug("onCancel");
            ToastUtils.show(getContext(),
                    getResources().getString(R.string.tip_share_cancel));
        }
    };
}
