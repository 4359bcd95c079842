/*
 * Callback a crop fragment uses to toggle its loader and deliver the crop result.
 */
package com.quarorex.beststitcher.ui.stitch;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(MyUCropFragment.UCropResult result);
}
