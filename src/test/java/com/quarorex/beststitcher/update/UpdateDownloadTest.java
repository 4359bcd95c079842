/*
 * Checks the update popup that MainActivity shows for a release published by the local
 * BackendServer. popup publishes a 300 000-byte random APK and builds the activity, waiting for
 * its network work with Backend.settle. tapAndAnswer then clicks the update bar and feeds the
 * permission result back by hand. The tests inspect the file at target, the notification with id
 * 1011, the CommonPrefs failure flag, toasts and the next started intent. With fromUrl false the
 * tap goes to the market instead of downloading.
 */
package com.quarorex.beststitcher.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import base.utils.CommonPrefs;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.Backend;
import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import backend.BackendServer;

/** The update popup: permissions, the APK download with progress and notification, the installer, the market. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    /**
     * The three permissions the update bar asks for; the download tests grant all of them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final byte[] apk = new byte[300_000];
    private BackendServer backend;
    private File target;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = Backend.start();
        // Seed 4 makes the APK the same bytes on every run, so the file can be compared byte for
        // byte.
        new Random(4).nextBytes(apk);
        // Where the download is expected to land.
        target = new File(MyUtil.getDownloadPath(), "stitcher.apk");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** MainActivity finds the release and shows the popup; waits for its HTTP and Rx work. */
    private Activity popup(boolean force, boolean fromUrl) throws Exception {
        backend.setRelease(1, "1.1.6", apk, Map.of("en", "Faster stitching"), force, fromUrl);
        // setup runs the activity through create, start and resume, so it checks for the release
        // at once.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        // Drops intents started during launch, so later checks see only what the tap starts.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        return activity;
    }

    private View find(Activity activity, int id) {
        // Looks through the whole window; null means the view is no longer attached, which the
        // dismissal checks rely on.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** Taps the update button and answers Android's permission request, granting only {@code granted}. */
    private void tapAndAnswer(Activity activity, String... granted) throws Exception {
        find(activity, R.id.round_flikerbar).performClick();
        AppDriver.idle();
        // The request the click just made. If the click made no request this is null and the next
        // lines throw.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        // Only the listed permissions are granted; every other one stays denied.
        shadowOf(AppDriver.app()).grantPermissions(granted);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Results come from the granted state just set, so a permission left out reports
            // PERMISSION_DENIED.
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Waits for the download and its Rx callbacks started by the granted result.
        AppDriver.settle();
    }

    private Notification notification() {
        // 1011 is the id the download notification is posted under; null means nothing was posted.
        return shadowOf(AppDriver.app().getSystemService(NotificationManager.class)).getNotification(1011);
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        Activity activity = popup(true, true);
        // A forced update hides the close button.
        assertEquals(View.GONE, find(activity, R.id.img_close).getVisibility());

        tapAndAnswer(activity, PERMISSIONS);

        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertTrue(((FlikerProgressBar) find(activity, R.id.round_flikerbar)).isFinish());
        // The failure flag is cleared after a complete download.
        assertFalse(CommonPrefs.IS_APK_DOWN_NO_OK);
        Notification done = notification();
        assertEquals("Download complete", done.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(done.contentIntent);
        // The notification's channel must have been created.
        assertNotNull(AppDriver.app().getSystemService(NotificationManager.class).getNotificationChannel(done.getChannelId()));
        Intent install = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The installer gets the APK through the app's FileProvider authority rather than as a
        // file path.
        assertEquals("content://com.quarorex.beststitcher.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        try (InputStream in = AppDriver.app().getContentResolver().openInputStream(uri)) {
            // Reading the URI back must return the downloaded bytes.
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void partlyDeniedPermissionsDownloadNothing() throws Exception {
        Activity activity = popup(false, true);
        // With a rationale still due for READ_PHONE_STATE, refusing it counts as an ordinary
        // denial.
        shadowOf(AppDriver.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);

        tapAndAnswer(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertFalse(target.exists());
        assertNull(notification());
        // An ordinary denial shows no settings dialog and leaves the popup open for another tap.
        assertNull(find(activity, R.id.tv_i_konw));
        assertTrue(find(activity, R.id.round_flikerbar).isShown());
    }

    @Test
    public void permanentDenialShowsTheSettingsDialog() throws Exception {
        Activity activity = popup(false, true);

        // Nothing is granted and no rationale is due, so the denial is treated as permanent.
        tapAndAnswer(activity);

        assertFalse(target.exists());
        assertTrue(find(activity, R.id.layout_storage).isShown());
        assertTrue(find(activity, R.id.layout_device_info).isShown());
        find(activity, R.id.tv_i_konw).performClick();
        AppDriver.idle();
        // Confirming opens the app's details page in Settings and closes the dialog.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(AppDriver.app()).getNextStartedActivity().getAction());
        assertNull(find(activity, R.id.tv_i_konw));
    }

    @Test
    public void marketUpdateWithoutAStoreAppToasts() throws Exception {
        Activity activity = popup(false, false);
        assertEquals(View.VISIBLE, find(activity, R.id.img_close).getVisibility());
        // Starting an activity that nothing can handle now throws, as on a device without a store
        // app.
        shadowOf(AppDriver.app()).checkActivities(true);

        find(activity, R.id.round_flikerbar).performClick();
        AppDriver.idle();

        assertEquals(AppDriver.app().getString(R.string.pt_go_google_play_invalid), ShadowToast.getTextOfLatestToast());
        // The popup is dismissed and no permission is asked for.
        assertNull(find(activity, R.id.round_flikerbar));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void failedDownloadShowsTheErrorAndTheNextTapDownloadsAgain() throws Exception {
        Activity activity = popup(true, true);
        Backend.gone();

        tapAndAnswer(activity, PERMISSIONS);

        // The notification turns to a failure title and a toast shows the error.
        assertEquals("Download failed", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppDriver.app().getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        // The failure flag stays set and no installer is started.
        assertTrue(CommonPrefs.IS_APK_DOWN_NO_OK);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        FlikerProgressBar bar = (FlikerProgressBar) find(activity, R.id.round_flikerbar);
        assertFalse(bar.isFinish());

        // A fresh backend with the same release lets the retry succeed.
        backend = Backend.start();
        backend.setRelease(1, "1.1.6", apk, Map.of("en", "Faster stitching"), true, true);
        bar.performClick(); // the permissions are granted now
        AppDriver.settle();
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertTrue(bar.isFinish());
    }
}
