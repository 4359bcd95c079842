/*
 * Walks the VIP purchase through WeChat Pay end to end under Robolectric: the app creates an order
 * on the BackendServer, WeChat's reply is delivered the way its SDK delivers it, and VIP is
 * granted only once the server reports the device as paid. setUp accepts the privacy policy,
 * grants phone and storage permissions, makes the user non-VIP and sets the price. weChatAnswers
 * builds the SDK message, sends it from a context claiming WeChat's package name and follows the
 * activity it starts; payAnswer uses it for pay replies. Restore asks the server whether this
 * device has paid.
 */
package com.quarorex.beststitcher.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.utils.CommonPrefs;

import com.quarorex.beststitcher.AppDriver;
import com.quarorex.beststitcher.Backend;
import com.quarorex.beststitcher.MainActivity;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.pref.MyUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** VIP through WeChat Pay: the order on the backend stand-in, WeChat's answer, the purchase check, restore. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    /**
     * Server for the test; its orders carry the device id and a state that goes from unpaid to
     * cancelled, and markPaid records a device as paid.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        MyUtil.getInstance().setAllowPrivacyPolicy(true);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyUtil.setUserStatus(false);
        backend = Backend.start();
        // 1990 minor units appear as ¥19.90 on the upgrade button.
        backend.setPrice(1990L);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** WeChat's part: its answer, sent to the app's fixed-name handler the way WeChat sends it. */
    private Activity weChatAnswers(BaseResp resp, String handler) throws Exception {
        Bundle bundle = new Bundle();
        // The response writes its own fields through toBundle, so the handler reads back the same
        // errCode.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppDriver.app().getPackageName();
        // The handler is named relative to the app package, e.g. the package name plus
        // .wxapi.WXPayEntryActivity.
        args.targetClassName = args.targetPkgName + handler;
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // Reports WeChat's package name so the message appears to come from WeChat; everything
        // else goes to the test application.
        Context weChat = new ContextWrapper(AppDriver.app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send returns true once the message is dispatched; the started handler is then followed
        // and the server settled so the handler's requests finish.
        assertTrue(MMessageActV2.send(weChat, args));
        Activity activity = AppDriver.followNext();
        Backend.settle();
        return activity;
    }

    /**
     * Pay replies go to the fixed-name WXPayEntryActivity; errCode carries the outcome, ERR_OK or
     * ERR_USER_CANCEL in these tests.
     */
    private Activity payAnswer(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return weChatAnswers(resp, ".wxapi.WXPayEntryActivity");
    }

    /**
     * Opens the upgrade screen directly and settles so its server requests have answered.
     */
    private Activity upgradeScreen() throws Exception {
        Activity vip = AppDriver.start(new Intent(AppDriver.app(), UpgradeVipActivity.class));
        Backend.settle();
        return vip;
    }

    /**
     * Searches the whole window, so views added over the layout, such as retry and info, are found
     * too; returns null when absent.
     */
    private View find(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void purchaseIsCheckedWithTheServerAndMakesVip() throws Exception {
        // Main screen first, so its banner and the settings screen opened from it can later be
        // seen reacting to the new VIP status.
        MainActivity main = (MainActivity) AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        Backend.settle();
        View banner = main.findViewById(R.id.express_container);
        // A non-VIP user sees the express banner.
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppDriver.click(main, R.id.img_setting);
        Activity settings = AppDriver.followNext();
        AppDriver.click(settings, R.id.iv_upgrade_vip);
        Activity vip = AppDriver.followNext();
        Backend.settle();
        assertEquals("¥19.90 立即升级", ((TextView) vip.findViewById(R.id.tv_upgrade)).getText().toString());

        AppDriver.click(vip, R.id.tv_upgrade);
        Backend.settle();
        // The order was made for this device (oaid holds Backend.DEVICE_ID) and is still unpaid.
        Map<String, Object> order = backend.orders().get(CommonPrefs.ORDER_NO_WX);
        assertEquals(Backend.DEVICE_ID, order.get("oaid"));
        assertEquals("unpaid", order.get("state"));
        assertNull(find(vip, R.id.tv_retry)); // WeChat is not here: no answer yet

        // The pay handler finishes after handling the answer, but a client-side ERR_OK alone does
        // not make the user VIP.
        assertTrue(payAnswer(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertFalse(MyUtil.getUserStatus()); // the server has no payment yet
        // The retry view exists now that WeChat has answered; only after the server records the
        // payment does retry confirm the purchase.
        backend.markPaid(Backend.DEVICE_ID);
        AppDriver.click(vip, R.id.tv_retry);
        Backend.settle();

        // VIP reaches screens that were already open: the upgrade screen closes, the banner and
        // the settings upgrade icon hide.
        assertTrue(MyUtil.getUserStatus());
        assertTrue(vip.isFinishing());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.iv_upgrade_vip).getVisibility());
    }

    @Test
    public void cancelledPaymentCancelsTheOrder() throws Exception {
        Activity vip = upgradeScreen();
        AppDriver.click(vip, R.id.tv_upgrade);
        Backend.settle();

        // A user cancel makes the app cancel the order on the server and show the cancelled toast;
        // no retry view appears and the user stays non-VIP.
        payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);

        assertEquals("cancelled", backend.orders().get(CommonPrefs.ORDER_NO_WX).get("state"));
        assertEquals(AppDriver.app().getString(R.string.pic_has_cancel_order), ShadowToast.getTextOfLatestToast());
        assertNull(find(vip, R.id.tv_retry));
        assertFalse(MyUtil.getUserStatus());
    }

    /** The restore button is the title bar's right text. */
    private void restore(Activity vip) throws Exception {
        // Scans the title bar's touchable views for the one showing the restore text; if none
        // matches, button stays null and the test fails on it.
        View button = null;
        for (View v : find(vip, R.id.titleBarForPic).getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(AppDriver.app().getString(R.string.pic_vip_restore))) button = v;
        }
        // Visibility is checked first, because performClick also works on a hidden view.
        assertTrue(button.isShown());
        button.performClick();
        Backend.settle();
    }

    @Test
    public void restoreFindsOnlyAPaidDevice() throws Exception {
        Activity vip = upgradeScreen();
        // With no payment on the server, restore shows the not-found message in tv_info, grants
        // nothing and creates no order.
        restore(vip);
        assertEquals("未查询到您的购买记录", ((TextView) find(vip, R.id.tv_info)).getText().toString());
        assertFalse(MyUtil.getUserStatus());
        assertTrue(backend.orders().isEmpty());

        // After the server records the payment, restore on a new upgrade screen grants VIP and
        // closes that screen.
        backend.markPaid(Backend.DEVICE_ID);
        vip = upgradeScreen();
        restore(vip);
        assertTrue(MyUtil.getUserStatus());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void weChatEntryHandlesAShareAnswer() throws Exception {
        Activity vip = upgradeScreen();
        AppDriver.click(vip, R.id.tv_upgrade); // the order brings the app id
        Backend.settle();
        // A share reply, not a pay reply, goes to WXEntryActivity, which must also finish after
        // handling it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(weChatAnswers(resp, ".wxapi.WXEntryActivity").isFinishing());
    }
}
