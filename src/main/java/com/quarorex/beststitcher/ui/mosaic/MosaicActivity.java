/*
 * Loads the just-stitched image and lets the user paint a mosaic effect over it, then export it.
 * startLoading shows a loading mask and restores the saved effect choice. It then polls a worker
 * thread every 500 ms for the stitched image path, chosen by orientation, and hands off to
 * setupMosaic on the UI thread. setupMosaic decodes a size-capped bitmap, deletes the source file
 * and feeds MosaicView, whose load-complete callback removes the mask and shows the guide tip
 * once. Effect buttons, brush size, undo and save all act on the same MosaicView, and leaving goes
 * through an optional confirm dialog under request code 272.
 */
package com.quarorex.beststitcher.ui.mosaic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseNoStatusBarActivity;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.ui.dialog.MosaicDialogActivity_;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;
import com.quarorex.beststitcher.ui.mosaic.view.SizeControllerView;
import com.quarorex.beststitcher.ui.stitch.HorzStitchActivity;
import com.quarorex.beststitcher.ui.stitch.PreviewActivity;
import com.quarorex.beststitcher.ui.stitch.SaveActivity_;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MosaicActivity extends BaseNoStatusBarActivity implements SizeControllerView.OnSizeChangeCallBack {
	
  MosaicView mosaicView;
  SizeControllerView sizeController;
  ImageView recordButton;
  View loadingMask;
  RelativeLayout tipLayout;
  LinearLayout toolbar;
  LoadingView loadingView;
  
  @Inject UmAgent umAgent;
  
  OtherPref_ prefs;
  
  /**
   * Effect buttons in the order Normal, Pattern, Blue, Pink when all four exist in the layout, so
   * a list index matches both the stored mosaic type and the toEffect index.
   */
  List<ImageView> typeButtons = new ArrayList<ImageView>();
  
  // 1 为横向拼接
  int orientation;
  /**
   * Largest side in pixels allowed for the decoded bitmap: loadBitmap scales down anything taller
   * than this (vertical) or wider (horizontal).
   */
  private static int maxBitmapSize = 8000; //避免OOM
  private String imagePath;
  /**
   * Time the guide tip was shown; it stays 0 if the tip was never shown, which makes
   * hideTipIfExpired hide it at once.
   */
  private long lastTipTime = 0;
  
  private int effectIndex = 0;
  /**
   * Each of these two analytics events is logged at most once per activity instance.
   */
  private boolean paintSizeStatSent = false;
  private boolean typeStatSent = false;

  @Override
  public void onBackPressed() {
      // Back is ignored entirely while the loading view is still running, so the user cannot leave
      // mid-decode.
      if (!loadingView.isLoading()) {
          if (prefs.getMosaicBackPrompt().get()) {
              // The dialog's RESULT_OK comes back through onActivityResult, which finishes this
              // screen.
              MosaicDialogActivity_.intent(this).startForResult(272);
          } else {
              super.onBackPressed();
          }
      }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mosaicView.release();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills umAgent through the app's Dagger component; it must be set before onResume calls
    // umAgent.onPageStart.
    App.getInstance().getAppComponent().inject(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 272 is the request code used for the exit-confirm dialog in onBackPressed and onExitClick.
    if (requestCode == 272 && resultCode == RESULT_OK) {
      finish();
    }
  }

  public void startLoading() {
    loadingView.setLoadText(getString(R.string.loading));
    loadingView.setVisibility(View.VISIBLE);
    loadingMask.setVisibility(View.VISIBLE);
    mosaicView.setVisibility(View.GONE);
    // Restores the last chosen effect; selectEffectButton writes it back and highlights the
    // matching button before the image exists.
    effectIndex = prefs.getMosaicType().get();
    sizeController.setOnSizeChangeCallBack(this);
    sizeController.init();
    selectEffectButton(effectIndex);
    new Thread(new Runnable() {
        @Override
        public void run() {
            // The stitched path is a static field on another screen, re-read every 500 ms until it
            // is non-empty; an interrupt only prints the trace and the loop keeps polling.
            while (TextUtils.isEmpty(imagePath)) {
                try {
                    //横竖保持
                    imagePath = orientation == 0 ? PreviewActivity.stitchedImagePath : HorzStitchActivity.stitchedImagePath;
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Views may only be touched on the UI thread, so setupMosaic is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupMosaic();
                }
            });
        }
    }).start();
  }

  private void setupMosaic() {
    Bitmap bitmap = loadBitmap();
    mosaicView.load(bitmap, toEffect(effectIndex), orientation);
    mosaicView.setOnRecordCountListener(new MosaicView.OnRecordCountListener() {
      @Override
      public void onRecordCountChanged(boolean hasRecord) {
        recordButton.setSelected(hasRecord);
      }
    });
    mosaicView.setOnMosaicLoadComplete(new MosaicView.OnMosaicLoadComplete() {
        @Override
        public void onLoadComplete() {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
            loadingMask.setVisibility(View.GONE);
            mosaicView.setVisibility(View.VISIBLE);

            // The guide flag is cleared at once, so the tip appears only on the first completed
            // load, and lastTipTime starts the window used by hideTipIfExpired.
            if (prefs.getMosaicGuide().get()) {
                prefs.getMosaicGuide().put(false);
                lastTipTime = System.currentTimeMillis();
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
    });
  }

  private Bitmap loadBitmap() {
    Bitmap bitmap;
    if (orientation == 0) {
      // Vertical stitches are decoded to screen width, so only the height can grow without bound.
      bitmap = BitmapUtils.decodeByWidth(imagePath, CommonUtils.getScreenWidth(this));
      // 减少图像处理的内存，对图像进行压缩
      if (bitmap.getHeight() > maxBitmapSize) {
        // Scales the width by the same ratio as the height cap; for example 1080 x 16000 gives
        // 1080 * 8000 / 16000 = 540 as the new width.
        bitmap = BitmapUtils.scaleToWidth(bitmap, bitmap.getWidth() * maxBitmapSize / bitmap.getHeight());
      }
    } else {
      // Measuring with 0, 0 (unspecified specs) gives the toolbar's wanted height even before
      // layout has run, so the image is fitted to the screen height left above it.
      toolbar.measure(0, 0);
      int height = CommonUtils.getScreenHeight(this) - toolbar.getMeasuredHeight();
      bitmap = BitmapUtils.decodeByHeight(imagePath, height);
      if (bitmap.getWidth() > maxBitmapSize) {
        bitmap = BitmapUtils.scaleToWidth(bitmap, maxBitmapSize);
      }
    }
    // The stitched file is deleted once decoded; from here on the screen works only with the
    // returned bitmap.
    FileHelper.deleteFile(new File(imagePath));
    return bitmap;
  }
  
  /**
   * Persists the index as the mosaic type and marks only the button at that position selected; an
   * index outside the list deselects all of them.
   */
  private void selectEffectButton(int selectIndex) {
	  prefs.getMosaicType().put(selectIndex);
	  for (int i = 0; i < typeButtons.size(); i++) {
		  typeButtons.get(i).setSelected(selectIndex == i);
	  }
  }
  
  /**
   * Maps a stored type index to an effect; any index other than 0 to 3 yields null.
   */
  private MosaicView.Effect toEffect(int index) {
	  MosaicView.Effect effect = null;
	  switch (index) {
	    case 0:
	      effect = MosaicView.Effect.NORMAL;
	      break;
	    case 1:
	      effect = MosaicView.Effect.PATTERN;
	      break;
	    case 2:
	      effect = MosaicView.Effect.BLUE;
	      break;
	    case 3:
	      effect = MosaicView.Effect.PINK;
	      break;
	    default:
	      break;
      }
	  return effect;
  }

  public void mosaicTypeClick(View v) {
    // Only the first effect tap is logged.
    if (!typeStatSent) {
      UmHelper.logMosaicTypeClick(this);
      typeStatSent = true;
    }
    switch (v.getId()) {
      case R.id.btnNormal:
        mosaicView.setEffect(MosaicView.Effect.NORMAL);
        selectEffectButton(0);
        break;
      case R.id.btnPattern:
        mosaicView.setEffect(MosaicView.Effect.PATTERN);
        selectEffectButton(1);
        break;
      case R.id.btnBlue:
        mosaicView.setEffect(MosaicView.Effect.BLUE);
        selectEffectButton(2);
        break;
      case R.id.btnPink:
        mosaicView.setEffect(MosaicView.Effect.PINK);
        selectEffectButton(3);
        break;
      default:
        break;
    }
  }

  public void onExitClick() {
    if (prefs.getMosaicBackPrompt().get()) {
      MosaicDialogActivity_.intent(this).startForResult(272);
    } else {
      finish();
    }
  }

  public void undo() {
    mosaicView.undo();
  }

  public void saveImage() {
	  new Thread(new Runnable() {
		  @Override
		  public void run() {
		      // Export and write run off the UI thread, with the watermark-removal preference
		      // passed to exportBitmap.
		      Bitmap bitmap = mosaicView.exportBitmap(prefs.getHasRemoveWaterMark().get());
			  FileHelper.saveBitmap(MosaicActivity.this, bitmap, FileHelper.createSavePath());
		  }
	  }).start();
    // Horizontal stitches (orientation 1) tell the save screen not to exit.
    boolean dontExit = orientation == 1;
    SaveActivity_.intent(this).dontExit(dontExit).start();
  }
  
  void onMaskClick() {
      //消费所有事件
  }
  
  void onCanvasClick() {
      //消费所有事件
  }

  public void hideTip() {
    tipLayout.setVisibility(View.GONE);
  }

  public void hideTipIfExpired() {
    // Whole seconds since the tip was shown; integer division makes 5999 ms count as 5, so the tip
    // only hides from 6000 ms on.
    long span = (System.currentTimeMillis() - lastTipTime) / 1000;
    if (span > 5) {
      tipLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish, so every finish, including the one from onActivityResult, slides
    // the screen out downwards.
    overridePendingTransition(0, R.anim.slide_out_down);
  }

  @Override
  public void onSizeChanged(int size) {
    // Logs only the first brush-size change, then always forwards the new size to the view.
    if (!paintSizeStatSent) {
      UmHelper.logPaintSizeChange(this);
      paintSizeStatSent = true;
    }
    mosaicView.setPaintSize(size);
  }
  
  @Override
  protected void onResume() {
      super.onResume();
      // Paired with onPageEnd in onPause under the same page name.
      umAgent.onPageStart(this, "MosaicActivity");
  }
  
  @Override
  protected void onPause() {
      super.onPause();
      umAgent.onPageEnd(this, "MosaicActivity");
  }
}
