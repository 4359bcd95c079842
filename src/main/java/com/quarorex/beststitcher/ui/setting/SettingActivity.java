package com.quarorex.beststitcher.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vungle.mediation.R;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.apptool.ChannelManagerHelper;
import com.quarorex.beststitcher.base.BaseToolbarActivity;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.requests.Api;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity_;
import com.quarorex.beststitcher.ui.setting.view.ToggleButton;
import com.quarorex.beststitcher.util.CommonUtils;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class SettingActivity extends BaseToolbarActivity {
    LinearLayout qqContactLayout;
    ToggleButton notifyToggle;
    ToggleButton adToggle;


    OtherPref_ otherPrefs;
    TextView copyrightText;

    RelativeLayout adContainer;

    RelativeLayout titleContainer;

    /**
     * Created lazily by showAd and reused afterwards; null means no banner has been requested on
     * this screen instance yet.
     */
    AdView adView;

    @Inject
    UmAgent umAgent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills umAgent before onResume uses it; the subclass sets its layout only after this
        // super call returns, so injection also precedes refreshSettings.
        App.getInstance().getAppComponent().inject(this);
    }

    public void refreshSettings() {
        // The banner is requested only for one pair of values: adsRemoved false and adsEnabled
        // true shows it, and the other three combinations leave it unrequested.
        if (!otherPrefs.adsRemoved().get() && otherPrefs.adsEnabled().get()) {
            showAd();
        }
        Calendar current = Calendar.getInstance();

        // Joins version info, a newline, the current calendar year and the app name into a
        // two-line label.
        copyrightText.setText(CommonUtils.getVersionInfo(this) + "\n© " + current.get(Calendar.YEAR) +
                " " + getString(R.string.app_name));

        setToggleState(notifyToggle, otherPrefs.notifyEnabled().get());
        // The ad toggle reads on when ads are removed, so its state is the inverse of whether the
        // banner may show.
        setToggleState(adToggle, otherPrefs.adsRemoved().get());

        notifyToggle.setOnToggleClick(new ToggleButton.OnToggleClick() {
            @Override
            public void onToggleClick() {

                // While features are locked, a tap opens the popup instead of flipping the toggle,
                // so the stored preference stays unchanged.
                if (!otherPrefs.featuresUnlocked().get()) {
                    showPopupDialog();
                } else {
                    notifyToggle.toggle();
                }
            }
        });

        notifyToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                // Persists the new notification setting as soon as the toggle reports a change.
                otherPrefs.notifyEnabled().put(isOn);
            }
        });

        adToggle.setOnToggleClick(new ToggleButton.OnToggleClick() {
            @Override
            public void onToggleClick() {

                if (!otherPrefs.featuresUnlocked().get()) {
                    showPopupDialog();
                } else {
                    adToggle.toggle();
                }
            }
        });

        adToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                // Stores the value first so the check below reads the updated preference;
                // switching on hides an existing banner, and switching off shows one if ads are
                // enabled.
                otherPrefs.adsRemoved().put(isOn);
                if (!otherPrefs.adsRemoved().get() && otherPrefs.adsEnabled().get()) {
                    showAd();
                } else if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        });

        // The contact row, whose tap calls joinQqGroup, is shown only when the package scan finds
        // a match.
        int qqContactVisible = isQqInstalled(this) ? View.VISIBLE : View.GONE;
        qqContactLayout.setVisibility(qqContactVisible);
    }

    /**
     * Maps a stored boolean onto the toggle's explicit on or off setter.
     */
    public void setToggleState(ToggleButton toggle, boolean status) {
        if (status) {
            toggle.setToggleOn();
        } else {
            toggle.setToggleOff();
        }

    }

    private void showAd() {
        // The first call builds the banner, attaches it to adContainer and starts loading; later
        // calls only make the existing view visible again.
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");

            adContainer.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            // The listener shows the banner in one callback and hides it on a load failure and in
            // another callback, so a banner that fails to load takes no space.
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();

                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    adView.setVisibility(View.GONE);
                }

                @Override
                public void c() {
                    super.c();

                    adView.setVisibility(View.GONE);
                }
            });
        } else {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the popup screen in the mode kept in prefs; both toggles call this when tapped while
     * features are locked.
     */
    public void showPopupDialog() {
        PopupDialogActivity_.intent(this)
                .popupMode(otherPrefs.popupMode().get())
                .start();
    }

    public void joinQqGroup()
    {
        // Delegates to openQqLink with a fixed key and drops its boolean result.
        openQqLink("YOUR_QQ_GROUP_KEY");
    }


    /**
     * Scans every installed package and returns true at the first exact name match; a null list or
     * no match gives false.
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a URI whose query carries a percent-encoded URL with the key appended, then tries to
     * start an activity for it. It returns true when the launch is accepted and false when
     * startActivity throws, for example when no activity handles the URI.
     */
    public boolean openQqLink(String qqLink) {
        Intent intent = new Intent();
        final String key = qqLink;
        //以下mqqopensdkapi之后的内容为url参数，记得使用encode。
        final String ex = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
        intent.setData(Uri.parse(ex));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    private int debugClickCount = 0;

    // Shows build details once the copyright text has been tapped often enough.
    public void showDebugInfo() {

        // Taps one through ten only raise the count from 0 to 10; the eleventh tap finds it at 10,
        // resets it and shows the dialog, so the cycle repeats every eleven taps.
        if (debugClickCount < 10) {
            debugClickCount++;
        } else {
            debugClickCount = 0;

            // Taps outside the dialog do not close it, so it closes through its Dismiss button
            // rather than a stray touch.
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("DebugMode");
            // Most of the message is fixed text; only the channel and the API base URL are read at
            // run time.
            dialog.setMessage(
                    "AppPkgName:com.quarorex.beststitcher" +
                            "\n\nResPkgName:com.quarorex.beststitcher" +
                            "\n\nVersionCode:4" +
                            "\n\nVersionName:1.0.3" +
                            "\n\nFlavor: picstitcher" +
                            "\n\nChannel: " + ChannelManagerHelper.getChannel(this) +
                            "\n\nAppConfig: release" +
                            "\n\nBuildTag: Build by 192.168.40.44 on 2017-06-08 14:40:23 Thu" +
                            "\n\nBuildType: release" +
                            "\n\nBaseUrls: " + Api.BASE_URL + "\n\nform_server: android-stitcher"
            );

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Dismiss", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            dialog.show();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under a fixed name, and onPause uses the same name so the two calls
        // pair up.
        umAgent.onResume(this,"SettingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        umAgent.onPause(this,"SettingActivity");
    }
}
