/*
 * Tests the long stitch under Robolectric with native graphics: picking slices from the main
 * screen, overlap detection in MatchHelper, the seam editor, saving with the watermark and a
 * free-save quota, the result screen and a failed write. Source pictures come from rowColour,
 * which gives each row of a 1000-row picture its own colour, so a pixel tells which source row it
 * shows and differing() counts pixels straying from the source. Activities are built with
 * Robolectric controllers collected in opened and torn down after each test. waitFor and next poll
 * the main looper because results can arrive later than the click that starts them.
 */
package com.quarorex.beststitcher.ui.stitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseManager;
import base.utils.CommonPrefs;
import base.web.WebBean;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.dialog.PeriodFinishDialog;
import com.quarorex.beststitcher.ui.gridpic.PictureActivityNew;
import com.quarorex.beststitcher.ui.stitch.view.MyStitchViewForList;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Long stitch: pick, overlaps found, seams edited, saved under the free quota, result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongStitchTest {
    /**
     * Value of the meFrom extra for the long-stitch flow, compared as it stands.
     */
    static final String LONG = "长图拼接";
    /**
     * Test application, set in setUp; intents started by screens are popped from its shadow.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Privacy accepted, non-VIP, no saves counted, watermark on: the state every test starts
        // from.
        MyUtil.getInstance().setAllowPrivacyPolicy(true);
        MyUtil.setUserStatus(false);
        MyUtil.setPicSaveTimes(0);
        MyUtil.putRemoveWaterMark(false);
    }

    /**
     * Each activity built by open(), kept so tearDown can close it.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // fully shown.
        ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy(); // no later test reaches them
    }

    /** Row y of the source picture has a colour no other row shares (steps of 28 per channel). */
    static int rowColour(int y) {
        // Each digit of y sets one channel in steps of 28, ones to red, tens to green, hundreds to
        // blue: y = 123 gives red 84, green 56, blue 28. Valid for y below 1000; y / 100 = 10
        // would give 280 and spill past the blue byte.
        return 0xFF000000 | (y % 10 * 28) << 16 | (y / 10 % 10 * 28) << 8 | (y / 100 * 28);
    }

    /**
     * Row y gets rowColour(from + y), so the slice shows source rows from to from + 399.
     */
    static Bitmap slice(int from) {
        Bitmap b = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) for (int x = 0; x < 320; x++) b.setPixel(x, y, rowColour(from + y));
        return b;
    }

    /** Three 320x400 slices of one 320x1000 picture, each overlapping the next by 100 rows. */
    List<LocalMedia> slices() throws Exception {
        // Slices start at rows 0, 300 and 600, so neighbours share 100 rows and together cover
        // rows 0-999.
        List<LocalMedia> list = new ArrayList<>();
        for (int s = 0; s < 3; s++) {
            File f = new File(app.getCacheDir(), "slice" + s + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless, so the exact row colours survive the file.
                slice(s * 300).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            list.add(m);
        }
        return list;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times at 20 ms, about 20 seconds, idling the main looper each round
        // so posted work runs; the assertion fails the test when time runs out.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next started activity of class c; other starts (the gallery) are passed over. */
    Intent next(Class<?> c) throws InterruptedException {
        // The one-slot array lets the lambda keep the intent it pops; each poll pops one started
        // intent, so starts of other classes are dropped on the way.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null
                && i[0].getComponent().getClassName().equals(c.getName()));
        return i[0];
    }

    static RecyclerView list(PicEditListIndexForLongActivity editor) {
        return editor.findViewById(R.id.rv);
    }

    static int firstRowHeight(PicEditListIndexForLongActivity editor) {
        // Reads the row view's height field; a smaller value after an edit means a shorter first
        // picture.
        return ((MyStitchViewForList) list(editor).getChildAt(0).findViewById(R.id.stitchView)).height;
    }

    PicEditListIndexForLongActivity openEditor() throws Exception {
        // Slices go straight into the app's extra image list, skipping the picker, and the editor
        // is opened with no intent.
        MyApplication.extraImageList.addAll(slices());
        PicEditListIndexForLongActivity editor = open(PicEditListIndexForLongActivity.class, null);
        waitFor(() -> list(editor).getChildCount() > 0);
        return editor;
    }

    static int periodDialogs(PicEditListIndexForLongActivity editor) {
        ViewGroup decor = (ViewGroup) editor.getWindow().getDecorView();
        int n = 0;
        // Counts PeriodFinishDialog views added to the decor, i.e. how many times the offer
        // appeared.
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof PeriodFinishDialog) n++;
        return n;
    }

    /** Pixels of the 80x24 box at x0, 10 px above the bottom, that are far from the source picture. */
    static int differing(Bitmap b, int x0) {
        int n = 0;
        // Rows 966-989 of a 1000-row picture, and 80 columns from x0: 1920 pixels in all.
        for (int y = 966; y < 990; y++) for (int x = x0; x < x0 + 80; x++) {
            int p = b.getPixel(x, y), q = rowColour(y), d = 0;
            // Largest difference over the blue, green and red bytes (shifts 0, 8, 16); only above
            // 60 does a pixel count, so small drift is tolerated.
            for (int s = 0; s < 24; s += 8) d = Math.max(d, Math.abs((p >> s & 255) - (q >> s & 255)));
            if (d > 60) n++;
        }
        return n;
    }

    @Test
    public void longStitchSavesWatermarkedPictureWithOverlapsRemoved() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.stitch_long).performClick();
        // The picker opens from the intent the main screen started, and the selection is injected
        // through PictureSelectionConfig.listener as if the three slices were picked.
        open(PictureActivityNew.class, next(PictureActivityNew.class));
        PictureSelectionConfig.listener.onResult(slices());
        PicEditListIndexForLongActivity editor = open(PicEditListIndexForLongActivity.class, next(PicEditListIndexForLongActivity.class));
        waitFor(() -> list(editor).getChildCount() > 0);
        editor.findViewById(R.id.img_ok).performClick();
        Intent result = next(PicSaveResultActivity.class);
        // The result screen learns it came from the long stitch through meFrom.
        assertEquals(LONG, result.getStringExtra("meFrom"));
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("picPath"));
        assertEquals(1000, saved.getHeight()); // 3 x 400 rows less two overlaps of 100
        // The left box matches the source everywhere, so the overlaps were cut at the right rows.
        assertEquals(0, differing(saved, 20));
        // More than 1000 of the box's 1920 pixels differ from the source.
        assertTrue(differing(saved, 230) > 1000); // the watermark, bottom right
        // A non-VIP save counts against the free quota.
        assertEquals(1, MyUtil.getPicSaveTimes());
    }

    @Test
    public void matchHelperFindsKnownOverlapAndNoneForUnrelatedImages() {
        MatchHelper helper = new MatchHelper(app);
        // Slices from 0 and 300 share 100 rows: the first is kept up to row 300 and the second
        // from row 0, giving 300 + 400 = 700 rows.
        List<MatchHelper.Point> points = helper.getMatchPoint(new ArrayList<>(Arrays.asList(slice(0), slice(300))),
                new ArrayList<>(), false).matchLocs;
        assertEquals(300, points.get(0).postPoint);
        assertEquals(0, points.get(1).prePoint);
        // Slices from 0 and 600 share no rows, so both are kept whole.
        points = helper.getMatchPoint(new ArrayList<>(Arrays.asList(slice(0), slice(600))), new ArrayList<>(), false).matchLocs;
        assertEquals(400, points.get(0).postPoint); // the whole first picture is kept
        assertEquals(0, points.get(1).prePoint);
        Bitmap next = slice(600);
        for (int x = 0; x < 320; x++) next.setPixel(x, 399, rowColour(270)); // only its last row is like row 270
        points = helper.getMatchPoint(new ArrayList<>(Arrays.asList(slice(0), next)), new ArrayList<>(), false).matchLocs;
        assertEquals(400, points.get(0).postPoint); // the 130 rows from 270 on do not fit below it
        assertEquals(0, points.get(1).prePoint);
    }

    /** A 320x400 picture: rows 0-129 from rowColour(top) on (5 lighter if lighter), 130-269 from middle, 270-399 from bottom. */
    static Bitmap bands(int top, boolean lighter, int middle, int bottom) {
        Bitmap b = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            // Each band continues its own sequence: row 130 shows rowColour(middle), row 270
            // rowColour(bottom).
            int c = y < 130 ? rowColour(top + y) : y < 270 ? rowColour(middle + y - 130) : rowColour(bottom + y - 270);
            if (y < 130 && lighter) {
                // Each channel is clamped at 255.
                c = Color.rgb(Math.min(255, Color.red(c) + 5), Math.min(255, Color.green(c) + 5), Math.min(255, Color.blue(c) + 5));
            }
            for (int x = 0; x < 320; x++) b.setPixel(x, y, c);
        }
        return b;
    }

    @Test
    public void matchHelperKeepsTheOrderWhoseOverlapMatchesExactly() {
        // The first picture ends exactly as the second begins; the second ends nearly (5 lighter) as the first begins.
        Bitmap first = bands(500, true, 700, 0), second = bands(0, false, 850, 500);
        // A mutable list, since with the last argument true the helper may put the pictures in
        // another order; the identity check shows first stayed first.
        List<Bitmap> pictures = new ArrayList<>(Arrays.asList(first, second));
        List<MatchHelper.Point> points = new MatchHelper(app).getMatchPoint(pictures, new ArrayList<>(), true).matchLocs;
        assertTrue(pictures.get(0) == first);
        // First's rows 270-399 equal second's rows 0-129 exactly, so first is cut at 270 and
        // second kept from 0.
        assertEquals(270, points.get(0).postPoint);
        assertEquals(0, points.get(1).prePoint);
    }

    @Test
    public void photosTurnedByTheirExifTagFillTheGivenSide() throws Exception {
        File photo = new File(app.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The JPEG is stored 320 wide and 400 high; only the EXIF tag turns it.
            slice(0).compress(Bitmap.CompressFormat.JPEG, 90, out); // stored 320x400
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes(); // shown 400x320
        // Width-based load: the turned 400x320 scaled to width 200 gives 200x160.
        Bitmap shown = BitmapUtils.compareBitmapBasisWidth(photo.getPath(), 200);
        assertEquals(200, shown.getWidth(), 1);
        assertEquals(160, shown.getHeight(), 1);
        // Height-based load: 400x320 scaled to height 200 gives 250x200; both checks allow 1 px of
        // rounding.
        shown = BitmapUtils.compareBitmapBasisHeight(photo.getPath(), 200);
        assertEquals(250, shown.getWidth(), 1);
        assertEquals(200, shown.getHeight(), 1);
    }

    /** The screen drawn as the display shows it. */
    static Bitmap screen(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Sized like the laid-out decor; draw renders the whole view tree into it.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        return b;
    }

    @Test
    public void editedSeamReachesListThroughEditImageEvent() throws Exception {
        PicEditListIndexForLongActivity editor = openEditor();
        int before = firstRowHeight(editor);
        // The first row's bottom edit opens the seam editor for picture 0, passed in the index
        // extra.
        list(editor).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_list_edit_bottom).performClick();
        Intent seam = next(EditShearPointActivity.class);
        assertEquals(0, seam.getIntExtra("index", -1));
        EditShearPointActivity shear = open(EditShearPointActivity.class, seam);
        shadowOf(Looper.getMainLooper()).idle();
        shear.findViewById(R.id.svFirst).scrollTo(0, 250); // the cut of picture 0 moves up 50 rows
        Bitmap seen = screen(shear);
        int mid = seen.getHeight() / 2; // the 2 px line covers rows mid - 1 and mid
        assertEquals(rowColour(248), seen.getPixel(20, mid - 2)); // picture 0 up to its cut, 250
        assertEquals(rowColour(300 + 1), seen.getPixel(20, mid + 1)); // picture 1 (rows 300 on) from its cut, 0
        shear.findViewById(R.id.layout_edit_ok).performClick();
        assertTrue(shear.isFinishing());
        waitFor(() -> firstRowHeight(editor) < before); // the list is redrawn with the shorter first picture
        // The new cut is stored in matchLocList: picture 0 now ends at row 250 instead of 300.
        assertEquals(250, MyApplication.matchLocList.get(0).postPoint);
    }

    /** Clicks save (the button takes one click in 1.5 s); opens: whether a result screen follows. */
    void save(PicEditListIndexForLongActivity editor, boolean opens) throws Exception {
        // Waits out the click guard so this click counts.
        Thread.sleep(1600);
        editor.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // When no result is expected, nothing at all may have been started.
        if (opens) next(PicSaveResultActivity.class);
        else assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void quotaVipAndRewardVideo() throws Exception {
        PicEditListIndexForLongActivity editor = openEditor();
        // Starting one below the free total makes the first save the last free one.
        int free = CommonPrefs.TOTAL_FREE_SAVE_TIMES;
        MyUtil.setPicSaveTimes(free - 1);
        save(editor, true); // the last free save
        assertEquals(free, MyUtil.getPicSaveTimes());
        save(editor, false); // the next one: the offer instead
        assertEquals(1, periodDialogs(editor));

        WebBean rewarded = new WebBean(); // what VideoAdsHelperNew sends after a watched video
        rewarded.setAction("actionFinishRewardVideo");
        rewarded.setStatus(1);
        // The reward notification grants one save and completes the pending one, opening the
        // result screen.
        BaseManager.getInstance().sendNotify(rewarded);
        next(PicSaveResultActivity.class);
        assertEquals(free + 1, MyUtil.getPicSaveTimes());
        save(editor, false); // the video paid for one save only
        assertEquals(2, periodDialogs(editor));

        MyUtil.setUserStatus(true);
        // As VIP the save opens the result screen without the offer.
        save(editor, true);
        assertEquals(free + 1, MyUtil.getPicSaveTimes()); // VIP saves are not counted
    }

    @Test
    public void resultScreenSharesAndOnceMoreClosesEditors() throws Exception {
        PicEditListIndexForLongActivity editor = openEditor();
        // Picker and result screens are opened too, so the test can check that once-more closes
        // the editor, the picker and the result screen.
        PictureActivityNew picker = open(PictureActivityNew.class, new Intent().putExtra("meFrom", LONG));
        Intent i = new Intent().putExtra("meFrom", LONG).putExtra("picPath", MyApplication.extraImageList.get(0).getPath());
        PicSaveResultActivity result = open(PicSaveResultActivity.class, i);
        // Drops starts queued by the opened screens, so the next one popped is the share chooser.
        shadowOf(app).clearNextStartedActivities();
        result.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The picture is shared by content URI, not by file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        result.findViewById(R.id.tv_once).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(picker.isFinishing());
        assertTrue(result.isFinishing());
        // A new picker is started for the long flow.
        assertEquals(LONG, next(PictureActivityNew.class).getStringExtra("meFrom"));
    }

    @Test
    public void writeFailureOpensNoResultScreen() throws Exception {
        PicEditListIndexForLongActivity editor = openEditor();
        // Replaces the LongPic output folder with a plain file, so writing the picture there
        // fails.
        File dir = FileHelper.getStitchFile("LongPic");
        assertTrue(dir.delete() && dir.createNewFile()); // a file where the folder should be
        // Clears the log so the wait below sees only this save's entry.
        ShadowLog.clear();
        editor.findViewById(R.id.img_ok).performClick();
        // Waits for the savePicFile entry that MyLogUtil logs during the save.
        waitFor(() -> ShadowLog.getLogsForTag("MyLogUtil").stream().anyMatch(l -> l.msg.startsWith("savePicFile")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The failed write opens no result screen and counts no save.
        assertEquals(0, MyUtil.getPicSaveTimes());
    }
}
