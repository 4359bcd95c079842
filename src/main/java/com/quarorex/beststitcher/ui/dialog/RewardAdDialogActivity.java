/*
 * A dialog that offers a rewarded ad. After onCreate injects adHelper and the subclass binds the
 * layout, setupViews fills the description, registers this activity for ad callbacks and builds a
 * progress dialog. watchRewardAd shows the spinner and loads the ad. A loaded ad finishes the
 * activity, while a failed one shows a toast and leaves it open.
 */
package com.quarorex.beststitcher.ui.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.components.ad.AdHelper;

import javax.inject.Inject;

public class RewardAdDialogActivity extends FragmentActivity implements AdHelper.AdCallBack {
    @Inject
    AdHelper adHelper;
    TextView descriptionView;


    ProgressDialog progressDialog;

    public RewardAdDialogActivity() {
        super();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getAppComponent().inject(this);
    }

    public void setupViews() {
        this.descriptionView.setText(String.format(this.getString(2131230884), new Object[]{Integer.valueOf(12)}));
        this.adHelper.setAdCallBack(this);
        this.createProgressDialog();
    }

    private void createProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss the spinner; only onAdLoaded or
        // onAdFailed clears it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.getString(2131230892));
        this.progressDialog.dismiss();
    }

    public void watchRewardAd() {
        this.progressDialog.show();
        this.adHelper.loadAd();
    }

    public void close() {
        this.finish();
    }

    @Override
    public void onAdLoaded() {
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onAdFailed() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(2131230876), Toast.LENGTH_SHORT).show();
    }
}
