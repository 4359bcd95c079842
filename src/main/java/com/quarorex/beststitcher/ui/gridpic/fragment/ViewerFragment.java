/*
 * Pages through a list of images at full screen. initViewPager reads the list and the entry
 * position from the arguments, sets an ImageViewerPageAdapter, and keeps the toolbar indicator at
 * "current/total". Each page is a ViewerFragmentItem. Its bitmap comes from the adapter's
 * BitmapCache by path, or on a miss is decoded on a new thread and bound on the UI thread.
 * updateSelectCount sets the number on the first model with a matching id and refreshes all pages.
 * Showing this page calls showPhotoGrid(false) on the activity.
 */
package com.quarorex.beststitcher.ui.gridpic.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseToolBarFragment;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.cache.BitmapCache;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity;
import com.quarorex.beststitcher.ui.gridpic.view.NoExceptionViewPager;
import com.quarorex.beststitcher.ui.gridpic.view.ViewerFragmentItem;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;

import java.util.ArrayList;

public class ViewerFragment extends BaseToolBarFragment {

    NoExceptionViewPager viewPager;

    public PictureActivity activity;

    ImageViewerPageAdapter pageAdapter;

    private ArrayList<ImageModel> images = new ArrayList<ImageModel>();
    /**
     * Zero-based index of the entry page, read from enter_position. It is used for the first title
     * and for setCurrentItem.
     */
    private int currentPosition;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        App.getInstance().getAppComponent().inject(this);

        activity = (PictureActivity) getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_viewer, null);
    }

    @Override
    protected void onShow() {
        super.onShow();

        activity.showPhotoGrid(false);
    }

    public void updateTitle() {
        titleView.setText(R.string.toolbar_title_pic_viewer);
        // The expression runs left to right, so position 0 with five images adds 0 + 1 as ints
        // first and reads "1/5".
        indicatorView.setText(currentPosition + 1 + "/" + images.size());
    }

    public void initViewPager(){
        images.clear();
        // The caller must set image_models and enter_position. A missing enter_position reads as
        // 0, the first page.
        images = (ArrayList<ImageModel>) getArguments().getSerializable("image_models");
        currentPosition = getArguments().getInt("enter_position");

        updateTitle();

        pageAdapter = new ImageViewerPageAdapter();
        viewPager.setAdapter(pageAdapter);
        // Keeps up to four pages on each side of the current one alive, so nearby images are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);

        // Passing false jumps to the entry page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setText(position + 1
                        + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateSelectCount(ImageModel image, int position) {
        for (int i = 0; i < images.size(); i++) {
            // Stops at the first match. Because getItemPosition returns POSITION_NONE, the refresh
            // rebuilds every live page.
            if (images.get(i).getId() == image.getId()) {
                images.get(i).setSelectNum(position);
                viewPager.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }


    /*
    适配类
     */
    public class ImageViewerPageAdapter extends PagerAdapter {

        /**
         * Keyed by image path. It lives as long as this adapter, so each new adapter from
         * initViewPager starts with an empty cache.
         */
        BitmapCache bitmapCache = new BitmapCache();

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so new
            // selection numbers reach pages that were already built.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        private void loadImage(final ViewerFragmentItem item, final ImageModel model, final int position) {
            final Bitmap bitmap;
            //进行内存查找
            bitmap = bitmapCache.get(model.getPath());
            if (bitmap != null) {
                item.bind(model, bitmap, position);
            } else {
                // Taken while attached: the fragment may be detached before the decode ends.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The target size is a third of the screen width and height; on a
                        // 1080x1920 screen that is 360x640.
                        final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(model.getPath(),
                                CommonUtils.getScreenWidth(activity) / 3,
                                CommonUtils.getScreenHeight(activity) / 3);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item.bind(model, bitmap, position);
                                // The cache is written on the UI thread, the same thread on which
                                // loadImage reads it.
                                bitmapCache.put(model.getPath(), bitmap);
                            }
                        });
                    }
                }).start();
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            final ViewerFragmentItem item = new ViewerFragmentItem(getActivity());
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadImage(item, images.get(position), position);

            item.setTag(images.get(position).getId());

            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Searches the container's children for this page object and removes only that one; if
            // none matches, nothing is removed. The cast expects every child to be a
            // ViewerFragmentItem.
            if (view != null) {
                int count = container.getChildCount();
                for (int i = 0; i < count; ++i) {
                    final ViewerFragmentItem item = (ViewerFragmentItem) container.getChildAt(i);
                    if (item == view) {
                        if (item != null)
                            container.removeView(item);
                        return;
                    }
                }
            }
        }

    }

}
