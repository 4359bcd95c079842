/*
 * Drives the mosaic tab of the stitch editors under Robolectric with native graphics. Each test
 * writes pictures as PNG files into MyApplication.extraImageList, starts an editor, switches it to
 * tab 1, paints with touch events dispatched to mMosaicView, and clicks Save, reading the picture
 * back from the path handed to PicSaveResultActivity. A baseline save made before any painting is
 * what later saves are compared against. save records that path in savedPath, so the path checks
 * must follow a save that reached the result screen.
 */
package com.quarorex.beststitcher.ui.stitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.mosaic.view.MosaicView;
import com.quarorex.beststitcher.util.pref.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The mosaic tab of the stitch editors: paint, undo, redo, the chosen effect, saves under the free quota. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicTest {
    /**
     * Path from the "picPath" extra of the last save that opened PicSaveResultActivity; a save
     * that returns null leaves the earlier value in place.
     */
    private String savedPath;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /** A picked 320x200 picture (screen width, so the edit tab keeps its pixels). */
    private static LocalMedia picked(String name, int k) throws Exception {
        // Same size for every picture, so two stacked whole give the 320x400 stitch the tests
        // expect.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        // Since * binds tighter than &, each channel wraps to 0..255; at (40,10) with k = 3 the
        // pixel is rgb(24, 30, 50), and k alone makes the two pictures differ in green.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 320; x++) b.setPixel(x, y, Color.rgb(x * 7 & 255, y * k & 255, x + y & 255));
        return picked(name, b);
    }

    private static LocalMedia picked(String name, Bitmap b) throws Exception {
        // Written to the app's files dir; reusing a name overwrites the earlier file.
        File f = new File(AppDriver.app().getFilesDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the editor loads exactly these pixels and the quality argument
            // has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Only the path is set; the editor has to work out the size from the file itself.
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        return m;
    }

    /** Draws the screen a few times, as the display does after changes. */
    private static void frames(Activity a) throws Exception {
        // Five rounds of a draw, 50 ms and a looper drain give timed work and redraws about 250 ms
        // to land.
        for (int i = 0; i < 5; i++) {
            LongStitchTest.screen(a);
            Thread.sleep(50);
            AppDriver.idle();
        }
    }

    private static Activity openMosaicTab(Class<?> editor) throws Exception {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), editor));
        // Waits up to 100 x 50 ms = 5 s while the loading text is still on screen, so the tab
        // switch below does not hit an editor that is still building the stitch.
        for (int i = 0; i < 100 && AppDriver.texts(a).contains(a.getString(R.string.pt_mosaic_loading)); i++) {
            Thread.sleep(50);
            AppDriver.idle();
        }
        ((TabLayout) a.findViewById(R.id.tabLayout_edit_list)).getTabAt(1).view.performClick();
        // Up to 40 rounds of frames, about 10 s, for the mosaic view to become visible; the extra
        // round after it lets the view finish its first draws before any touch.
        for (int i = 0; i < 40 && a.findViewById(R.id.mMosaicView).getVisibility() != View.VISIBLE; i++) frames(a);
        frames(a);
        return a;
    }

    /** Clicks Save; the saved picture, or null when the free saves are used up. */
    private Bitmap save(Activity a) throws Exception {
        Thread.sleep(1500); // the Save button ignores clicks within 1.5 s
        AppDriver.click(a, R.id.img_ok);
        // Polls up to 200 x 50 ms = 10 s. It stops when either a result activity starts or the
        // quota dialog's title appears, and in the latter case returns null.
        for (int i = 0; i < 200 && !AppDriver.texts(a).contains(a.getString(R.string.pic_period_finish_title)); i++) {
            // Each call removes the intent it returns, so a result activity is only seen once.
            Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
            if (next != null) {
                assertEquals(PicSaveResultActivity.class.getName(), next.getComponent().getClassName());
                savedPath = next.getStringExtra("picPath");
                // The returned bitmap is the saved file as decoded, not a view snapshot.
                return BitmapFactory.decodeFile(savedPath);
            }
            Thread.sleep(50);
            AppDriver.idle();
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now; metaState 0 means no modifier keys.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A stroke by finger from (60,y) to (260,y). */
    private static void stroke(Activity a, float y) throws Exception {
        View mosaic = a.findViewById(R.id.mMosaicView);
        touch(mosaic, MotionEvent.ACTION_DOWN, 60, y);
        Thread.sleep(150); // a stroke starts painting after 100 ms
        // Ten moves in 20 px steps. frames runs before ACTION_UP so the moves are drawn before the
        // stroke ends.
        for (int x = 80; x <= 260; x += 20) touch(mosaic, MotionEvent.ACTION_MOVE, x, y);
        frames(a);
        touch(mosaic, MotionEvent.ACTION_UP, 260, y);
        frames(a);
    }

    /** A picked 320x200 picture of 5 px wide vertical stripes in the given colours. */
    private static LocalMedia striped(String name, int... colours) throws Exception {
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        // Stripe index is x / 5 wrapped by the colour count: with two colours, x = 12 is stripe 2
        // and takes colours[0].
        for (int x = 0; x < 320; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, colours[x / 5 % colours.length]);
        return picked(name, b);
    }

    /**
     * Largest per-channel difference with alpha ignored: rgb(10,20,30) against rgb(14,10,31) gives
     * 10.
     */
    private static int dist(int c1, int c2) {
        return Math.max(Math.abs(Color.red(c1) - Color.red(c2)), Math.max(Math.abs(Color.green(c1) - Color.green(c2)),
                Math.abs(Color.blue(c1) - Color.blue(c2))));
    }

    /** The stroke from (60,100) to (260,100) shows 30 px mosaic blocks; outside its 16 px JPEG blocks nothing changed. */
    private static void assertStroke(Bitmap src, Bitmap out) {
        int changed = 0, core = 0;
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                // Every pixel outside the box from x 46 to 273 and y 78 to 129 must equal the
                // baseline exactly.
                if (x < 46 || x >= 274 || y < 78 || y >= 130) {
                    assertEquals(x + "," + y, src.getPixel(x, y), out.getPixel(x, y));
                } else if (x >= 60 && x < 260 && y >= 96 && y <= 104 && x % 30 > 3 && x % 30 < 27) {
                    core++;
                    // Each pixel is compared with the point 4 px into its own block on row 100; x
                    // = 95 uses x 94, and x = 65 uses x 64, the first block the stroke fully
                    // covers.
                    int block = out.getPixel(Math.max(64, x - x % 30 + 4), 100);
                    assertTrue(x + "," + y, dist(out.getPixel(x, y), block) < 24);
                    if (dist(out.getPixel(x, y), src.getPixel(x, y)) >= 24) changed++;
                }
            }
        }
        // More than four fifths of the core must differ from the baseline: with 100 core pixels at
        // least 81 must have changed.
        assertTrue(changed + "/" + core, changed > core * 4 / 5);
    }

    @Test
    public void strokeSavedUndoneRedoneUnderTheFreeQuotaAndTheEffectIsKept() throws Exception {
        MyUtil.putSmartPuzzle(false); // the two pictures are stacked whole: 320x400
        // Clearing the list leaves exactly the two pictures below in the stitch.
        MyApplication.extraImageList.clear();
        MyApplication.extraImageList.add(picked("a.png", 3));
        MyApplication.extraImageList.add(picked("b.png", 11));
        Activity a = openMosaicTab(PicEditListIndexForLongActivity.class);
        // The mosaic guide is shown on this first visit; the reopened editor below checks it is
        // not shown again.
        assertTrue("guide on the first visit", AppDriver.texts(a).contains(a.getString(R.string.guide_mosaic_ok)));
        // Baseline before any painting, and the first counted save.
        Bitmap src = save(a);
        assertTrue(savedPath.contains("/LongPic/"));
        assertEquals(400, src.getHeight());

        // Second save: the stroke must appear as mosaic blocks.
        stroke(a, 100);
        assertStroke(src, save(a));

        AppDriver.click(a, R.id.mIvMosaicUndo);
        // Third save: undo must restore the baseline pixel for pixel, which brings the save count
        // to 3.
        assertTrue(src.sameAs(save(a)));
        assertEquals(3, MyUtil.getPicSaveTimes());

        AppDriver.click(a, R.id.mIvMosaicCancelUndo);
        // Redo, then a fourth save while not VIP, is refused and opens the quota dialog instead.
        assertNull("free saves used up", save(a));
        assertTrue(AppDriver.texts(a).contains(a.getString(R.string.pic_period_finish_title)));
        AppDriver.click(a, R.id.iv_close);

        // As VIP the same save goes through and shows the redone stroke, with the count left at 3.
        MyUtil.setUserStatus(true);
        assertStroke(src, save(a));
        assertEquals("VIP saves are not counted", 3, MyUtil.getPicSaveTimes());

        // The blue effect picked here must still be selected in the horizontal editor opened next
        // with the same pictures.
        AppDriver.click(a, R.id.mIvBlue);
        a.finish();
        AppDriver.idle();
        Activity hor = openMosaicTab(PicEditListIndexForHorActivity.class);
        assertTrue(hor.findViewById(R.id.mIvBlue).isSelected());
        assertFalse(hor.findViewById(R.id.mIvNormal).isSelected());
        assertFalse("guide only once", AppDriver.texts(hor).contains(a.getString(R.string.guide_mosaic_ok)));
        save(hor);
        // Horizontal saves go to their own folder, as long ones go to LongPic.
        assertTrue(savedPath.contains("/Horizontal/"));
    }

    @Test
    public void afterTheStitchChangedTheChosenEffectPaintsFromTheCurrentStitch() throws Exception {
        MyUtil.putSmartPuzzle(false);
        int olive = Color.rgb(128, 128, 0), rust = Color.rgb(183, 65, 14), navy = Color.rgb(0, 0, 128);
        MyApplication.extraImageList.add(striped("a.png", olive));
        MyApplication.extraImageList.add(striped("b.png", rust));
        MyApplication.extraImageList.add(striped("c.png", navy, Color.WHITE));
        Activity a = openMosaicTab(PicEditListIndexForLongActivity.class);
        // Pink is chosen before the stitch changes, to check the choice outlives the change.
        AppDriver.click(a, R.id.mIvPink);
        TabLayout tabs = a.findViewById(R.id.tabLayout_edit_list);
        tabs.getTabAt(0).view.performClick();
        AppDriver.idle();
        AppDriver.click(a, R.id.tv_ok); // leave the mosaic tab
        RecyclerView list = a.findViewById(R.id.rv);
        // Deletes the rust picture at adapter position 1, leaving olive and navy/white stacked to
        // 400 px.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del).performClick();
        AppDriver.idle();
        tabs.getTabAt(1).view.performClick();
        MosaicView mosaic = a.findViewById(R.id.mMosaicView);
        // Waits until the mosaic source has been rebuilt from the two-picture stitch, 400 px high
        // rather than 600.
        for (int i = 0; i < 40 && (mosaic.sourceBitmapCopy == null || mosaic.sourceBitmapCopy.getHeight() != 400); i++) frames(a);
        assertTrue(a.findViewById(R.id.mIvPink).isSelected());

        stroke(a, 100);
        AppDriver.click(a, R.id.mIvNormal);
        // Rows 200..399 now hold the navy/white stripes, so a normal mosaic there averages six
        // stripes per 30 px block.
        stroke(a, 300); // over the third picture, now the second
        // VIP so this save is not held back by the free quota.
        MyUtil.setUserStatus(true);
        Bitmap out = save(a);
        assertEquals(400, out.getHeight());
        int half = Color.rgb(127, 127, 191); // a 30 px block of navy and white stripes
        // x = 64, 94, ..., 244: seven points, each 4 px into a block, on the pink row and on the
        // pixelated row.
        for (int x = 64; x < 256; x += 30) {
            assertTrue(x + " pink", dist(out.getPixel(x, 100), a.getColor(R.color.pt_mosaic_pink)) < 24);
            assertTrue(x + " pixelated", dist(out.getPixel(x, 300), half) < 24);
        }
    }
}
