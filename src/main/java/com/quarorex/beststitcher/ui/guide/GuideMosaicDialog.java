/*
 * An XPopup popup that shows the mosaic guide layout. Tapping the view with id temp_layout
 * dismisses it.
 */
package com.quarorex.beststitcher.ui.guide;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.quarorex.beststitcher.R;

public class GuideMosaicDialog extends BasePopupView {

  public GuideMosaicDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    // This listener is the only dismiss path set up here.
    findViewById(R.id.temp_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        dismiss();
      }
    });
  }

  @Override
  protected int getPopupLayoutId() {
    return R.layout.dialog_guide_mosaic;
  }
}
