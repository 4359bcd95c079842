/*
 * Exercises the subtitle stitch editor picked from the main screen. pickScenes builds grey scenes
 * at the display's width, each with a 40 px band of its own colour at the bottom, picks them
 * through StitchPicks.pick and waits for the loading cover to go. The tests then move the seek bar
 * and the +/- buttons and read back the strip height from MyApplication.mSubtitleHeight and where
 * each further picture's strip starts from matchLocList. One test also saves and checks pixel rows
 * of the result.
 */
package com.quarorex.beststitcher.ui.stitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Subtitle stitch: the first picture whole, then the subtitle strip of each further one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubtitleStitchTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /** Grey scenes at the screen's width, h high, each with a 40 px subtitle band of its own colour. */
    private static Activity pickScenes(int h, int... bands) throws Exception {
        // Scenes are exactly as wide as the display.
        int w = AppDriver.app().getResources().getDisplayMetrics().widthPixels;
        Bitmap[] scenes = new Bitmap[bands.length];
        for (int i = 0; i < bands.length; i++) {
            // Grey fills the whole scene, then the band covers rows h - 40 to h - 1.
            scenes[i] = StitchPicks.picture(w, h, new int[]{0, 0, w, h, Color.GRAY}, new int[]{0, h - 40, w, h, bands[i]});
        }
        Activity index = StitchPicks.pick(R.id.stitch_subtitle, scenes);
        // The subtitle button must lead to this editor.
        assertTrue(index instanceof PicEditListIndexForSubtitleActivity);
        View cover = index.findViewById(R.id.loadView);
        // The cover is hidden once loading has finished, and only then are the strip settings
        // read.
        StitchPicks.await(() -> cover.getVisibility() == View.GONE);
        return index;
    }

    @Test
    public void savedPictureIsTheFirstPlusOneStripPerFurtherPicture() throws Exception {
        Activity index = pickScenes(400, Color.RED, Color.GREEN, Color.BLUE);
        SeekBar bar = index.findViewById(R.id.seekBar);
        // Set from the loading thread: the default 100 px strip is 25 % of the first picture.
        assertEquals(100, MyApplication.mSubtitleHeight);
        // Progress is the strip height as a percentage of the first picture: 100 of 400 is 25.
        assertEquals(25, bar.getProgress());
        bar.setProgress(10); // 40 px, the band
        AppDriver.idle();

        index.findViewById(R.id.img_ok).performClick();
        Intent result = StitchPicks.awaitStarted();
        File file = new File(result.getStringExtra("picPath"));
        assertEquals("Subtitle", file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The first 400 px scene whole, plus one 40 px strip for each of the two others, gives
        // 480.
        assertEquals(400 + 2 * 40, saved.getHeight());
        int[] expected = {Color.GRAY, Color.RED, Color.GREEN, Color.BLUE};
        // 350 is grey in the first scene, 380 its red band, 420 the green strip at rows 400..439,
        // and 460 the blue strip at rows 440..479.
        int[] rows = {350, 380, 420, 460};
        for (int i = 0; i < rows.length; i++) {
            int got = saved.getPixel(10, rows[i]);
            // Each channel may differ by under 16, to allow for encoding of the saved file.
            assertTrue("row " + rows[i], Math.abs(Color.red(got) - Color.red(expected[i])) < 16
                    && Math.abs(Color.green(got) - Color.green(expected[i])) < 16
                    && Math.abs(Color.blue(got) - Color.blue(expected[i])) < 16);
        }
    }

    /** Clicks a +/- button once the 500 ms click throttle has passed. */
    private static void press(Activity index, int id) throws Exception {
        // 510 ms clears the throttle with a 10 ms margin.
        Thread.sleep(510);
        index.findViewById(id).performClick();
        AppDriver.idle();
    }

    @Test
    public void buttonsAndSeekBarKeepTheStripBetweenTheMinimumAndThePicture() throws Exception {
        // At 160 px height one percent of progress is 1.6 px: 5 gives 8 px and 50 gives 80 px.
        Activity index = pickScenes(160, Color.RED, Color.GREEN);
        SeekBar bar = index.findViewById(R.id.seekBar);
        int min = MyApplication.mSubtitleMinHeight; // 10 dp
        String noMore = index.getString(R.string.pic_subtitle_can_not_press);

        bar.setProgress(5); // 8 px, raised to the minimum
        AppDriver.idle();
        assertEquals(min, MyApplication.mSubtitleHeight);
        // A further picture's strip begins at prePoint, its height minus the strip height.
        assertEquals(160 - min, MyApplication.matchLocList.get(1).prePoint);
        bar.setProgress(50); // 80 px
        AppDriver.idle();
        assertEquals(80, MyApplication.mSubtitleHeight);
        bar.setProgress(3); // below 5 the bar snaps to 0, the minimum strip
        AppDriver.idle();
        assertEquals(0, bar.getProgress());
        assertEquals(min, MyApplication.mSubtitleHeight);
        assertEquals(160 - min, MyApplication.matchLocList.get(1).prePoint);
        // At progress 0 decrease has nowhere to go and only toasts.
        press(index, R.id.img_decrease);
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        // Increase from 0 jumps to 6, which still gives less than the minimum, so the strip stays
        // at the minimum.
        press(index, R.id.img_increase);
        assertEquals(6, bar.getProgress());
        assertEquals(min, MyApplication.mSubtitleHeight);
        press(index, R.id.img_decrease);
        assertEquals(5, bar.getProgress());
        // Decrease from 5 would fall below 5, so the bar snaps to 0.
        press(index, R.id.img_decrease);
        assertEquals(0, bar.getProgress());

        bar.setProgress(100); // the whole first picture: the next one is taken whole, never more
        AppDriver.idle();
        assertEquals(160, MyApplication.mSubtitleHeight);
        // A strip as high as the picture starts at row 0, so the next picture is used whole.
        assertEquals(0, MyApplication.matchLocList.get(1).prePoint);
        // Clears earlier toasts so the check below only sees the toast from this press.
        ShadowToast.reset();
        press(index, R.id.img_increase);
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertEquals(100, bar.getProgress());
    }
}
