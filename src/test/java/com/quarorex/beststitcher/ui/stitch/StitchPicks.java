package com.quarorex.beststitcher.ui.stitch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: pictures made as PNG files and handed to the app as the picker's picks. */
final class StitchPicks {

    private StitchPicks() {
    }

    /** Paints rects {left, top, right, bottom, colour} on a w x h picture. */
    static Bitmap picture(int w, int h, int[]... rects) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        for (int[] r : rects) {
            p.setColor(r[4]);
            c.drawRect(r[0], r[1], r[2], r[3], p);
        }
        return b;
    }

    /** Clicks a stitch button on the main screen and picks the pictures in the picker; returns the editor. */
    static Activity pick(int button, Bitmap... pictures) throws Exception {
        MyUtil.getInstance().setAllowPrivacyPolicy(true);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        AppDriver.idle();
        AppDriver.click(main, button);
        AppDriver.followNext(); // PictureActivityNew, which opens the library's gallery (not run here)
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        List<LocalMedia> picks = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            File file = new File(AppDriver.app().getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                pictures[i].compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setWidth(pictures[i].getWidth());
            media.setHeight(pictures[i].getHeight());
            picks.add(media);
        }
        PictureSelectionConfig.listener.onResult(picks); // the gallery's answer to PictureActivityNew
        return AppDriver.followNext();
    }

    /** Runs the main looper until the condition holds (work of the app's worker threads arriving). */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            AppDriver.idleFor(20);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The next activity the app started, waiting for its worker threads. */
    static Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null);
        return next[0];
    }
}
