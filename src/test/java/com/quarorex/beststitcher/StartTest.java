package com.quarorex.beststitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartReachesGuideThenMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MyApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("splash: " + splash + " decor children " + ((android.view.ViewGroup) splash.getWindow().getDecorView()).getChildCount());
        android.view.View ok = splash.getWindow().getDecorView().findViewById(R.id.tv_ok);
        System.out.println("ok=" + ok);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next=" + next);
    }
}
