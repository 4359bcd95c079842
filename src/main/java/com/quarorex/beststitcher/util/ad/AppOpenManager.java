/*
 * Keeps at most one app open ad loaded and shows it over the activity most recently created,
 * started or resumed. The constructor registers for activity callbacks so that currentActivity is
 * tracked. Once this object is added as an observer to a lifecycle, onStart calls
 * showAdIfAvailable, which either shows the loaded ad or triggers fetchAd. Two static flags,
 * shared by all instances, block a second show while one is on screen and a second request while
 * one is in flight. A loaded ad counts as available for four hours after loading.
 */
package com.quarorex.beststitcher.util.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads app open ads and shows them over the current activity.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Null when no ad is loaded, or after the ad was dismissed or failed to show.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * May be null before any activity is tracked or after the tracked one is destroyed.
     */
    private Activity currentActivity;
    private final Application myApplication;
    /**
     * Epoch milliseconds when the current ad loaded, used for the four-hour expiry.
     */
    private long loadTime = 0;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // After dismissal the callback resets isShowingAd and reloads; after a failure to show,
        // only the ad is dropped and a new one requested.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed is dropped and a new one is fetched.
                            AppOpenManager.this.appOpenAd = null;
                            fetchAd();
                        }

                        // 广告显示的时候才会调用
                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            // currentActivity is whichever activity was last created, started or resumed.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Fetching here lets a later start find an ad ready; fetchAd returns early if one is
            // already valid.
            fetchAd();
        }
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // The load callback is created once and reused for every request. It stores the ad and its
        // load time, and clears isRequestingAd on success or failure so the next call may request
        // again.
        if (isAdAvailable()) {
            return;
        }

        if (loadCallback == null) {
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            Log.d(LOG_TAG, "请求到广告：" + System.currentTimeMillis());
                            loadTime = (new Date()).getTime();
                            isRequestingAd = false;
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            Log.d(LOG_TAG, "onAppOpenAdFailedToLoad");
                            isRequestingAd = false;
                        }

                    };
        }

        AdRequest request = getAdRequest();

        // Skips the request while another is still in flight; the ad is loaded with the
        // application context in portrait orientation.
        if (!isRequestingAd) {
            Log.d(LOG_TAG, "开始请求广告：" + System.currentTimeMillis());
            isRequestingAd = true;
            AppOpenAd.load(
                    myApplication, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    /**
     * Static, so shared by every instance of this class.
     */
    private static boolean isShowingAd = false;
    private static boolean isRequestingAd = false;

    /**
     * Runs on every ON_START of whichever lifecycle this observer is added to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");

    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Example: an ad loaded 3 hours ago is available, but one loaded exactly 4 hours ago is
        // not, because the check is strictly less than.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    /**
     * Check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Uses wall-clock time, so changing the device clock shifts the expiry.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /* ActivityLifecycleCallback methods */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // These three callbacks keep the latest activity on which to show the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the tracked activity is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
