package com.quarorex.beststitcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import base.utils.MyLogUtil;

import com.quarorex.beststitcher.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where pictures go: finished stitches under the app's external Pictures folder (one sub-folder
 * per mode, e.g. LongPic, Horizontal, Subtitle, Web) and web screenshots in the cache folder.
 * Pictures are written as JPEG files with a time-stamped name.
 */
public class FileHelper {

    /** The root folder of saved stitches. */
    public static File getStitchFile() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    /** The folder of saved stitches of one mode, e.g. "LongPic". */
    public static File getStitchFile(String sub) {
        File dir = new File(getStitchFile(), sub);
        dir.mkdirs();
        return dir;
    }

    /** The folder for intermediate pictures (web page captures). */
    public static File getCacheFile(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "screenshot");
        dir.mkdirs();
        return dir;
    }

    /** Writes the picture into dir and tells the media scanner; null when nothing was written. */
    public static File savePicFile(Context context, Bitmap bitmap, File dir) {
        File file = savePicFile(bitmap, dir);
        if (file != null && context != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        return file;
    }

    /** Writes the picture into dir; null when the bitmap is missing or writing fails. */
    public static File savePicFile(Bitmap bitmap, File dir) {
        if (bitmap == null || bitmap.isRecycled() || dir == null) {
            MyLogUtil.e("savePicFile: nothing to save");
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            MyLogUtil.e("savePicFile: cannot create " + dir);
            return null;
        }
        String name = "stitch_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("compress failed");
            }
            out.flush();
            return file;
        } catch (IOException e) {
            MyLogUtil.e("savePicFile: " + e);
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
