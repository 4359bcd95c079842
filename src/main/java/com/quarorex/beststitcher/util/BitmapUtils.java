/*
 * Decodes, scales, crops, mosaics and stitches bitmaps for building a combined image. The scale
 * helpers decode a file, read its EXIF rotation and scale by one side, so the rotated result meets
 * the requested width or height. The cut helpers slice each input bitmap between its paired
 * MatchHelper.Point offsets and return the summed height or width. The combine methods use that
 * sum as the canvas size, draw the slices end to end and, unless isFree, add a watermark at the
 * bottom right. Each point's index must match its bitmap's, and the cut methods clear and refill
 * the output list the caller passes in.
 */
package com.quarorex.beststitcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import base.utils.MyLogUtil;

import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;

import java.io.IOException;
import java.util.List;

public class BitmapUtils {

    /**
     * 获取水印
     * @return
     */
    public static Bitmap getWaterMask(Context context) {
        // Decodes the watermark resource anew on each call; the two combine methods call it once
        // per stitched image.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.pt_watermark);
    }

    /**
     * 获取水印
     *
     * @param context
     * @param ratio
     * @return
     */
    public static Bitmap getWaterMask(Context context, float ratio) {
        // Scales uniformly through the float overload of adjustBitmap; for example, 0.5 halves
        // both sides.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pt_watermark);
        return adjustBitmap(bitmap, ratio);
    }

    /**
     * 以w为参考，调整等比例Bitmap
     * @param path
     * @param needWidth
     * @return
     */
    public static Bitmap compareBitmapBasisWidth(String path, int needWidth) {

        // The EXIF rotation is read first because a 90 or 270 degree photo is stored sideways, so
        // its stored height becomes the displayed width.
        int mRotate = getRotateDegree(path);
        MyLogUtil.i("pic degree: " + mRotate);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opts.inPurgeable = true;
        // decodeFile returns null for an unreadable file. With needWidth 0 that null is returned;
        // otherwise the size lookups below throw NullPointerException.
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);

        /***调整大小****/
        float mRatio = 1;
        float w = 1;
        // A needWidth of 0 returns the decoded bitmap with no resizing and without applying the
        // EXIF rotation.
        if(0 == needWidth){
            return bmp;
        }

        if (mRotate == 90 || mRotate == 270) {
            w = bmp.getHeight();
        } else {
            w = bmp.getWidth();
        }

        // w is a float, so the division is not truncated. Both branches compute the same ratio,
        // and equal widths keep 1. Example: a 3000x4000 file tagged 90 degrees with needWidth 1080
        // gives w = 4000 and a ratio of 0.27.
        if (w < needWidth) {
            mRatio = needWidth / w;// 放大倍数
        } else if (w > needWidth) {
            mRatio = needWidth / w;// 缩小倍数
        }

        // Only a negative needWidth can make the ratio negative.
        if (mRatio < 0) {
            mRatio = 1;
        }

        // Scaling comes before rotation, so the example above becomes 810x1080 and then 1080x810
        // after turning, matching the requested width.
        Matrix matrix = new Matrix();
        matrix.postScale(mRatio, mRatio);
        matrix.postRotate(mRotate);

