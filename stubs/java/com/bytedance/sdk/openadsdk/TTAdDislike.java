// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central:
// only the members this app calls.
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" menu of an ad.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
