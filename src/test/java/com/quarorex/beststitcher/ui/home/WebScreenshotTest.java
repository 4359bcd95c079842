/*
 * Tests the web screenshot flow under Robolectric. An address is typed or pasted on
 * WebScreenshotIndexActivity and opened in WebScreenshotActivity, then the page is captured,
 * cropped in the editor and saved. Other tests cover the clipboard offer, a blank field and the
 * screenshot tip dialog. The RenderedPage shadow gives WebView a page to capture, next() turns the
 * last started intent into a visible activity, and popup() finds dialogs attached to the
 * activity's decor view. Each test starts from AppDriver.reset.
 */
package com.quarorex.beststitcher.ui.home;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.stitch.PicEditListIndexForWebScreenshotActivity;
import com.quarorex.beststitcher.ui.stitch.PicSaveResultActivity;
import com.quarorex.beststitcher.ui.web.BaseWebView;
import com.quarorex.beststitcher.ui.web.ClipboardDialog;
import com.quarorex.beststitcher.ui.web.ScreenshotTipDialog;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebScreenshotTest.RenderedPage.class)
public class WebScreenshotTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }
    /** Robolectric's WebView renders no page (its capturePicture is null): a 300x900 page of what the view draws. */
    @Implements(WebView.class)
    public static class RenderedPage extends ShadowWebView {
        @RealObject WebView view;

        @Implementation
        protected Picture capturePicture() {
            // The recording is 300 by 900, which is why the editor's first crop rectangle is (0,
            // 0, 300, 900).
            Picture page = new Picture();
            view.draw(page.beginRecording(300, 900));
            page.endRecording();
            return page;
        }
    }

    private final MyApplication app = MyApplication.getInstance();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 3000 times with a 10 ms sleep each, about 30 s in all, and runs the main looper
     * between polls so that posted results get delivered; the final assert fails if the condition
     * is still false.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    /** Builds the activity the app started last. */
    private Activity next() throws Exception {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // asSubclass makes a class name that is not an activity fail here rather than inside
        // Robolectric.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Returns the first direct child of the decor view that has the given type, or null, so only
     * dialogs attached as direct children of the decor are found.
     */
    private static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void typedAddressIsCapturedCroppedAndSavedIntoWeb() throws Exception {
        // Privacy is agreed and the permissions are granted first, so that the stitch_web click
        // opens the index screen instead of asking.
        MyUtil.getInstance().setAllowPrivacyPolicy(true);
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.stitch_web).performClick();
        Activity index = next();
        ((EditText) index.findViewById(R.id.ed_content)).setText("example.com/page");
        index.findViewById(R.id.tv_open_web).performClick();
        Activity web = next();
        assertEquals("http://example.com/page", web.getIntent().getStringExtra("BaseWebViewUrl"));
        assertEquals("pictures but no scripts over http in an https page", WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                ((BaseWebView) web.findViewById(R.id.baseWebView)).getSettings().getMixedContentMode());
        web.findViewById(R.id.tv_screenshot_web).performClick();
        idle();
        ActivityController<PicEditListIndexForWebScreenshotActivity> editor = Robolectric.buildActivity(
                PicEditListIndexForWebScreenshotActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        // Recreating checks that the editor still has the captured page after its fragments are
        // restored.
        editor.recreate(); // as after a rotation: the fragments come back restored
        Activity edit = editor.get();
        // The captured page is written under the app's cache folder and passed by its path as the
        // url extra.
        assertTrue(edit.getIntent().getStringExtra("url").startsWith(FileHelper.getCacheFile(app).getPath()));

        CropImageView crop = edit.findViewById(R.id.cropImageView);
        // The crop rectangle is null until the image has loaded, so the test polls for it.
        waitFor(() -> crop.getCropRect() != null);
        assertEquals(new Rect(0, 0, 300, 900), crop.getCropRect());
        // A crop from (10, 20) to (110, 170) is 100 wide and 150 high, the size the saved file
        // must decode to.
        crop.setCropRect(new Rect(10, 20, 110, 170));
        edit.findViewById(R.id.img_ok).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(PicSaveResultActivity.class.getName(), result.getComponent().getClassName());
        File saved = new File(result.getStringExtra("picPath"));
        assertEquals("Web", saved.getParentFile().getName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height from the file, without decoding the
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(100, size.outWidth);
        assertEquals(150, size.outHeight);
    }

    @Test
    public void clipboardAddressIsOfferedOnceAndPlainTextNot() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Plain words are not an address, so no offer appears on the first resume.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "just some words"));
        ActivityController<WebScreenshotIndexActivity> index = Robolectric.buildActivity(WebScreenshotIndexActivity.class).setup();
        idle();
        assertNull(popup(index.get(), ClipboardDialog.class));

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://example.com/a"));
        // Pausing and then resuming makes the screen read the clipboard again, as when the user
        // comes back to the app.
        index.pause().resume();
        idle();
        ClipboardDialog offer = popup(index.get(), ClipboardDialog.class);
        assertEquals("https://example.com/a", ((TextView) offer.findViewById(R.id.tv_content_clipboard)).getText().toString());
        offer.findViewById(R.id.tv_open_web).performClick();
        assertEquals("https://example.com/a", shadowOf(app).getNextStartedActivity().getStringExtra("BaseWebViewUrl"));
        // Once the address has been offered, a later resume with the same clipboard content shows
        // no offer.
        index.pause().resume();
        idle();
        assertNull(popup(index.get(), ClipboardDialog.class));

        // The paste button still puts the same address into the field, and opening the field's
        // address starts the web screen.
        index.get().findViewById(R.id.tv_paste).performClick();
        index.get().findViewById(R.id.tv_open_web).performClick();
        assertEquals("https://example.com/a", shadowOf(app).getNextStartedActivity().getStringExtra("BaseWebViewUrl"));
    }

    @Test
    public void blankFieldOpensNothing() {
        Activity index = Robolectric.buildActivity(WebScreenshotIndexActivity.class).setup().get();
        idle();
        ((EditText) index.findViewById(R.id.ed_content)).setText("   ");
        // A field of only spaces counts as empty and opens nothing.
        index.findViewById(R.id.tv_open_web).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tipCountsDownAndCanBeTurnedOff() {
        Intent intent = new Intent(app, WebScreenshotActivity.class).putExtra("BaseWebViewUrl", "http://example.com");
        Activity web = Robolectric.buildActivity(WebScreenshotActivity.class, intent).setup().get();
        idle();
        ScreenshotTipDialog tip = popup(web, ScreenshotTipDialog.class);
        View ok = tip.findViewById(R.id.tv_ok);
        // The tip's OK button stays disabled through the first three seconds and is enabled after
        // four; idleFor advances the looper's clock, so no real waiting happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ok.isEnabled());
        // Ticking the checkbox before OK stores the choice, so a new WebScreenshotActivity with
        // the same intent shows no tip.
        tip.findViewById(R.id.checkBox).performClick();
        ok.performClick();
        idle();
        assertNull(popup(web, ScreenshotTipDialog.class));

        Activity again = Robolectric.buildActivity(WebScreenshotActivity.class, intent).setup().get();
        idle();
        assertNull(popup(again, ScreenshotTipDialog.class));
    }
}
