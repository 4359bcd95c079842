/*
 * Implements PictureSelector's image loading with Glide through one shared engine from
 * createGlideEngine. Grid cells and album covers load fixed-size, center-cropped thumbnails; album
 * covers also get rounded corners. Both preview overloads go to loadPreview, which loads a bitmap
 * and shows it either in the plain ImageView or, when MediaUtils judges it long, in the
 * sub-sampling view. Visibility of the two preview views is toggled on every result, so one view
 * is always hidden.
 */
package com.quarorex.beststitcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector image loading done with Glide: thumbnails for the grid and the album list,
 * GIFs, and the preview, where very long pictures go to the sub-sampling view so they stay sharp.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Pixel size passed to override for grid cells, so Glide decodes a 200x200 thumbnail instead
     * of the full picture.
     */
    private static final int GRID_SIZE = 200;
    /**
     * Album cover size before sizeMultiplier halves it.
     */
    private static final int FOLDER_SIZE = 180;
    /**
     * Corner radius in dp, turned into pixels in loadFolderImage.
     */
    private static final float FOLDER_CORNER_DP = 8f;

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Plain load with no size override, so Glide sizes the image to the view.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Same preview path as the four-argument overload, but with loading callbacks.
        loadPreview(context, url, imageView, longImageView, callback);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        // Passes a null callback, which every callback use in loadPreview checks for.
        loadPreview(context, url, imageView, longImageView, null);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Density turns dp into pixels, e.g. 8 dp at density 3 gives a 24 px radius.
        final float radius = FOLDER_CORNER_DP * context.getResources().getDisplayMetrics().density;
        // override(180, 180) with sizeMultiplier(0.5f) makes Glide request about a 90x90 bitmap.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(FOLDER_SIZE, FOLDER_SIZE)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // view is the target's ImageView, and the rounded drawable is built from
                        // the decoded bitmap.
                        RoundedBitmapDrawable rounded =
                                RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        rounded.setCornerRadius(radius);
                        view.setImageDrawable(rounded);
                    }
                });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(url)
                .override(GRID_SIZE, GRID_SIZE)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }

    /**
     * Preview: a long picture is shown in longImageView (zoomable, tiles decoded on demand),
     * any other picture in imageView; the callback hears when loading starts and ends.
     */
    private void loadPreview(Context context, String url, ImageView imageView,
                             final SubsamplingScaleImageView longImageView,
                             final OnImageCompleteCallback callback) {
        // Loaded as a Bitmap so its width and height can be measured before choosing a view.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // super shows the placeholder, then the caller is told loading began.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure only the loading indicator is hidden; neither view's
                        // visibility changes.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Loading is hidden before the null check, so the indicator is cleared
                        // even when no bitmap arrives.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource == null) {
                            return;
                        }
                        // Without a longImageView, isLong is false and every picture goes to the
                        // plain view.
                        boolean isLong = longImageView != null
                                && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        // Guarded because longImageView may be null.
                        if (longImageView != null) {
                            longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                        }
                        // The plain view is hidden only for long pictures, so exactly one of the
                        // two is visible.
                        view.setVisibility(isLong ? View.GONE : View.VISIBLE);
                        if (isLong) {
                            // The long view is reconfigured on each load because the same view may
                            // be reused between previews.
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                            // The state sets scale 0, center point (0, 0) and orientation 0, so
                            // the view starts at its own minimum scale from the top-left.
                            // cachedBitmap hands over the Glide-loaded bitmap without re-decoding
                            // the file.
                            longImageView.setImage(ImageSource.cachedBitmap(resource),
                                    new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            // Short and ordinary pictures are shown as the plain bitmap.
                            view.setImageBitmap(resource);
                        }
                    }
                });
    }
}
