/*
 * Walks the app's start path through AppDriver: it launches the launcher activity, answers the
 * privacy popup on the splash screen, then follows and clicks through each activity the app
 * starts. The tests cover a first start and a later start, a declined privacy answer that is asked
 * again on MainActivity, the splash screen leaving exactly once, MainActivity's one-second click
 * throttle, and pressing back twice to exit. Each test begins with AppDriver.reset so that static
 * state from an earlier test does not carry over. Within one test the privacy answer stays stored,
 * so a second launch behaves as a later start.
 */
package com.quarorex.beststitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.quarorex.beststitcher.ui.guide.GuideActivity;
import com.quarorex.beststitcher.ui.home.WebScreenshotIndexActivity;
import com.quarorex.beststitcher.ui.policy.PrivacyPolicyUtil;
import com.quarorex.beststitcher.ui.splash.SplashActivity;
import com.quarorex.beststitcher.util.pref.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The start path: launcher, privacy popup, splash ad or timeout, guide, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /**
     * Launches the app, checks that the launcher is SplashActivity and clicks the given privacy
     * button (tv_ok agrees, tv_cancel declines); it returns the splash screen so that callers can
     * inspect it.
     */
    private static Activity launchAndAnswerPrivacy(int button) throws Exception {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);
        AppDriver.click(splash, button);
        return splash;
    }

    @Test
    public void firstStartShowsGuideThenMainAndALaterStartGoesStraightToMain() throws Exception {
        launchAndAnswerPrivacy(R.id.tv_ok);
        Activity guide = AppDriver.followNext();
        assertTrue(guide instanceof GuideActivity);
        AppDriver.click(guide, R.id.activity_guide);
        assertTrue(AppDriver.followNext() instanceof MainActivity);

        // A second launch in the same test: the stored agreement means no popup appears and the
        // guide is skipped.
        Activity splash = AppDriver.launch();
        assertNull("no privacy popup once agreed", splash.getWindow().getDecorView().findViewById(R.id.tv_ok));
        assertTrue(AppDriver.followNext() instanceof MainActivity);
    }

    @Test
    public void privacyChoiceIsStoredAndADisagreeingUserIsAskedAgainOnMain() throws Exception {
        launchAndAnswerPrivacy(R.id.tv_cancel);
        assertFalse(MyUtil.getInstance().hasAllowPrivacyPolicy());
        // The app goes on either way.
        assertTrue(AppDriver.followNext() instanceof GuideActivity);

        // MainActivity is started directly while privacy is still declined; clicking stitch_web
        // must start nothing and bring the popup back instead.
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        AppDriver.idle();
        AppDriver.click(main, R.id.stitch_web);
        assertNull("nothing opens before the privacy answer", shadowOf(AppDriver.app()).getNextStartedActivity());
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new PrivacyPolicyUtil(main, null); // a gate nobody waits on hears the answer too
        AppDriver.click(main, R.id.tv_ok);
        assertTrue(MyUtil.getInstance().hasAllowPrivacyPolicy());
        assertEquals(WebScreenshotIndexActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeavesOnceWhetherTheAdAnswersOrItsTimeoutFires() throws Exception {
        Activity splash = launchAndAnswerPrivacy(R.id.tv_ok);
        // Right after the user agrees, the splash screen has started an activity and is finishing;
        // idling three more seconds lets the timeout run, and it must start no second activity.
        assertNotNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        AppDriver.idleFor(3000);
        assertNull("the timeout starts no second screen", shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void mainDropsClicksWithinOneSecond() throws Exception {
        MyUtil.getInstance().setAllowPrivacyPolicy(true);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        // Two clicks in a row: getNextStartedActivity consumes one intent each time it is called,
        // so the second null shows that the second click was dropped.
        AppDriver.click(main, R.id.stitch_web);
        AppDriver.click(main, R.id.stitch_web);
        assertNotNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // The throttle reads the wall clock.
        Thread.sleep(1000);
        AppDriver.click(main, R.id.stitch_web);
        assertNotNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = (MainActivity) AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        // System.exit cannot be caught directly, so a SecurityManager turns it into a
        // SecurityException that carries the status; checkPermission is left empty so that every
        // other check passes, and the old manager is put back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressedSupport();
            AppDriver.idle();
            assertEquals(main.getString(R.string.pt_tap_again_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // 2100 ms is past the two-second window, so the next press counts as a first press
            // again and only warns.
            Thread.sleep(2100);
            main.onBackPressedSupport();
            assertFalse("a press after 2 s only warns again", main.isFinishing());
            main.onBackPressedSupport();
            // Reached only if the second press did not exit, and reaching it fails the test.
            assertTrue("the second press must end the app", false);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
