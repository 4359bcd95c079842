/*
 * Loads the URL from the "BaseWebViewUrl" extra into a BaseWebView and lets the user step the
 * page's text size. On request it renders the whole page into one bitmap, saves it to a cache file
 * and opens PicEditListIndexForWebScreenshotActivity with that file path. The chrome client's
 * progress callbacks set mBooLoadFinsh, which gates the font buttons and decides whether the
 * title-bar right button reloads the page or stops the load. A BaseManager broadcast of
 * "actionFinishMe" closes the screen.
 */
package com.quarorex.beststitcher.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

import base.BaseManager;
import base.ui.MyBaseActivity;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;

import com.lxj.xpopup.XPopup;
import com.ruffian.library.widget.RTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.ui.stitch.PicEditListIndexForWebScreenshotActivity;
import com.quarorex.beststitcher.ui.web.BaseWebView;
import com.quarorex.beststitcher.ui.web.ScreenshotTipDialog;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.util.X5WebViewUtilsKt;
import com.quarorex.beststitcher.util.pref.MyMMKVUtil;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import me.jingbin.progress.WebProgress;

public class WebScreenshotActivity extends MyBaseActivity implements View.OnClickListener, Observer {
  private long lastMinuteClickTime;
  private BaseWebView mBaseWebView;
  private String mWebUrl;
  private WebProgress mProgressBar;
  /**
   * Set only by the progress callbacks: true after a load reports 100, false once a new load
   * reports below 100.
   */
  private boolean mBooLoadFinsh = false;
  private Bitmap mBitmap;
  private ArrayList<ImageModel> images = new ArrayList<>();
  private RTextView mTvDecreaseFont;
  private RTextView mTvIncreaseFont;
  private WebSettings mWebSettings;
  /**
   * Font step within 1..5, starting at the middle step 3. Each step moves the text zoom by 5
   * points.
   */
  int mCurrentFontScale = 3;
  /**
   * Text zoom percent read from the settings in initData. Starting from a base of 100, the steps
   * give a range of 90 to 110.
   */
  private int mCurrentWebTextZoom;
  /**
   * True until a load's first progress report below 100 has switched the title bar to loading. It
   * is reset at 100 so the next load does the same.
   */
  boolean mBooShowProgress = true;

  @Override
  protected int initContentView() {
    return R.layout.activity_screenshot_web;
  }

  @Override
  protected void onTitleRightClick() {
    super.onTitleRightClick();
    // The right icon shows refresh after a load and close during one, so the same button either
    // reloads or stops.
    if (mBooLoadFinsh) {
      mBaseWebView.reload();
    } else {
      mBaseWebView.stopLoading();
    }
  }

  @Override
  protected void initBefore() {
    super.initBefore();
    // For the system WebView this call must come before any WebView is created, or drawing
    // captures only the visible part of the page. That is why it sits in initBefore rather than
    // initUI.
    if (!MyApplication.isX5Enabled()) {
      WebView.enableSlowWholeDocumentDraw();
    }
  }

  @Override
  protected void initUI() {
    whiteStatusBar();
    initTitleBar();
    mBaseWebView = findViewById(R.id.baseWebView);
    mProgressBar = findViewById(R.id.progressBar);
    mProgressBar.setColor(MyUtil.getColor(R.color.transparent), MyUtil.getColor(R.color.blue_00B0FF));
    mTvDecreaseFont = findViewById(R.id.tv_decrease_font);
    mTvDecreaseFont.setOnClickListener(this);
    mTvIncreaseFont = findViewById(R.id.tv_increase_font);
    mTvIncreaseFont.setOnClickListener(this);
    findViewById(R.id.tv_screenshot_web).setOnClickListener(this);
  }

  private void initTitleBar() {
    getTitleBar().setRightIcon(R.mipmap.ic_close_web); //关闭
  }

  private ScreenshotTipDialog mScreenshotTipDialog;
  private XPopup.Builder mXPopupBuilder;

