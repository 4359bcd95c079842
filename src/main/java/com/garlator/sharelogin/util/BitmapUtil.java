package com.garlator.sharelogin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static Bitmap getBitmapFromUrl(Context context, String url) {
        Bitmap bmpLogo = null;
        try {
            // The "http" prefix also matches https URLs.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                URL imgUrl = new URL(url);
                InputStream bii = imgUrl.openStream();
                bmpLogo = BitmapFactory.decodeStream(bii);
                bii.close();
            } else if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
                bmpLogo = BitmapFactory.decodeFile(url.substring("file://".length()));
            } else if (!TextUtils.isEmpty(url) && url.startsWith("drawable://")) {
                int id = Integer.parseInt(url.substring("drawable://".length()));
                bmpLogo = BitmapFactory.decodeResource(context.getResources(), id);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpLogo;
    }

    public static byte[] getBytesFromUrl(Context context, String url) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        InputStream in = null;
        byte[] byteArray = null;
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                URL imgUrl = new URL(url);
                in = imgUrl.openStream();
            } else if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
                in = new FileInputStream(url.substring("file://".length()));
            } else if (!TextUtils.isEmpty(url) && url.startsWith("drawable://")) {
                int id = Integer.parseInt(url.substring("drawable://".length()));
                TypedValue value = new TypedValue();
                in = context.getResources().openRawResource(id, value);
            }
            // When no scheme matched, in stays null and the method returns null.
            if (in != null) {
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                // Assigned only after the whole stream has been read, so a read that fails midway
                // still yields null rather than partial bytes.
                byteArray = outStream.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return byteArray;
    }

    /**
     * max is in KB. The first pass scales by the square root of the size ratio, because encoded
     * size roughly follows pixel area. For a 400 KB encoding with max 100, rate =
     * sqrt(102400/409600) = 0.5, which halves width and height.
     */
    public static byte[] compress(byte[] data, int max) {
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rawBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos); //质量压缩方法，把压缩后的数据存放到baos中
        float imgSize = baos.toByteArray().length;
        float maxImgSize = max * 1024;
        float rate = (float) Math.sqrt((maxImgSize / imgSize));
        Matrix matrix = new Matrix();
        matrix.setScale(rate, rate);
        Bitmap bitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos); //质量压缩方法，把压缩后的数据存放到baos中
        // JPEG size is not exactly proportional to area, so the loop keeps shrinking until the
        // limit holds. Each pass scales both sides by 0.9, which cuts the area to 0.81 of the
        // previous one.
        while (baos.toByteArray().length > maxImgSize) {
            System.out.println(baos.toByteArray().length);
            // 图片尺寸每次缩小到 0.9 倍
            matrix.setScale(0.9f, 0.9f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        }
        return baos.toByteArray();
    }

    public static byte[] bmpToByteArray(final Bitmap sourceBmp) {
        if (sourceBmp == null) return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 50;
        sourceBmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        byte[] bytes = output.toByteArray();
        // Integer division means the loop continues while the size is 33 KB or more. 33791 bytes
        // gives 32 and stops. Quality steps through 50, 40, 30, 20 and 10.
        while (bytes.length / 1024 > 32) {
            quality = quality - 10;
            // At quality 10 the last encoding is kept.
            if (quality <= 0) {
                break;
            }
            output.reset();
            sourceBmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            bytes = output.toByteArray();
        }
        return output.toByteArray();
    }

    /**
     * The parameter order is height before width.
     */
    public static Bitmap scaleCenterCrop(byte[] data, int h, int w) {
        Bitmap sourceBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        int imgSourceWidth = sourceBmp.getWidth();
        int imgSourceHeight = sourceBmp.getHeight();
        // Taking the larger ratio makes the scaled image cover both target sides, and the overflow
        // is cropped equally on each side. For a 200x100 source into 100x100, the ratio is
        // max(0.5, 1.0) = 1.0 and translateX is -50, so 50 px are cut from the left and the right.
        float cropRatio = Math.max(w / (float) imgSourceWidth, h / (float) imgSourceHeight);
        float totalCropScaleW = imgSourceWidth * cropRatio;
        float totalCropScaleH = imgSourceHeight * cropRatio;
        float translateX = (w - totalCropScaleW) / 2;
        float translateY = (h - totalCropScaleH) / 2;
        RectF dstRect = new RectF(translateX, translateY, totalCropScaleW + translateX, totalCropScaleH + translateY);
        // RGB_565 has no alpha channel, so the result is always opaque.
        Bitmap targetBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(targetBmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(sourceBmp, null, dstRect, paint);
        return targetBmp;
    }
}
