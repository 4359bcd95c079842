package com.quarorex.beststitcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import base.BaseManager;

import com.luck.picture.lib.tools.DoubleUtils;
import com.lzy.okgo.OkGo;
import com.quarorex.beststitcher.ui.stitch.OttoBus;
import com.squareup.otto.Bus;
import com.quarorex.beststitcher.util.pref.MyMMKVUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the app in Robolectric the way the system does: starts the launcher, follows the
 * activities the app starts, clicks its views, reads what a screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Static state of the app outlives a test's Application (the screens a test left open stay
     * subscribed to the app's buses): drop it so each test starts clean.
     */
    public static void reset() throws Exception {
        Field store = MyMMKVUtil.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        BaseManager.getInstance().deleteObservers();
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(OttoBus.getInstance())).clear();
        // FileProvider keeps the folders of the first test's app; each test's app has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // PictureSelector ignores a gallery opened within 0.8 s of the last (a person's double tap).
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        lastOpen.set(null, 0L);
        MyApplication.extraImageList.clear();
        MyApplication.bitmapList.clear();
        MyApplication.matchLocList.clear();
        running.clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** Runs the main looper, then destroys the activities that finished, as the system would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        destroyFinished();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        destroyFinished();
    }

    /** Waits (20 s at most) until the app's HTTP calls are answered and the main looper is idle. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(10);
            idle();
        } while ((OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
    }

    private static void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            if (controller.get().isFinishing()) {
                running.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(intent);
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** The activity the app started last (from any context), started; null when none. */
    public static Activity followNext() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Activity activity = start(next);
        idle();
        return activity;
    }

    public static void click(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        view.performClick();
        idle();
    }

    /** The texts of the visible TextViews, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lays the screen out at a phone's size and writes it as a PNG (needs native graphics). */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
