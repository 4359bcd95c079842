// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served on Maven Central: only the members
// this app calls.
package com.bun.miitmdid.interfaces;

/**
 * The device's advertising ids, as read by the SDK.
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
