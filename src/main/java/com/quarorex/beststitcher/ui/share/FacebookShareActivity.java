/*
 * Shows the Facebook share dialog for a link as soon as the activity is created, then closes
 * itself once the dialog reports a result. The generated subclass fills the four text fields from
 * intent extras before this onCreate runs, so the link content is built from them. Results come
 * back through onActivityResult, which passes share results to the callback manager. That manager
 * then calls onSuccess, onCancel or onError, and each shows a toast and finishes.
 */
package com.quarorex.beststitcher.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.ToastUtils;

public class FacebookShareActivity extends FragmentActivity implements FacebookCallback<Sharer.Result> {

    // Filled from the intent extras by the generated subclass
    String title;
    String content;
    String targetUrl;
    String imageUrl;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the SDK before executing any other operations
        FacebookSdk.sdkInitialize(this);
        // The callback manager must exist before registerCallback and before onActivityResult uses
        // it.
        callbackManager = CallbackManager.Factory.create();

        // Share result callback
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, this);

        // If the dialog can't show link content, the activity ends at once with a toast. Both URL
        // fields must be non-null here, since Uri.parse throws on a null string.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(content)
                    .setContentUrl(Uri.parse(targetUrl))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();

            shareDialog.show(shareLinkContent);
        } else {
            showToastAndFinish("don't support");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying the share request code reach the callback manager; any other code
        // ends the activity with a toast.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            showToastAndFinish("unknown");
        }

    }

    @Override
    public void onSuccess(Sharer.Result result) {
        ToastUtils.show(this, getString(R.string.tip_share_success));
        finish();
    }

    @Override
    public void onCancel() {
        showToastAndFinish(getString(R.string.tip_share_cancel));
    }

    @Override
    public void onError(FacebookException error) {
        showToastAndFinish(error.toString());
    }

    void showToastAndFinish(String toastText) {
        ToastUtils.show(this, toastText);
        finish();
    }
}
