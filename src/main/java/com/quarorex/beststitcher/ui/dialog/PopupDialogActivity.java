/*
 * An upgrade offer shown as an animated panel, where the user can buy through PayHelper, watch a
 * rewarded ad through AdHelper, or cancel. onCreate asks the app component to inject both helpers.
 * The subclass calls setupViews once the layout is bound. setupViews queries the product price,
 * fills the texts and hides the ad row when isRewarded is true. Purchase results arrive through
 * onActivityResult, ad results arrive through the AdCallBack methods, and the pay helper is
 * disposed in onDestroy.
 */
package com.quarorex.beststitcher.ui.dialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.components.ad.AdHelper;
import com.quarorex.beststitcher.pay.PayHelper;
import com.quarorex.beststitcher.pay.util.SkuDetails;
import com.quarorex.beststitcher.prefs.OtherPref_;

import javax.inject.Inject;

public class PopupDialogActivity extends FragmentActivity implements AdHelper.AdCallBack {
    @Inject
    AdHelper adHelper;
    TextView descriptionView;
    TextView adButtonView;
    @Inject
    PayHelper payHelper;
    OtherPref_ prefs;
    LinearLayout adLayout;
    RelativeLayout rewardLayout;
    ProgressDialog progressDialog;
    boolean isRewarded = false;
    TextView buyButton;

    public PopupDialogActivity() {
        super();
    }

    protected void onDestroy() {
        super.onDestroy();
        this.payHelper.dispose();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getAppComponent().inject(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so that the purchase flow started with this activity in
        // startPurchase can receive it.
        this.payHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void setupViews() {
        this.payHelper.queryDetail(new PayHelper.OnQueryDetailCallBack() {
            @Override
            public void onQueryDetail(boolean success, SkuDetails skuDetails) {
                // When the query returns a price, the button shows it and the price is passed to
                // the upgradePrice preference. Otherwise the button shows the upgradePrice
                // preference's value if that is non-empty, and keeps its layout text if it is
                // empty.
                if(success && skuDetails != null) {
                    PopupDialogActivity.this.prefs.upgradePrice().b(skuDetails.getPrice());
                    PopupDialogActivity.this.buyButton.setText(PopupDialogActivity.this.getString(2131230932) + " (" + skuDetails.getPrice() + ")");
                }

                else if(!TextUtils.isEmpty(PopupDialogActivity.this.prefs.upgradePrice().a()))  {
                    PopupDialogActivity.this.buyButton.setText(PopupDialogActivity.this.getString(2131230932) + " (" + PopupDialogActivity.this.prefs.upgradePrice().a() + ")");

                }
            }
        });
        this.descriptionView.setText(String.format(this.getString(2131230929), new Object[]{Integer.valueOf(16)}));
        this.showRewardLayout();
        // 8 and 0 are View.GONE and View.VISIBLE, so the ad row is hidden exactly when isRewarded
        // is true.
        int rewardLayout = this.isRewarded?8:0;
        this.adLayout.setVisibility(rewardLayout);
        this.adButtonView.setText(String.format(this.getString(2131230883), new Object[]{Integer.valueOf(12)}));
        // Registers this activity before watchRewardAd can call loadAd, so onAdLoaded and
        // onAdFailed reach it.
        this.adHelper.setAdCallBack(this);
        this.createProgressDialog();
    }

    private void createProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(2131230892));
        this.progressDialog.dismiss();
    }

    public void startPurchase() {
        this.payHelper.purchase(this, new PayHelper.OnPurchaseCallBack() {
            @Override
            public void onPurchase(boolean rewardComplete) {
                // The callback's flag goes to the hasUpgrade preference, and the panel closes
                // whether or not the flag is true.
                PopupDialogActivity.this.prefs.hasUpgrade().b(rewardComplete);
                PopupDialogActivity.this.hideAndFinish();
            }
        });
    }

    public void watchRewardAd() {
        // The spinner stays up until one of the AdCallBack methods dismisses it.
        this.progressDialog.show();
        this.adHelper.loadAd();
    }

    public void cancel() {
        this.hideAndFinish();
    }

    public void showRewardLayout() {
        this.rewardLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, 2131034128);
        this.rewardLayout.clearAnimation();
        this.rewardLayout.startAnimation(anim);
    }

    public void hideAndFinish() {
        // finish runs only in onAnimationEnd, so the exit animation plays fully first;
        // overridePendingTransition(0, 0) then drops the window transition.
        Animation anim = AnimationUtils.loadAnimation(this, 2131034129);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                PopupDialogActivity.this.rewardLayout.setVisibility(View.GONE);
                PopupDialogActivity.this.finish();
                PopupDialogActivity.this.overridePendingTransition(0, 0);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.rewardLayout.clearAnimation();
        this.rewardLayout.startAnimation(anim);
    }

    @Override
    public void onAdLoaded() {
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onAdFailed() {
        // On failure the dialog stays open; only the spinner goes away and a toast appears.
        progressDialog.dismiss();
        Toast.makeText(this, getString(2131230876), Toast.LENGTH_SHORT).show();
    }
}
