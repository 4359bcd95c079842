package base.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import base.loadsir.LoadingView;

import com.jianzhi.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading dots of the stitch editors: one animation thread, running only while shown. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void dotsRunOnOneThreadOnlyWhileTheViewIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView loading = new LoadingView(activity); // starts loading
        loading.startLoading(); // as the long stitch list does when it rebuilds
        FlashpointView dots = loading.findViewById(R.id.mFlashpoint);
        Thread running = dots.thread;
        assertTrue(running.isAlive());

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(loading);
        content.removeView(loading); // gone from the screen without stopLoading
        running.join(2000);
        assertFalse(running.isAlive());
        content.addView(loading);
        assertTrue(dots.thread.isAlive());
        loading.stopLoading();

        com.quarorex.beststitcher.widget.FlashpointView pulse = new com.quarorex.beststitcher.widget.FlashpointView(activity);
        pulse.startPulse();
        pulse.startPulse();
        pulse.stopPulse();
    }
}
