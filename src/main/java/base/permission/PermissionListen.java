package base.permission;

import java.util.List;

/**
 * Result of a runtime permission request: the granted or the denied permissions.
 */
public interface PermissionListen {

    void success(List<String> permissions);

    void error(List<String> permissions);
}
