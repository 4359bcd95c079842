/*
 * Tests horizontal stitching under Robolectric with native graphics, so bitmaps are actually drawn
 * and read back pixel by pixel. Every picture is cut from wide(), whose columns differ in red, so
 * a pixel's red tells which source column it shows. pickSlices passes slices through StitchPicks
 * into the horizontal list editor and waits for the list to lay out; the tests then open the seam
 * editor from a row, scroll it to set a cut, confirm, and check the list, the saved file or
 * MatchHelper's points. MyApplication.bitmapList and matchLocList are read to see the app's
 * picture list and cut points.
 */
package com.quarorex.beststitcher.ui.stitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.stitch.view.MyHorScrollView;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Horizontal stitch: pictures side by side, seams edited by hand, saved in their proportions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorStitchTest {

    /** A 300 x 200 picture whose red rises with the column: column x is red x % 256. */
    private static Bitmap wide() {
        // One entry per column; for x = 260 the red is 4, so red is unique only below column 256,
        // while the checks here look near column 180.
        int[][] columns = new int[300][];
        for (int x = 0; x < 300; x++) {
            columns[x] = new int[]{x, 0, x + 1, 200, Color.rgb(x % 256, 0, 0)};
        }
        return StitchPicks.picture(300, 200, columns);
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /** 180 px wide slices of wide(), each starting 60 px before the last one ends (overlap 60). */
    private static RecyclerView pickSlices(int... lefts) throws Exception {
        // Each slice keeps all 200 rows; lefts 0 and 120 give columns 0-179 and 120-299, sharing
        // 120-179, which is 60 columns.
        Bitmap[] slices = new Bitmap[lefts.length];
        for (int i = 0; i < lefts.length; i++) {
            slices[i] = Bitmap.createBitmap(wide(), lefts[i], 0, 180, 200);
        }
        Activity index = StitchPicks.pick(R.id.stitch_horizontal, slices);
        // Picking with the horizontal button must land on the horizontal list editor.
        assertTrue(index instanceof PicEditListIndexForHorActivity);
        RecyclerView rv = index.findViewById(R.id.rv);
        // Waits until two rows are laid out and the adapter holds every slice.
        StitchPicks.await(() -> rv.getChildCount() == 2 && rv.getAdapter().getItemCount() == lefts.length);
        return rv;
    }

    @Test
    public void slicesWithTheOverlapCutInTheSeamEditorSaveAsTheWholePicture() throws Exception {
        RecyclerView rv = pickSlices(0, 120);
        // List widths and the saved width are compared scaled by h / 200 from the 200 px source
        // height.
        int h = MyApplication.bitmapList.get(0).getHeight(); // the list's picture height
        rv.getChildAt(0).findViewById(R.id.iv_list_edit_bottom).performClick();
        Activity editor = AppDriver.followNext();
        assertTrue(editor instanceof EditShearPointActivityForHor);
        // The editor shows the picture at its own scale, so a cut 60 source columns in becomes 60
        // * shownH / 200 px of scroll, e.g. 120 px when shownH is 400; the height gives the scale
        // because proportions are kept.
        int shownH = ((ImageView) editor.findViewById(R.id.ivSecond)).getDrawable().getIntrinsicHeight();
        ((MyHorScrollView) editor.findViewById(R.id.svSecond)).scrollTo(60 * shownH / 200, 0);
        Bitmap seen = LongStitchTest.screen(editor);
        int mid = seen.getWidth() / 2; // the 2 px line covers columns mid - 1 and mid
        // Beside the line (red: the column of wide()): the left picture up to its end, column 180, the right one
        // from its cut, 60, which is column 180 too.
        assertEquals(179, Color.red(seen.getPixel(mid - 2, 100)), 1);
        assertEquals(180, Color.red(seen.getPixel(mid + 1, 100)), 1);
        AppDriver.click(editor, R.id.layout_edit_ok);
        // The right picture in the list loses the overlap.
        StitchPicks.await(() -> rv.getChildCount() == 2
                && Math.abs(rv.getChildAt(1).findViewById(R.id.stitchView).getWidth() - 120 * h / 200) <= 2);

        // Save sits on the list screen's root; the result intent carries the saved path in
        // picPath.
        rv.getRootView().findViewById(R.id.img_ok).performClick();
        Intent result = StitchPicks.awaitStarted();
        assertEquals(PicSaveResultActivity.class.getName(), result.getComponent().getClassName());
        File saved = new File(result.getStringExtra("picPath"));
        // Horizontal results go into a folder named Horizontal.
        assertEquals("Horizontal", saved.getParentFile().getName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the size is read, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // The slices minus the 60 overlap give 180 + 120 = 300 source columns, so the width is 300
        // * h / 200, within 2 px of rounding.
        assertEquals(300 * h / 200.0, size.outWidth, 2);
        assertEquals(300 / 200.0, size.outWidth / (double) size.outHeight, 0.01); // wide()'s proportions
    }

    @Test
    public void seamEditorKeeps100dpOfEachPictureAndTheListKeepsTwoPictures() throws Exception {
        RecyclerView rv = pickSlices(0, 60, 120);
        // Deleting the first of three leaves two; a second delete is refused, and both bitmapList
        // and matchLocList stay at two.
        rv.getChildAt(0).findViewById(R.id.iv_del).performClick();
        StitchPicks.await(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        rv.getChildAt(0).findViewById(R.id.iv_del).performClick();
        AppDriver.idle();
        assertEquals(AppDriver.app().getString(R.string.pic_at_least_two_pics), ShadowToast.getTextOfLatestToast());
        assertEquals(2, MyApplication.bitmapList.size());
        assertEquals(2, MyApplication.matchLocList.size());

        // Opens the seam editor from the second row's top edit button.
        rv.getChildAt(1).findViewById(R.id.iv_list_edit_top).performClick();
        Activity editor = AppDriver.followNext();
        MyHorScrollView first = editor.findViewById(R.id.svFirst);
        MyHorScrollView second = editor.findViewById(R.id.svSecond);
        // Both scrollers are pushed past their ends, the second 10000 px, beyond any width; the
        // editor must pull each back so 100 dp of every picture stays on its side of the seam.
        first.scrollTo(0, 0);
        second.scrollTo(10000, 0);
        // One second of looper time for the pull-back before the frame is drawn.
        AppDriver.idleFor(1000);
        // A frame drawn, as the screen does: the scrollers' pull-back animations advance in it.
        LongStitchTest.screen(editor);
        int margin = CommonUtils.dp2px(editor, 100);
        // If dp2px gave 200, the first would rest at scroll 200 and the second at its shown width
        // minus 200.
        assertEquals(margin, first.getScrollX());
        int shownW = ((ImageView) editor.findViewById(R.id.ivSecond)).getDrawable().getIntrinsicWidth();
        assertEquals(shownW - margin, second.getScrollX());
    }

    @Test
    public void horizontalMatchKeepsEachPictureWholeEvenWhereTheyOverlap() {
        // MatchHelper on bitmaps alone; the expected strings come from Point.toString, so its
        // format is fixed by these checks too.
        MatchHelper helper = new MatchHelper(AppDriver.app());
        Bitmap wide = wide();
        Bitmap left = Bitmap.createBitmap(wide, 0, 0, 180, 200);
        Bitmap right = Bitmap.createBitmap(wide, 120, 0, 180, 200);
        assertEquals("[Point{prePoint=0, postPoint=180}, Point{prePoint=0, postPoint=180}]",
                helper.getMatchPointForHor(Arrays.asList(left, right), false).matchLocs.toString());
        assertEquals("[Point{prePoint=0, postPoint=300}]",
                helper.getMatchPointForHor(Arrays.asList(wide), false).matchLocs.toString());
    }
}
