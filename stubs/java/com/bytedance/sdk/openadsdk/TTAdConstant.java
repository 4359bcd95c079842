// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central:
// only the members this app calls.
package com.bytedance.sdk.openadsdk;

/**
 * SDK constants.
 */
public interface TTAdConstant {
    /** Interaction type of an ad whose click downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
