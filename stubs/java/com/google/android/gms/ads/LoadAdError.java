// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served on Maven Central at the
// version this app calls: only the members this app calls.
package com.google.android.gms.ads;

/**
 * The error a failed ad load reports. The stand-ins never reach an ad server, so every load ends
 * with code 3 ("no fill", the request worked but no ad came back).
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
