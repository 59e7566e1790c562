/*
 * Fluent interface for a permission request: each setter returns the request for chaining, and
 * start begins the check.
 */
package app.permission;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;

public interface PermissionRequestApi {
    PermissionRequestApi setFailureAction(Action<Void> action);

    PermissionRequestApi setRationale(Rationale<Void> rationale);

    PermissionRequestApi setSuccessAction(Action<Void> action);

    void start();
}
