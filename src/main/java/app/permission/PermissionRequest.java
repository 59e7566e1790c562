/*
 * Holds the state shared by overlay permission requests: the Source, the success and failure
 * actions, and the rationale run before asking. Subclasses decide when to call requestPermission,
 * which hands control to the rationale, and they end each request through callSuccess or
 * callFailure.
 */
package app.permission;

import android.app.Dialog;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import com.yanzhenjie.permission.source.Source;

public abstract class PermissionRequest implements PermissionRequestApi {
    public Action<Void> failureAction;
    public Source request;
    /**
     * The default rationale shows nothing and runs the executor at once, so requestPermission asks
     * straight away unless setRationale replaces it.
     */
    public Rationale<Void> rationale = new Rationale<Void>() {
        @Override
        public void showRationale(Context context, Void voidR, RequestExecutor executor) {
            executor.execute();
        }
    };
    public Action<Void> successAction;

    public PermissionRequest(Source source) {
        this.request = source;
    }

    // a dialog of window type 2038 can only be shown when drawing overlays is allowed
    public static boolean canDrawOverlay(Context context) {
        Dialog dialog = new Dialog(context, R.style.Permission_Theme);
        dialog.getWindow().setType(2038);
        // Any exception from show counts as no permission, and the finally block dismisses the
        // dialog if it did appear, on both paths.
        try {
            dialog.show();
        } catch (Exception e) {
            return false;
        } finally {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return true;
    }

    @Override
    public final PermissionRequestApi setFailureAction(Action<Void> action) {
        this.failureAction = action;
        return this;
    }

    @Override
    public final PermissionRequestApi setSuccessAction(Action<Void> action) {
        this.successAction = action;
        return this;
    }

    @Override
    public final PermissionRequestApi setRationale(Rationale<Void> rationale) {
        this.rationale = rationale;
        return this;
    }

    /**
     * Either action may be unset, and then the call does nothing; a set action always receives
     * null as its argument.
     */
    public final void callFailure() {
        Action<Void> action = this.failureAction;
        if (action != null) {
            action.onAction(null);
        }
    }

    public final void callSuccess() {
        Action<Void> action = this.successAction;
        if (action != null) {
            action.onAction(null);
        }
    }

    public final void requestPermission(RequestExecutor executor) {
        this.rationale.showRationale(this.request.getContext(), null, executor);
    }
}
