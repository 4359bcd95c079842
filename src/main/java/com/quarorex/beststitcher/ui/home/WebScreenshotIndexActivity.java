/*
 * Entry screen for web capture. The user types a URL, or pastes one from the clipboard, and opens
 * it in WebScreenshotActivity through the "BaseWebViewUrl" extra. Each onResume re-reads the
 * clipboard; a web address there is offered in a ClipboardDialog unless it matches
 * CommonPrefs.mLastContent, which is set both when the dialog reports success and when a URL is
 * opened. On entry the screen empties MyApplication's shared image lists, registers for the
 * "actionFinishMe" broadcast and, for users whose status is false, loads a banner ad that
 * onDestroy closes.
 */
package com.quarorex.beststitcher.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import base.BaseManager;
import base.BaseResultListen;
import base.ui.MyBaseActivity;
import base.utils.CommonPrefs;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;

import com.lxj.xpopup.XPopup;
import com.ruffian.library.widget.RTextView;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.web.ClipboardDialog;
import com.quarorex.beststitcher.ui.web.WebViewTitleActivity;
import com.quarorex.beststitcher.util.pref.AdBannerHelp;
import com.quarorex.beststitcher.util.pref.ClipBoardUtil;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.Observable;
import java.util.Observer;

public class WebScreenshotIndexActivity extends MyBaseActivity implements View.OnClickListener, Observer {
  private AppCompatEditText mEdContent;
  private RTextView mTvOpenWeb;
  /**
   * get Clipboard Data
   */
  private String mPaste = "";
  private AppCompatTextView mTvPaste;
  private ClipboardDialog mClipboardDialog;
  /**
   * Timestamp for the 2-second tap debounce on the open button; 0 lets the first tap through.
   */
  private long lastMinuteClickTime;
  private AdBannerHelp mCsjBannerHelp;
  private FrameLayout mExpressContainer;
  private XPopup.Builder mXPopupBuilder;
  private AppCompatTextView mTvClear;

  @Override
  protected int initContentView() {
    return R.layout.activity_screenshot_web_index;
  }

  @Override
  protected String getTitleCenter() {
    return getString(R.string.pt_stitch_btn_web);
  }

  @Override
  protected void onTitleRightClick() {
    super.onTitleRightClick();
    // This channel shows no help icon and opens no help page.
    if (MyUtil.isChannelGoogle()) {
      return;
    }
    final Intent intent = new Intent();
    intent.putExtra("titleNameCenter", "常用网址获取方法");
    intent.putExtra("BaseWebViewUrl", "https://m.app.example/faq/url");
    MyUtil.startNewActivity(intent, WebViewTitleActivity.class);
  }

  @Override
  protected void initUI() {
    if (!MyUtil.isChannelGoogle()) {
      getTitleBar().setRightIcon(R.mipmap.ic_help);
    }
    whiteStatusBar();
    mExpressContainer = findViewById(R.id.express_container);
    mTvOpenWeb = findViewById(R.id.tv_open_web);
    mTvOpenWeb.setOnClickListener(this);
    mTvPaste = findViewById(R.id.tv_paste);
    mTvPaste.setOnClickListener(this);
    mTvClear = findViewById(R.id.tv_clear);
    mTvClear.setOnClickListener(this);
    mEdContent = findViewById(R.id.ed_content);
    initEdittext();
  }

