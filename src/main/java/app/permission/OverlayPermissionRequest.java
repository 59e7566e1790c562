package app.permission;

import bridge.RequestManager;

import com.yanzhenjie.permission.bridge.a_2;

import permissionapi.RequestExecutor;

import source.Source;

public class OverlayPermissionRequest extends PermissionRequest implements RequestExecutor, a_2.a_3 {
    public Source request2;

    public OverlayPermissionRequest(Source source) {
        super(source);
        this.request2 = source;
    }

    @Override
    public void execute() {
        a_2 bridgeRequest = new a_2(this.request2);
        bridgeRequest.g(5);
        bridgeRequest.e(this);
        RequestManager.get().add(bridgeRequest);
    }

    @Override
    public void cancel() {
        // A cancel from the rationale counts as failure.
        callFailure();
    }

    @Override
    public void f() {
        // Checks again by showing a real overlay dialog; the result picks success or failure.
        if (canDrawOverlay(this.request2.getContext())) {
            callSuccess();
        } else {
            callFailure();
        }
    }

    @Override
    public void start() {
        // When overlays are already allowed, this succeeds at once and skips the rationale.
        if (canDrawOverlay(this.request2.getContext())) {
            callSuccess();
        } else {
            requestPermission(this);
        }
    }
}
