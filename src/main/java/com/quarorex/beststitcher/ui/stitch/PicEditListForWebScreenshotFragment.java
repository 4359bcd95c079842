/*
 * Shows one image file, given as the "url" argument, in a CropImageView. Cropping is asynchronous:
 * cropAndSaveImage asks the view for the crop, and onCropImageComplete receives the result. The
 * cropped bitmap then replaces all of the shared bitmapList. matchLocList becomes one point that
 * spans the bitmap's full height. Finally the optional MyUCropCallback is notified.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import base.listen.MyUCropCallback;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PicEditListForWebScreenshotFragment extends MyBaseFragment implements CropImageView.OnCropImageCompleteListener {
    private CropImageView mCropImageView;
    /**
     * Optional listener that is told when a crop has been stored; it may stay null.
     */
    MyUCropCallback callback;

    public static PicEditListForWebScreenshotFragment newInstance(Bundle args) {
        PicEditListForWebScreenshotFragment fragment = new PicEditListForWebScreenshotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(MyUCropCallback callback) {
        this.callback = callback;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_pic_edit_web_screen;
    }

    @Override
    protected void loadNet() {
    }

    @Override
    protected void onNetReload(View view) {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MyLogUtil.e("zz PicEditListFragment onLazyInitView");
        // With an empty or missing path, the host activity is finished and the view is never set
        // up.
        String path = getArguments().getString("url");
        if (MyComUtil.isEmpty(path)) {
            getActivity().finish();
            MyToastUtils.show("fileAbsolutePath should not null !");
            return;
        }
        mCropImageView = (CropImageView) mRootView.findViewById(R.id.cropImageView);
        mCropImageView.setOnCropImageCompleteListener(this);
        // The image loads asynchronously from a Uri built from the file path.
        mCropImageView.setImageUriAsync(MyUtil.file2Uri(path));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MyLogUtil.e("zz PicEditListFragment onSupportVisible");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from the activity-scoped event bus.
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A crop that gave no bitmap changes nothing and is not reported as finished. Any
        // exception below is only logged, and the callback still fires.
        Bitmap bitmap = result.getBitmap();
        if (bitmap == null) {
            MyLogUtil.e("crop gave no bitmap");
            return;
        }
        try {
            // Both shared lists are emptied so that the cropped bitmap is the only picture left.
            MyApplication.matchLocList.clear();
            MyApplication.bitmapList.clear();
            MyApplication.bitmapList.add(bitmap);
            // One match point from 0 to the bitmap's height, so the single picture is shown whole.
            MatchHelper.Point newPoint = new MatchHelper.Point();
            newPoint.postPoint = MyApplication.bitmapList.get(0).getHeight();
            newPoint.prePoint = 0;
            MyApplication.matchLocList.add(newPoint);
        } catch (Exception e) {
            MyLogUtil.e(e.toString());
        }
        if (callback != null) {
            callback.onCropFinish();
        }
    }

    public void cropAndSaveImage() {
        // mCropImageView is still null before onLazyInitView has run, or when the path was empty,
        // so the request is dropped.
        if (mCropImageView == null) {
            return;
        }
        mCropImageView.getCroppedImageAsync();
    }

}
