// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served on Maven Central: only the members
// this app calls.
package com.bun.miitmdid.interfaces;

/**
 * Receives the ids once the SDK has read them.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
