/*
 * Drives the settings screen and the feedback and app-info screens under Robolectric, checking
 * which activity or intent each tap starts, which toast appears and what the BackendServer
 * received. Every test starts from AppDriver.reset() with a non-VIP user, watermark removal off
 * and a fresh server from Backend.start(), and the server is stopped after the test. Taps go
 * through AppDriver.click, and started intents are popped from the application's shadow, so each
 * tap's intent has to be read before another tap queues the next one. Backend.settle() is called
 * before any assertion on server data or on a toast that answers a request.
 */
package com.quarorex.beststitcher.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.Backend;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.web.BaseWebView;
import com.quarorex.beststitcher.ui.web.WebViewTitleActivity;
import com.quarorex.beststitcher.util.pref.MyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** The settings screen's rows and switches, feedback and app info, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Server started in setUp; tests read what it received through feedback() and change its
     * answers through setRelease and gone.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Resetting first clears what earlier tests left; the two preference writes then fix the
        // start every test assumes: not VIP, watermark kept.
        AppDriver.reset();
        MyUtil.setUserStatus(false);
        MyUtil.putRemoveWaterMark(false);
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Starts the screen through AppDriver with an explicit intent, so it goes through a normal
     * launch.
     */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.start(new Intent(AppDriver.app(), screen));
    }

    /** Taps a view and returns what the app started. */
    private Intent tap(Activity activity, int id) {
        // Returns null when the tap started nothing; onlyVipMayRemoveTheWatermark relies on that
        // for a VIP user.
        AppDriver.click(activity, id);
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /**
     * Resolves a string resource, so assertions compare against the app's own text.
     */
    private String toast(int id) {
        return AppDriver.app().getString(id);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity settings = open(PicSettingActivity.class);
        // The upgrade icon is tappable here because setUp made the user non-VIP.
        assertEquals(UpgradeVipActivity.class.getName(), tap(settings, R.id.iv_upgrade_vip).getComponent().getClassName());
        assertEquals(SuggestAndFeedbackActivity.class.getName(), tap(settings, R.id.layout_suggest_and_feedback).getComponent().getClassName());
        assertEquals(AppInfoActivity.class.getName(), tap(settings, R.id.layout_app_info).getComponent().getClassName());
        // For the privacy row only the address in the BaseWebViewUrl extra is checked, not the
        // screen class.
        assertEquals("https://m.appsite.example/picjoint/agreement/privacy/en",
                tap(settings, R.id.layout_privacy_policy).getStringExtra("BaseWebViewUrl"));
        Intent agreement = tap(settings, R.id.layout_agreement);
        assertEquals(WebViewTitleActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://m.appsite.example/picjoint/agreement/user", agreement.getStringExtra("BaseWebViewUrl"));
        // The agreement intent is actually started, to check its title text and that its web view
        // refuses http content inside the https page.
        Activity page = AppDriver.start(agreement);
        assertTrue(AppDriver.texts(page).contains(toast(R.string.pt_set_user_license)));
        assertEquals("no http content in the https page", WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((BaseWebView) page.findViewById(R.id.baseWebView)).getSettings().getMixedContentMode());

        // Sharing goes through a chooser; the text is in the wrapped intent under EXTRA_TEXT: the
        // share string, a newline, then the site address.
        Intent share = tap(settings, R.id.layout_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(toast(R.string.pt_share_content) + "\nhttp://m.appsite.example/picjoint/",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // With activity checks off, the store intent is only recorded, so its market data string
        // can be read.
        assertEquals("market://details?id=com.quarorex.beststitcher", tap(settings, R.id.layout_make_app_score).getDataString());
        // With checks on, starting an intent that nothing resolves fails, and the app must answer
        // with the not-found toast instead of crashing.
        shadowOf(AppDriver.app()).checkActivities(true); // no store app
        AppDriver.click(settings, R.id.layout_make_app_score);
        assertEquals(toast(R.string.not_found_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyVipMayRemoveTheWatermark() throws Exception {
        Activity settings = open(PicSettingActivity.class);
        // For a non-VIP user the watermark toggle leaves the preference false and opens the
        // upgrade screen instead.
        Intent upgrade = tap(settings, R.id.mToggleButton);
        assertFalse(MyUtil.getRemoveWaterMark());
        assertEquals(UpgradeVipActivity.class.getName(), upgrade.getComponent().getClassName());
        // The smart-puzzle toggle must also stay off for a non-VIP user.
        AppDriver.click(settings, R.id.toggleBtnSmartPuzzle);
        assertFalse(MyUtil.getSmartPuzzle());

        MyUtil.setUserStatus(true);
        // A new settings screen is built after the status change; there the tap starts nothing and
        // the preference flips to true.
        settings = open(PicSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.iv_upgrade_vip).getVisibility());
        assertNull(tap(settings, R.id.mToggleButton));
        assertTrue(MyUtil.getRemoveWaterMark());
    }

    @Test
    public void feedbackReachesTheServerOnlyWhenValid() throws Exception {
        Activity feedback = open(SuggestAndFeedbackActivity.class);
        // Committing with empty content is refused with the enter-suggestion toast.
        AppDriver.click(feedback, R.id.tv_commit);
        assertEquals(toast(R.string.pic_set_enter_suggess), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edContent)).setText("Seams are off");
        EditText mail = feedback.findViewById(R.id.edEmail);
        mail.setText("me@example");
        AppDriver.click(feedback, R.id.tv_commit);
        assertEquals(toast(R.string.pic_wrong_format_email), ShadowToast.getTextOfLatestToast());
        // Settling before the emptiness check means a request sent by mistake would already have
        // arrived.
        Backend.settle();
        assertTrue(backend.feedback().isEmpty());

        mail.setText("me@example.com");
        AppDriver.click(feedback, R.id.tv_commit);
        Backend.settle();

        // Exactly one record, so the refused attempts sent nothing; the keys advice, email and did
        // hold the content, the address and the device id.
        assertEquals(1, backend.feedback().size());
        JsonObject sent = backend.feedback().get(0);
        assertEquals("Seams are off", sent.get("advice").getAsString());
        assertEquals("me@example.com", sent.get("email").getAsString());
        assertEquals(Backend.DEVICE_ID, sent.get("did").getAsString());
        assertEquals(toast(R.string.pic_thanks_feedback), ShadowToast.getTextOfLatestToast());
        // After a successful send the screen closes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void appInfoChecksForUpdates() throws Exception {
        Activity info = open(AppInfoActivity.class);
        // The label is the localised prefix, a full-width colon, then v and the version name.
        assertEquals(toast(R.string.pic_set_version) + "：v1.1.5", ((TextView) info.findViewById(R.id.tvVersion)).getText().toString());
        AppDriver.click(info, R.id.tvCheckUpdate);
        Backend.settle();
        assertEquals(toast(R.string.pic_current_ver_is_latest), ShadowToast.getTextOfLatestToast());

        // Publishes a newer release with an English note; the next check shows that note in
        // tv_content, looked up through the window's decor view.
        backend.setRelease(1, "1.1.6", new byte[]{1}, Map.of("en", "Faster stitching"), false, true);
        AppDriver.click(info, R.id.tvCheckUpdate);
        Backend.settle();
        assertEquals("Faster stitching", ((TextView) info.getWindow().getDecorView().findViewById(R.id.tv_content)).getText().toString());

        // Makes the server unreachable; the check then ends in the literal network-unavailable
        // toast, which is not read from a resource.
        Backend.gone();
        AppDriver.click(info, R.id.tvCheckUpdate);
        Backend.settle();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
