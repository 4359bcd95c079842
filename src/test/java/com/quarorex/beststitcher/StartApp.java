package com.quarorex.beststitcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The start command (README): runs the launcher as the system does, through the real MyApplication,
 * follows the app's own start path to MainActivity, and prints and photographs each screen
 * (target/screens/). Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.reset();
        // The app's backend, replaced on this machine (stubs/backend), with the VIP price set.
        Backend.start().setPrice(1990L);
        try {
            run();
        } finally {
            Backend.stop();
        }
    }

    private void run() throws Exception {
        Activity screen = AppDriver.launch();
        show(screen, "1-splash");
        // The privacy popup waits on the splash screen: agree.
        AppDriver.click(screen, R.id.tv_ok);
        // The splash ad stand-in has no ad; the app moves on (or its 3 s timeout does).
        AppDriver.idleFor(3000);
        int step = 2;
        while ((screen = AppDriver.followNext()) != null) {
            if (screen instanceof MainActivity) {
                Backend.settle();
                show(screen, step + "-" + screen.getClass().getSimpleName());
                return;
            }
            show(screen, step++ + "-" + screen.getClass().getSimpleName());
            // The guide ends on a tap anywhere.
            AppDriver.click(screen, R.id.activity_guide);
        }
        assertEquals("the start path ends on MainActivity", MainActivity.class, null);
    }

    private static void show(Activity screen, String name) throws Exception {
        File png = AppDriver.screenshot(screen, new File("target/screens/" + name + ".png"));
        System.out.println("== " + screen.getClass().getName() + "  " + AppDriver.texts(screen) + "  -> " + png);
    }
}
