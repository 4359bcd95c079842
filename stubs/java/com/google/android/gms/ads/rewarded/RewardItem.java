// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served on Maven Central at the
// version this app calls: only the members this app calls.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a user earned by watching a rewarded ad. The app reads nothing from it.
 */
public interface RewardItem {
}