  @Override
  protected void initData() {
    // These shared static lists are emptied so a new capture session does not inherit images from
    // an earlier one.
    MyApplication.extraImageList.clear();
    MyApplication.matchLocList.clear();
    MyApplication.bitmapList.clear();
    BaseManager.getInstance().addObserver(this);
    if (!MyUtil.getUserStatus()) {
      (mCsjBannerHelp = new AdBannerHelp(this, mExpressContainer)).loadExpressAd(false, "YOUR_CSJ_AD_SLOT_ID");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The clipboard is read on every return to the screen, so text copied in another app is picked
    // up.
    getClipboardData();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The dialog is dismissed on pause; onResume reads the clipboard again and may show it again.
    if (mClipboardDialog != null) {
      mClipboardDialog.dismiss();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mCsjBannerHelp != null) {
      mCsjBannerHelp.close();
    }
  }

  /**
   * 读取剪贴板内容，是网址时弹窗提示
   */
  private void getClipboardData() {
    // Posting to the decor view defers the read to a later message on the UI thread, after
    // onResume has returned.
    getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        mPaste = ClipBoardUtil.getInstance().getPaste();
        MyLogUtil.i("user paste length: " + (mPaste == null ? 0 : mPaste.length()));
        setEnableBtnOpenWeb(mPaste);
        if (MyComUtil.isEmpty(mPaste)) {
          mTvPaste.setVisibility(View.INVISIBLE);
          return;
        } else {
          mTvPaste.setVisibility(View.VISIBLE);
        }
        if (MyComUtil.isHttp(mPaste)) {
          // The same address is not offered twice once it was accepted or opened.
          if (mPaste.equals(CommonPrefs.mLastContent)) {
            return;
          }
          // The builder and dialog are created once and reused; only the content changes on each
          // show.
          if (mClipboardDialog == null) {
            mXPopupBuilder = new XPopup.Builder(WebScreenshotIndexActivity.this)
                .hasShadowBg(true);
            mClipboardDialog = new ClipboardDialog(
                WebScreenshotIndexActivity.this,
                new BaseResultListen() {
                  @Override
                  public void success(final Object obj) {
                    CommonPrefs.mLastContent = mPaste;
                  }

                  @Override
                  public void error(final String error) {
                  }
                });
          }
          mClipboardDialog.setContent(mPaste);
          mXPopupBuilder.asCustom(mClipboardDialog).show();
        }
      }
    });
  }

  /**
   * 设置
   * 可点击 || 不可点击
   *
   * @param paste
   */
  private void setEnableBtnOpenWeb(final String paste) {
    // Only the background colour changes, and the button stays clickable. It is grey when both the
    // clipboard and the input are empty, and blue otherwise. onClick still rejects empty input.
    if (MyComUtil.isEmpty(paste) && MyComUtil.isEmpty(mEdContent.getText().toString())) {
      mTvOpenWeb.getHelper().setBackgroundColorNormal(MyUtil.getColor(R.color.grey_CCCCCC));
    } else {
      mTvOpenWeb.getHelper().setBackgroundColorNormal(MyUtil.getColor(R.color.blue_00B0FF));
    }
  }

  private void initEdittext() {
    mEdContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The colour is re-checked on every edit, using the last clipboard value.
        setEnableBtnOpenWeb(mPaste);
        if (s.toString().trim().length() > 0) {
          mTvClear.setVisibility(View.VISIBLE);
        } else {
          mTvClear.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // 触摸时禁止父布局拦截事件，抬起时恢复
    mEdContent.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down, the parent may not intercept, so the text field can scroll
        // inside a scrolling layout. Lifting the finger gives control back to the parent.
        // Returning false leaves normal EditText handling in place.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          v.getParent().requestDisallowInterceptTouchEvent(false);
        } else {
          v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
      }
    });
  }

  /**
   * 内容是否可垂直滚动
   *
   * @param view
   * @return
   */
  public static boolean canVerticalScroll(EditText view) {
    // The range is the text layout height minus the visible area, which is the view height without
    // compound paddings. With a layout of 500, a view of 300 and paddings of 20 and 20, the range
    // is 240, and scrollY 0 gives true. With a layout of 200, the range is -60 and scrollY 0 gives
    // false.
    int scrollY = view.getScrollY();
    int scrollRange = view.getLayout().getHeight() - (view.getHeight()
        - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
    return (scrollRange != 0) && ((scrollY > 0) || (scrollY < scrollRange - 1));
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.tv_open_web:
        // The 2-second debounce stops a double tap from opening two web screens.
        if (isFastClickInMinute()) {
          return;
        }
        String content = mEdContent.getText().toString().trim();
        if (MyComUtil.isEmpty(content)) {
          return;
        }
        if (!MyComUtil.isHttp(content)) {
          content = "http://" + content;
        }
        // Remembering the opened address keeps the clipboard dialog from offering it again.
        CommonPrefs.mLastContent = content;
        Intent intent = new Intent();
        intent.putExtra("BaseWebViewUrl", content);
        MyUtil.startNewActivity(intent, WebScreenshotActivity.class);
        break;
      case R.id.tv_paste:
        // Focus is requested first so the insert goes to a cursor position in this field.
        reqEditFocus(mEdContent);
        insertText(mEdContent, mPaste);
        break;
      case R.id.tv_clear:
        mEdContent.setText("");
        break;
      default:
        break;
    }
  }

  /**
   * 两秒内重复点击视为点击过快
   *
   * @return
   */
  public boolean isFastClickInMinute() {
    // Same debounce as in WebScreenshotActivity: a tap less than 2000 ms after the last accepted
    // tap is rejected and does not move the timestamp.
    long currentTime = System.currentTimeMillis();
    long cur = currentTime - lastMinuteClickTime;
    if (cur >= 2000) {
      lastMinuteClickTime = currentTime;
      return false;
    } else {
      return true;
    }
  }


  /**
   * 获取光标所在位置
   *
   * @param editText
   * @return
   */
  private int getEditTextCursorIndex(EditText editText) {
    return editText.getSelectionStart();
  }

  /**
   * 请求编辑焦点
   *
   * @param editText
   */
  private void reqEditFocus(EditText editText) {
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
  }

  /**
   * 在光标处插入文本，并将光标移到插入内容之后
   *
   * @param editText
   * @param message
   */
  private void insertText(EditText editText, String message) {
    try {
      // An empty or null clipboard inserts nothing.
      if (TextUtils.isEmpty(message)) {
        return;
      }
      // The text goes in at the selection start, and the cursor then moves past it. For "abcd"
      // with the cursor at 2, pasting "xyz" gives "abxyzcd" with the cursor at 5. Any exception is
      // logged and swallowed.
      int cursorStart = getEditTextCursorIndex(editText);
      editText.getText().insert(cursorStart, message);
      int textLength = editText.length();
      int pasteLength = message.length();
      if (pasteLength > 0 && pasteLength <= textLength) {
        editText.setSelection(cursorStart + pasteLength);
      }
    } catch (Exception e) {
      e.printStackTrace();
      MyLogUtil.e(e.getMessage());
    }
  }

  @Override
  public void update(Observable o, Object arg) {
    if (arg instanceof String) {
      // The "actionFinishMe" broadcast closes this screen.
      if (arg.equals("actionFinishMe")) {
        finishMe();
      }
    }
  }

}