        // Filtering is on for smoother scaling; the decoded bmp is not recycled here.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * get rotate
     *
     * @param filePath
     * @return
     */
    private static int getRotateDegree(String filePath) {
        // Only the three pure rotations map to degrees. Normal, flipped, transposed or missing
        // tags, and an IOException while reading, all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
        }
        return degree;
    }

    /**
     * 以h为参考,调整合适大小
     * @param path
     * @param needHeight
     * @return
     */
    public static Bitmap compareBitmapBasisHeight(String path, int needHeight) {
        // Mirror of compareBitmapBasisWidth with the sides swapped: for 90 or 270 degrees, the
        // stored width becomes the displayed height.
        int mRotate = getRotateDegree(path);
        MyLogUtil.i("pic degree: " + mRotate);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opts.inPurgeable = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);

        /***调整大小****/
        float mRatio = 1;
        float h = 1;

        if(0 == needHeight){
            return bmp;
        }
        if (mRotate == 90 || mRotate == 270) {
            h = bmp.getWidth();
        } else {
            h = bmp.getHeight();
        }

        // Example: an unrotated 4000x3000 file with needHeight 1920 gives a ratio of 0.64 and a
        // 2560x1920 result.
        if (h < needHeight) {
            mRatio = needHeight / h;// 放大倍数
        } else if (h > needHeight) {
            mRatio = needHeight / h;// 缩小倍数
        }

        if (mRatio < 0) {
            mRatio = 1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(mRatio, mRatio);
        matrix.postRotate(mRotate);

        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

    }

    /**
     * 以w为参考，等比例缩放Bitmap
     * @param bmp
     * @param needWidth
     * @return
     */
    public static Bitmap adjustBitmap(Bitmap bmp, int needWidth) {
        // Scales by width only, with no rotation. An int argument picks this overload and a float
        // picks the ratio overload, so adjustBitmap(bmp, 2) means a 2 px wide target, not double
        // size. Example: a 720 px wide bitmap with needWidth 1080 gives a ratio of 1.5, and
        // needWidth 0 returns the same instance.
        float mRatio = 1;
        float w = 1;
        if(0 == needWidth){
            return bmp;
        }
        w = bmp.getWidth();
        if (w < needWidth) {
            mRatio = needWidth /  w;// 放大倍数
        } else if ( w > needWidth) {
            mRatio = needWidth / w;// 缩小倍数
        }
        if (mRatio < 0) {
            mRatio = 1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(mRatio, mRatio);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * 裁剪底部
     *
     * @param source 源图,被裁剪的图
     * @param cutHeight 裁剪高度
     * @param autoRecycle 是否自动回收
     * @return
     */
    public static Bitmap cropBitmapBottom(Bitmap source, int cutHeight, boolean autoRecycle) {
        // Keeps rows 0 to cutHeight and drops everything below, so cutHeight must be between 1 and
        // the source height or createBitmap throws IllegalArgumentException.
        Log.d("danxx", "cropBitmapBottom before h : " + source.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), cutHeight);
        Log.d("danxx", "cropBitmapBottom after h : " + bitmap.getHeight());
        // createBitmap can return the source itself when the region covers all of it, so the
        // source is recycled only when a different bitmap came back; recycling it otherwise would
        // destroy the result.
        if (autoRecycle && source != null && !source.equals(bitmap) && !source.isRecycled()) {
            recycleBitmap(source);
        }
        return bitmap;
    }

    /**
     * 调整Bitmap，直接返回需要调整的大小
     * @param bmp           源Bitmap
     * @param needWidth     需要的宽度
     * */
    public static float adjustBitmapToGetScale(Bitmap bmp, int needWidth) {
        // Same ratio as adjustBitmap(Bitmap, int), but no bitmap is created; needWidth 0 yields 1.
        // Example: a 1440 px wide bitmap with needWidth 1080 gives 0.75.
        float mRatio = 1;
        float w = 1;
        if(0 == needWidth){
            return mRatio;
        }
        w = bmp.getWidth();
        if (w < needWidth) {
            mRatio = needWidth/  w;// 放大倍数
        } else if ( w > needWidth) {
            mRatio = needWidth / w;// 缩小倍数
        }
        if (mRatio < 0) {
            mRatio = 1;
        }
        return mRatio;
    }

    public static Bitmap adjustBitmap(Bitmap bmp, float ratio) {
        // ratio is not checked; at 1 the call may return the source instance instead of a copy.
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * 根据预期的宽高获得bitmap
     * @param path Bitmap源文件路径
     * @param reqWidth 预期宽度
     * @param reqHeight 预期高度
     * @return 指定宽高的Bitmap
     * */
    public static Bitmap compareBitmap(String path, int reqWidth, int reqHeight) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opts.inPurgeable = true;

        // The first decode is used only for the outWidth and outHeight it fills in; the second
        // decode applies the computed inSampleSize.
        BitmapFactory.decodeFile(path, opts);
        // 获取原始图片尺寸
        int oriW = opts.outWidth;
        int oriH = opts.outHeight;
        // 获取压缩比例
        int i = 0;
        // The sample factor divides the longer side by its requested bound with integer division.
        // Example: 4000x3000 with 1000x1000 requested gives i = 4, which decodes to about
        // 1000x750. A request size of 0 that reaches a division throws ArithmeticException.
        if ((oriW > oriH && oriW > reqWidth)) {
            i = oriW / reqWidth;
        } else if ((oriW < oriH && oriH > reqHeight)) {
            i = oriH / reqHeight;
        } else {
            // Square images, and images already inside the bounds, divide the height by the
            // smaller requested side. Example: 800x800 with 1080x1920 gives 800 / 1080 = 0, which
            // BitmapFactory treats as no subsampling.
            if (reqWidth < reqHeight) {
                i = oriH / reqWidth;
            } else {
                i = oriH / reqHeight;
            }
        }
        // Only negative request sizes can make i negative.
        if (i < 0) {
            i = 1;
        }
        opts.inSampleSize = i;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 安比例调整图片
     *
     * @param bitmap
     * @param dst_w
     * @param dst_h
     * @return
     */
    public Bitmap compareBitmap(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        // The bitmap is fitted inside dst_w x dst_h with its aspect ratio kept, by comparing cross
        // products: a larger src_w*dst_h means the source is relatively wider, so the height
        // shrinks. Example: 2000x1000 into 500x500 gives i = 1,000,000 and j = 500,000, so dst_h =
        // 250 and the result is 500x250.
        double i = src_w * dst_h;
        double j = src_h * dst_w;
        if (i > j) {
            dst_h = (int) (j / src_w);
        } else if (i < j) {
            dst_w = (int) (i / src_h);
        }

        // When the fitted box is larger than the source on both sides, the source size is kept, so
        // the bitmap is not enlarged.
        if (dst_w > src_w && dst_h > src_h) {
            dst_w = src_w;
            dst_h = src_h;
        }
        Matrix matrix = new Matrix();
        matrix.reset();
        // Separate x and y factors absorb the int truncation of the fitted dst_w or dst_h.
        float bitScale = (float) dst_w / (float) src_w;
        float bitScale2 = (float) dst_h / (float) src_h;
        matrix.postScale(bitScale, bitScale2);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }

    public static void recycleBitmap(List<Bitmap> bitmapList) {
        // Entries that are already recycled are skipped, then the list is cleared so no recycled
        // bitmap stays reachable through it.
        for (Bitmap bitmap : bitmapList) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapList.clear();
    }

    /**
     * 回收单张Bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and an exception from recycle is logged instead of thrown.
        if (null == bitmap) {
            return;
        }
        try {
            bitmap.recycle();
        } catch (Exception e) {
            MyLogUtil.e(e.toString());
        }
    }


    /**
     * 按比较裁剪垂直图片
     */
    public static int cutBitmap(List<MatchHelper.Point> pointList, List<Bitmap> bitmapList,
                                 List<Bitmap> cutBitmapList) {
        // The output list is cleared first so its indexes line up with bitmapList; pointList needs
        // at least as many entries.
        cutBitmapList.clear();
        int totalHeight = 0;
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bit = bitmapList.get(i);
            MatchHelper.Point point = pointList.get(i);
            Bitmap bitmap;
            // When postPoint is above prePoint, the slice keeps rows prePoint to postPoint;
            // otherwise, including equal values, it runs from prePoint to the bottom. Example: a
            // 2000-tall image with prePoint 300 and postPoint 1500 gives a 1200-tall slice, and
            // postPoint 0 gives a 1700-tall one.
            if(point.prePoint < point.postPoint) {
                bitmap = Bitmap.createBitmap(bit, 0, point.prePoint, bit.getWidth(),
                        point.postPoint - point.prePoint, null, false);
            }else{
                bitmap = Bitmap.createBitmap(bit, 0, point.prePoint, bit.getWidth(),
                        bit.getHeight()-point.prePoint, null, false);
            }
            cutBitmapList.add(bitmap);
            // The summed height is what combineImage expects as totalHeight.
            totalHeight += bitmap.getHeight();
        }
        return totalHeight;
    }

    /**
     * 按比较裁剪水平图片
     */
    public static int cutBitmapForHor(List<MatchHelper.Point> pointList, List<Bitmap> bitmapList,
                                       List<Bitmap> cutBitmapList) {
        // Horizontal counterpart of cutBitmap: prePoint and postPoint are x offsets, slices keep
        // the full height, and the summed width sizes the canvas in getResultPicForHor.
        cutBitmapList.clear();
        int totalWidth = 0;
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bit = bitmapList.get(i);
            MatchHelper.Point point = pointList.get(i);
            Bitmap bitmap;
            if(point.prePoint < point.postPoint) {
                bitmap = Bitmap.createBitmap(bit, point.prePoint, 0,
                        point.postPoint - point.prePoint, bit.getHeight(), null, false);
            }else{
                bitmap = Bitmap.createBitmap(bit, point.prePoint, 0,
                        bit.getWidth()-point.prePoint, bit.getHeight(), null, false);
            }
            cutBitmapList.add(bitmap);
            totalWidth += bitmap.getWidth();
        }
        return totalWidth;
    }
    /**
     * 按比较裁剪水平图片
     */
    public static int cutBitmapForHorNew(int height, List<MatchHelper.Point> pointList, List<Bitmap> bitmapList,
                                       List<Bitmap> cutBitmapList) {
        cutBitmapList.clear();
        Bitmap orBitmap = null;
        Bitmap bitmap = null;
        Matrix matrix = null;
        int totalWidth = 0;
        for (int i = 0; i < bitmapList.size(); i++) {
            orBitmap = bitmapList.get(i);
            MatchHelper.Point point = pointList.get(i);
            float ratio = 1;
            // The condition is just a height mismatch. The crop rectangle stays in source
            // coordinates and the matrix then scales it, so the returned widths are scaled widths.
            // Example: a 1500-tall source with height 1000 gives a ratio of about 0.667, so a 600
            // px wide slice comes out about 400x1000.
            if (orBitmap.getHeight() < height || orBitmap.getHeight() > height) {
                ratio = (float) height / orBitmap.getHeight();// 缩放倍数
            }
            if (ratio < 0) {
                ratio = 1;
            }
            matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            // Unlike cutBitmap, there is no fallback when postPoint is at or below prePoint; a
            // width that is not positive makes createBitmap throw.
            bitmap = Bitmap.createBitmap(orBitmap, point.prePoint, 0,
                    point.postPoint-point.prePoint, orBitmap.getHeight(), matrix, false);

            cutBitmapList.add(bitmap);
            totalWidth += bitmap.getWidth();
        }
        return totalWidth;
    }

    /**
     * 按比较裁剪垂直图片
     *
     */
    public static Bitmap cutBitmap(MatchHelper.Point point, Bitmap bitmap) {
        Bitmap bmp2;
        // Same slice rule as the list version of cutBitmap, applied to one bitmap.
        if(point.prePoint < point.postPoint) {
            bmp2 = Bitmap.createBitmap(bitmap, 0, point.prePoint, bitmap.getWidth(),
                    point.postPoint - point.prePoint, null, false);
        }else{
            bmp2 = Bitmap.createBitmap(bitmap, 0, point.prePoint, bitmap.getWidth(),
                    bitmap.getHeight()-point.prePoint, null, false);
        }
        return bmp2;
    }

    public static Bitmap getGridMosaic(Bitmap origin, int width, int height, int mosaicLevel) {
        if (origin == null || origin.isRecycled()) {
            MyLogUtil.i("getGridMosaic originBitmap is null or isRecycled()");
            return null;
        }
        // width and height set the output size and also bound the pixels sampled from origin, so
        // origin must be at least that large or getPixel throws.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap pic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pic);
        // Cells are mosaicLevel pixels square, and the counts round up so the last row and column
        // cover the remainder. Example: width 100 with mosaicLevel 30 gives 4 columns, the last
        // spanning 90 to 100.
        int gridCount = (int) Math.ceil(width * 1f / mosaicLevel);
        int gridRowCount = (int) Math.ceil(height * 1f / mosaicLevel);
        int left, top, right, bottom;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int x = 0; x < gridCount; x++) {
            for (int y = 0; y < gridRowCount; y++) {
                left = x * mosaicLevel;
                top = y * mosaicLevel;

                right = left + mosaicLevel;
                if (right > width) {
                    right = width;
                }
                bottom = top + mosaicLevel;
                if (bottom > height) {
                    bottom = height;
                }
                // The longer side of a clipped cell sets the sample count; getAveColor clamps any
                // sample that runs past the edge.
                int len = Math.max(right - left, bottom - top);
                int color = getAveColor(origin, len, left, top, width, height);
                Rect rect = new Rect(left, top, right, bottom);
                paint.setColor(color);
                canvas.drawRect(rect, paint);
            }
        }
        canvas.save();
        return pic;
    }

    /**
     * 计算指定区间的平均值
     *
     * @param originBitmap
     * @param length       要计算的长度
     * @param ox
     * @param oy
     * @return
     */
    private static int getAveColor(Bitmap originBitmap, int length, int ox, int oy, int width, int height) {
        int R, G, B;
        int rSum = 0, gSum = 0, bSum = 0;
        for (int i = 0; i < length; i++) {
            // Only the diagonal from (ox, oy) is sampled, one pixel per step, not the whole cell;
            // points past the edge stick to the last column or row. Example: a 30x10 cell at the
            // bottom edge takes 30 samples, the last 21 of them on the bottom row.
            int pixelX = ox + i, pixelY = oy + i;
            if (pixelX > width - 1) {
                pixelX = width - 1;
            }
            if (pixelY > height - 1) {
                pixelY = height - 1;
            }
            int mPixel = originBitmap.getPixel(pixelX, pixelY);
            // Alpha is dropped. Each channel is summed and then averaged with integer division,
            // and Color.rgb makes the result fully opaque.
            R = (mPixel & 0xff0000) >> 16;
            G = (mPixel & 0xff00) >> 8;
            B = mPixel & 0xff;
            rSum += R;
            gSum += G;
            bSum += B;
        }
        int rAve = rSum / length, gAve = gSum / length, bAve = bSum / length;
        return Color.rgb(rAve, gAve, bAve);
    }


    public static Bitmap combineImage(int width, int totalHeight, List<Bitmap> bitmapList,
                                  boolean isFree) {
        /**
         * 生成并绘制图片
         */
        Bitmap resultBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        // The canvas is width x totalHeight. totalHeight should be the sum from cutBitmap, because
        // drawSrc stacks slices at their own heights: anything past the bottom is clipped, and a
        // shortfall leaves transparent rows.
        Canvas canvas = new Canvas(resultBitmap);
        drawSrc(canvas,width, 0 ,bitmapList);
        /*添加水印*/
        if (!isFree) {
            Bitmap bitmapMask = getWaterMask(MyApplication.getInstance());
            int paddingRight = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.watermask_pading_right);
            int paddingBottom = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.watermask_pading_bottom);

            // The watermark is drawn at its natural size, with its bottom-right corner
            // paddingRight and paddingBottom inside the canvas corner.
            canvas.drawBitmap(bitmapMask, resultBitmap.getWidth() - bitmapMask.getWidth() - paddingRight, resultBitmap.getHeight() - bitmapMask.getHeight() - paddingBottom, null);
        }

        return resultBitmap;
    }

    private static void drawSrc(Canvas canvas,int width, int offSet,List<Bitmap> bitmapList) {
        // A null or empty list draws nothing and leaves the canvas transparent.
        if (null == bitmapList || bitmapList.size() <= 0) {
            return;
        }

        int lastY = 0;

        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i);
            int currentHeight = bitmap.getHeight();

            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = bitmap.getWidth();
            src.bottom = src.top + currentHeight;

            // Each slice keeps its own height but is stretched between offSet and width minus
            // offSet, so slices of another width are resized horizontally.
            Rect dst = new Rect();
            dst.left = offSet;
            dst.top = lastY;
            dst.right = width - offSet;
            dst.bottom = dst.top + currentHeight;

            canvas.drawBitmap(bitmap, src, dst, null);

            // lastY advances by the slice height, so the slices are laid end to end with no gap.
            lastY += dst.bottom - dst.top;

        }

    }


    public static Bitmap getResultPicForHor(int totalWidth, int height, List<Bitmap> bitmapList,
                                          boolean isFree) {
        // The canvas is totalWidth x height, with totalWidth coming from cutBitmapForHor or
        // cutBitmapForHorNew; the watermark is placed the same way as in combineImage.
        Bitmap resultBitmap = Bitmap.createBitmap(totalWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        drawSrcForHor(canvas, 0, height, bitmapList);
        /*添加水印*/
        if (!isFree) {
            Bitmap bitmapMask = getWaterMask(MyApplication.getInstance());
            int paddingRight = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.watermask_pading_right);
            int paddingBottom = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.watermask_pading_bottom);

            canvas.drawBitmap(bitmapMask, resultBitmap.getWidth() - bitmapMask.getWidth() - paddingRight,
                    resultBitmap.getHeight() - bitmapMask.getHeight() - paddingBottom, null);
        }

        return resultBitmap;
    }

    private static void drawSrcForHor(Canvas canvas, int top, int height, List<Bitmap> bitmapList) {
        int lastX = 0;

        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i);
            int currentWidth = bitmap.getWidth();

            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = bitmap.getWidth();
            src.bottom = bitmap.getHeight();

            Rect dst = new Rect();
            dst.left = lastX;
            dst.top = top;
            dst.right = dst.left + currentWidth;
            // With top 0, as getResultPicForHor passes it, each slice keeps its width but is
            // stretched to the full height.
            dst.bottom = height - top;

            canvas.drawBitmap(bitmap, src, dst, null);

            lastX += dst.right - dst.left;

        }

    }


    /**
     * 从文件解码bitmap
     * @param path Bitmap源文件路径
     * @return 解码得到的Bitmap
     * */
    public static Bitmap compareBitmap(String path) {

        // A plain ARGB_4444 decode with no scaling or EXIF rotation; it returns null when the file
        // cannot be decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opts.inPurgeable = true;
        return BitmapFactory.decodeFile(path, opts);
    }
}
