// Stand-in for XXPermissions (com.hjq.permissions), not served on Maven Central: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of XXPermissions.request.
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