  @Override
  protected void initData() {
    BaseManager.getInstance().addObserver(this);
    mWebUrl = getIntent().getStringExtra("BaseWebViewUrl");
    // Without a URL there is nothing to load, so the screen closes at once.
    if (MyComUtil.isEmpty(mWebUrl)) {
      MyLogUtil.e("mWebUrl should not null !");
      finishMe();
      return;
    }
    getTitleBar().setTitle(mWebUrl);
    mBaseWebView.setWebChromeClient(new MyWebChromeClient());
    mBaseWebView.loadUrl(mWebUrl);
    mWebSettings = mBaseWebView.getSettings();
    // Software rendering keeps the page drawable into a Canvas for the full-page capture.
    mBaseWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //软件绘制
    mCurrentWebTextZoom = mWebSettings.getTextZoom();
    // The tip is shown until the "noShowScreenshotTip" preference is set. Back and outside taps
    // cannot dismiss it.
    if (!MyMMKVUtil.getInstance().getBoolean("noShowScreenshotTip", false)) {
      if (mScreenshotTipDialog == null) {
        mXPopupBuilder = new XPopup.Builder(this)
            .hasShadowBg(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false);
        mScreenshotTipDialog = new ScreenshotTipDialog(this);
      }
      mXPopupBuilder.asCustom(mScreenshotTipDialog).show();
    }
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.tv_decrease_font:
        if (!mBooLoadFinsh) {
          return;
        }
        // Step 3 to 2 sets zoom 100 to 95, and step 2 to 1 sets 90 and disables this button. Going
        // down also re-enables the increase button.
        if (mCurrentFontScale < 1) {
          return;
        }
        mTvIncreaseFont.setEnabled(true);
        mCurrentWebTextZoom -= 5;
        mWebSettings.setTextZoom(mCurrentWebTextZoom);
        mCurrentFontScale--;
        if (mCurrentFontScale == 1) {
          mTvDecreaseFont.setEnabled(false);
        }
        break;
      case R.id.tv_increase_font:
        if (!mBooLoadFinsh) {
          return;
        }
        // Step 3 to 4 gives zoom 105, and step 4 to 5 gives 110 and disables this button.
        if (mCurrentFontScale > 5) {
          return;
        }
        mTvDecreaseFont.setEnabled(true);
        mCurrentWebTextZoom += 5;
        mWebSettings.setTextZoom(mCurrentWebTextZoom);
        mCurrentFontScale++;
        if (mCurrentFontScale == 5) {
          mTvIncreaseFont.setEnabled(false);
        }
        break;
      case R.id.tv_screenshot_web:
        // The debounce keeps repeated taps from starting several captures while one is running.
        if (isFastClickInMinute()) {
          MyLogUtil.e(v.getId() + " 点击太快！");
          return;
        }
        showLoading();
        // The capture method follows which engine is active: the system WebView uses
        // capturePicture, and X5 uses its own helper.
        if (!MyApplication.isX5Enabled()) {
          MyLogUtil.e("x5 内核未成功初始化!");
          mBitmap = captureWebViewKitKat(mBaseWebView);
        } else {
          mBitmap = X5WebViewUtilsKt.getScreenShot(mBaseWebView);
        }
        saveBitmap();
        break;
      default:
        break;
    }
  }

  private Bitmap captureWebView2(BaseWebView webView) {
    showLoading();
    Bitmap bmp = Bitmap.createBitmap(webView.getWidth(), webView.getContentHeight(), Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bmp);
    webView.draw(canvas);
    return bmp;
  }

  /**
   * 通过 capturePicture 截取整个页面
   *
   * @param webView
   */
  private Bitmap captureWebViewKitKat(BaseWebView webView) {
    // Returns null when the captured picture has no size, or when creating or drawing the bitmap
    // throws or runs out of memory.
    Bitmap bitmap = null;
    try {
      Picture snapShot = webView.capturePicture();
      int width = snapShot.getWidth();
      int height = snapShot.getHeight();
      if (width > 0 && height > 0) {
        // ARGB_4444 uses 2 bytes per pixel, so a 1080 by 10000 page needs about 21.6 MB instead of
        // 43.2 MB at ARGB_8888.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        snapShot.draw(canvas);
        return bitmap;
      }
    } catch (Exception | OutOfMemoryError e) {
      // On an exception or when memory runs out, any partly built bitmap is recycled and null is
      // returned.
      MyLogUtil.e(e.toString());
      BitmapUtils.recycleBitmap(bitmap);
    }
    return null;
  }

  @Override
  public boolean hasTitle() {
    return true;
  }

  /**
   * 两秒内重复点击视为点击过快
   *
   * @return
   */
  public boolean isFastClickInMinute() {
    // lastMinuteClickTime starts at 0, so the first tap always passes. With taps at 10000, 11500
    // and 12100 ms, the second is rejected (a 1500 ms gap) and the time is not updated. The third
    // passes because 12100 - 10000 = 2100.
    long currentTime = System.currentTimeMillis();
    long cur = currentTime - lastMinuteClickTime;
    if (cur >= 2000) {
      lastMinuteClickTime = currentTime;
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void update(Observable o, Object arg) {
    // Any other broadcast value is ignored.
    if (arg instanceof String) {
      if (arg.equals("actionFinishMe")) {
        finishMe();
      }
    }
  }

  /**
   * web页面加载完成后
   */
  private void onWebLoadFinish() {
    mBooLoadFinsh = true;
    getTitleBar().setRightIcon(MyUtil.getDrawable(R.mipmap.ic_refresh)); //刷新
  }

  /**
   * web页面加载中
   */
  private void onWebLoading() {
    mBooLoadFinsh = false;
    getTitleBar().setRightIcon(R.mipmap.ic_close_web); //关闭
  }

  class MyWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      MyLogUtil.i("web onProgressChanged: " + newProgress);
      mProgressBar.setWebProgress(newProgress);//设置进度值
      // At 100, the finish handling runs only while the progress bar is still visible; a report of
      // 100 with the bar hidden is only logged. Below 100, the title bar switches to loading once
      // per load, guarded by mBooShowProgress.
      if (newProgress == 100) {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
          onWebLoadFinish();
          mBooShowProgress = true;
          MyLogUtil.i("web onProgressChanged tip: 100 is 1st");
        } else {
          MyLogUtil.i("web onProgressChanged tip: 100 is 2ed");
        }
      } else if (mBooShowProgress) {
        onWebLoading();
        mBooShowProgress = false;
      }
    }
  }

  private void saveBitmap() {
    // With no bitmap, showSuccess still ends the loading that the click started, and the editor
    // does not open.
    if (mBitmap == null) {
      MyLogUtil.e("bitmap is null !");
      showSuccess();
      return;
    }
    // The bitmap is written to a cache file first, then freed, and only the file path goes to the
    // editor.
    String path = FileHelper.savePicFile(mBitmap, FileHelper.getCacheFile(this)).getAbsolutePath();
    BitmapUtils.recycleBitmap(mBitmap);
    goEdit(path);
  }

  private void goEdit(String path) {
    Intent intent = new Intent();
    // The editor reads the saved file path from the "url" extra.
    intent.putExtra("url", path);
    MyUtil.startNewActivity(intent, PicEditListIndexForWebScreenshotActivity.class);
    showSuccess();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The WebView's cache is cleared before the view is destroyed, since a destroyed view must not
    // be used again.
    BitmapUtils.recycleBitmap(mBitmap);
    if (mBaseWebView != null) {
      mBaseWebView.clearCache(true);
    }
    if (mBaseWebView != null) {
      mBaseWebView.destroy();
    }
    System.gc();
  }
}
