/*
 * Lays the selected images side by side in one horizontal strip, and lets the user save it, open
 * it in the mosaic screen or go to the picture screen. setupView may add a banner ad, starts a
 * background decode of every image and queries the upgrade price. When decoding ends, the handler
 * builds the stitch view. loadingView and isSaving block back and menu presses while bitmaps load
 * or a save runs. The decoded bitmaps and the temp path are static, so they outlive any one
 * instance.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.otto.Bus;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseToolbarActivity;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.pay.PayHelper;
import com.quarorex.beststitcher.pay.util.SkuDetails;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity_;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity_;
import com.quarorex.beststitcher.ui.mosaic.MosaicActivity_;
import com.quarorex.beststitcher.ui.stitch.view.HorzStitchView;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

public class HorzStitchActivity extends BaseToolbarActivity {

    HorizontalScrollView scrollView;
    RelativeLayout contentLayout;
    RelativeLayout stitchContainer;
    RelativeLayout footerLayout;
    LoadingView loadingView;
    TextView priceView;
    TextView mosaicButton;
    TextView pictureButton;
    RelativeLayout adContainer;
    View progressOverlay;

    /**
     * Holds a value only when a temp save has finished since this screen last resumed, because
     * onResume clears it.
     */
    public static String savedFilePath = null;
    /**
     * Shared by every instance. loadBitmaps refills it, the stitch view draws from it and
     * onDestroy recycles it.
     */
    public static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    ArrayList<ImageModel> images = new ArrayList<>();
    OtherPref_ prefs;
    @Inject
    Bus bus;
    @Inject
    PayHelper payHelper;
    @Inject
    UmAgent umAgent;

    private HorzStitchView stitchView;
    private int targetHeight;
    /**
     * The save menu item sets this before the save starts, and it is cleared when the save ends or
     * is refused.
     */
    private boolean isSaving = false;

    @Override
    public void onBackPressed() {
        // Back is swallowed while bitmaps decode or a save runs, so the screen cannot be left
        // mid-load or mid-save.
        if (!loadingView.isLoading() && !isSaving)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payHelper.dispose();
        BitmapUtils.recycleBitmaps(bitmaps);
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before the subclass sets the layout, so payHelper is assigned by
        // the time setupView uses it.
        App.getInstance().getAppComponent().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755009, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // While busy, the item is reported as handled and nothing else happens. isSaving is set
        // before saveStitchedImage, so a quick second tap on save is ignored even before the
        // worker thread starts.
        if (!loadingView.isLoading() && !isSaving) {
            if (item.getItemId() == R.id.action_save) {
                isSaving = true;
                saveStitchedImage();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void setupView() {
        // The banner is added only when the ad has not been removed and the server flag allows
        // ads.
        if (!(Boolean) prefs.getHasRemoveAd().get() && (Boolean) prefs.getHasAdByServer().get()) {
            addAdView();
        }

        titleView.setText(2131230850);
        loadingView.setVisibility(View.VISIBLE);
        loadBitmaps(images);
        // A fresh price is stored and shown: a price of 1.99 gives the label text followed by
        // (1.99). On failure the last stored price is shown instead, and with none stored the
        // label is left as it is.
        payHelper.queryDetail(new PayHelper.OnQueryDetailCallBack() {
            @Override
            public void onQueryDetail(boolean success, SkuDetails details) {
                if (success && null != details) {
                    prefs.getUpgradePrice().put(details.getPrice());
                    priceView.setText(getString(2131230927) + " (" + details.getPrice() + ")");
                } else if (!TextUtils.isEmpty(prefs.getUpgradePrice().get())) {
                    priceView.setText(getString(2131230927) + " (" + prefs.getUpgradePrice().get() + ")");
                }
            }
        });
        updatePriceVisibility();
    }

    private void addAdView() {
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void c() {
                super.c();
                adView.setVisibility(View.GONE);
            }
        });
    }

    public void loadBitmaps(final ArrayList<ImageModel> images) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.recycleBitmaps(bitmaps);
                // This runs on a worker thread, and every image is decoded against the same target
                // height. With an empty list the loop is skipped and the done message is still
                // sent, so the loading view still stops.
                for (int i = 0; i < images.size(); i++) {
                    ImageModel model = images.get(i);
                    targetHeight = calculateStitchHeight();
                    Bitmap bitmap = BitmapUtils.decodeScaledBitmap(model.getPath(), targetHeight);
                    bitmaps.add(bitmap);
                }
                // The message goes through handler so the stitch view is built on the handler's
                // thread. Its what code matches the check in handleMessage.
                Message message = handler.obtainMessage();
                message.what = 0x111;
                handler.sendMessage(message);
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All bitmaps are decoded; show the stitched view
            if (msg.what == 0x111) {
                // The stitch view reads the shared static list and gets a 12 dp value converted to
                // pixels for the screen density.
                stitchView = new HorzStitchView(HorzStitchActivity.this, HorzStitchActivity.bitmaps
                        , CommonUtils.dp2px(HorzStitchActivity.this, 12));
                stitchContainer.addView(stitchView);
                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    public int calculateStitchHeight() {
        int screenHeight = CommonUtils.getScreenHeight(this);
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        int footerHeight = (int) getResources().getDimension(2131296339);
        // A zero measure spec is unspecified mode, so contentLayout reports its natural height
        // even before layout. Example: a 1920-pixel screen, 72-pixel status bar, 168-pixel footer
        // and 200-pixel content give 1920 - 72 - 168 - 200 = 1480.
        contentLayout.measure(0, 0);
        return screenHeight - statusHeight - footerHeight - contentLayout.getMeasuredHeight();
    }

    private void updatePriceVisibility() {
        int visibility = (Boolean) this.prefs.getHasUpgrade().get() ? View.GONE : View.VISIBLE;
        this.priceView.setVisibility(visibility);
    }

    public void openMosaic() {
        UmHelper.logMosaicClick(this);
        MosaicActivity_.intentBuilder(this).setSourceType(1).start();
        saveTempImage();
    }

    public void saveTempImage() {
        // Renders the strip with true as its flag, writes it to the temp path and records the path
        // only if a file came back. The bitmap is recycled either way, since it is not kept.
        Bitmap bitmap = this.stitchView.getStitchedBitmap(true);
        File fileResult = FileHelper.saveToFile(bitmap, FileHelper.getTempPath(this));
        if (fileResult != null) {
            savedFilePath = fileResult.getPath();
        }
        bitmap.recycle();
        System.gc();
    }

    public void openPopupDialog() {
        PopupDialogActivity_.intent(this)
                .setReadRewardVideo((Boolean) this.prefs.getReadRewardVideo().get()).start();
    }

    public void openPictureGallery() {
        PictureActivity_.builder(this).start();
        // The transition must follow the start call to take effect; finish then removes this
        // screen from the back stack.
        overridePendingTransition(2131034123, 2131034122);
        finish();
    }

    public void onFooterClicked() {
    }

    public void saveStitchedImage() {
        // With fewer than two images no save starts, and the flag set by the menu handler is
        // cleared at once.
        if (this.images.size() >= 2) {
            this.progressOverlay.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The watermark-removal preference is passed to the render. Rendering, the
                    // gallery write and the launch of the save screen all run on this worker
                    // thread.
                    Bitmap bitmap = stitchView.getStitchedBitmap((Boolean) prefs.getHasRemoveWaterMark().get());
                    FileHelper.saveToGallery(HorzStitchActivity.this, bitmap, FileHelper.getOutputPath());
                    SaveActivity_.intentBuilder(HorzStitchActivity.this).setHorizontal(true).start();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views may be touched only on the UI thread, so hiding the overlay is
                            // posted back to it. The save is over, so back and the menu work again.
                            progressOverlay.setVisibility(View.GONE);
                            isSaving = false;
                        }
                    });
                }
            }).start();
            // This is logged as soon as the thread starts, not when the save finishes.
            UmHelper.logHorzStitchSave(this);
        } else {
            isSaving = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        umAgent.onPageStart(this, "HorzStitchActivity");
        updatePriceVisibility();
        savedFilePath = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        umAgent.onPageEnd(this, "HorzStitchActivity");
    }
}
