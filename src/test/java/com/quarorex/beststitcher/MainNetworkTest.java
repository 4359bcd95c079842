/*
 * Checks what MainActivity's start-up requests leave behind. Each test resets the app's static
 * state, starts a new backend server and tells it what to answer. It then starts the activity and
 * waits through Backend.settle until the HTTP and RxJava work is done. Last, it reads the stored
 * price, the VIP and config flags, and what the screen shows. tearDown stops the server and
 * removes the RxJava schedule hook.
 */
package com.quarorex.beststitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import base.utils.CommonPrefs;

import com.quarorex.beststitcher.util.pref.MyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/** MainActivity's start-up network jobs against the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class MainNetworkTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        // PRICE_VIP is static and outlives a test, so it is cleared here; a price left over from
        // an earlier test would break the null checks.
        CommonPrefs.PRICE_VIP = null;
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Starts MainActivity and waits until its OkGo and RxHttp requests are answered and delivered. */
    private MainActivity start() throws InterruptedException {
        // setup runs create, start and resume, which sends the start-up requests; their answers
        // arrive from other threads, so settle waits for them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        return activity;
    }

    @Test
    public void unpaidDeviceGetsThePrice() throws Exception {
        // The price goes in as 1990 and is expected back as the string "19.90".
        backend.setPrice(1990L);
        MainActivity activity = start();
        assertEquals("19.90", CommonPrefs.PRICE_VIP);
        assertFalse(MyUtil.getUserStatus());
        assertTrue(activity.findViewById(R.id.stitch_long).isShown());
    }

    @Test
    public void paidDeviceIsVip() throws Exception {
        backend.setPrice(1990L);
        backend.markPaid(Backend.DEVICE_ID);
        start();
        assertTrue(MyUtil.getUserStatus());
        // A paid device gets no price, so PRICE_VIP stays null.
        assertNull(CommonPrefs.PRICE_VIP);
    }

    @Test
    public void configSetsStoreModeAndPay() throws Exception {
        backend.setConfig("common", true, true);
        start();
        assertTrue(MyUtil.getAppStoreMode());
        assertFalse(MyUtil.getSupportPay());
    }

    @Test
    public void newReleaseShowsUpdatePopup() throws Exception {
        // With no release set there is no update popup; after setRelease, a second start shows the
        // release notes in the popup's text.
        assertNull(start().getWindow().getDecorView().findViewById(R.id.round_flikerbar));
        backend.setRelease(1, "1.1.6", new byte[]{1, 2, 3}, Map.of("en", "Faster stitching"), false, true);
        TextView notes = start().getWindow().getDecorView().findViewById(R.id.tv_content);
        assertEquals("Faster stitching", notes.getText().toString());
    }

    @Test
    public void serverDownShowsErrorState() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add); // where RxJava sends errors that nobody handles
        Backend.gone();
        try {
            MainActivity activity = start();
            assertFalse(activity.findViewById(R.id.stitch_long).isShown());
            assertFalse(MyUtil.getUserStatus());
            // A failed connection must be handled inside the app, so no error may reach RxJava's
            // global handler.
            assertEquals("[]", unhandled.toString());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void nonZeroCodeShowsErrorState() throws Exception {
        MainActivity activity = start(); // no price set: GetThePrice answers code 20001
        assertFalse(activity.findViewById(R.id.stitch_long).isShown());
        assertNull(CommonPrefs.PRICE_VIP);
        assertEquals("no price set", ShadowToast.getTextOfLatestToast());
    }
}
