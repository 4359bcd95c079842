// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served on Maven Central at the
// version this app calls: only the members this app calls.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad (app open) once shown.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
