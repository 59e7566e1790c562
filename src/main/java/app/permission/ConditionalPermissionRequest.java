package app.permission;

import bridge.RequestManager;

import com.yanzhenjie.permission.bridge.a_2;

import permissionapi.RequestExecutor;

import source.Source;

public class ConditionalPermissionRequest extends PermissionRequest implements RequestExecutor, a_2.a_3 {
    public Source request3;

    public ConditionalPermissionRequest(Source source) {
        super(source);
        this.request3 = source;
    }

    @Override
    public void execute() {
        a_2 bridgeRequest = new a_2(this.request3);
        bridgeRequest.g(4);
        bridgeRequest.e(this);
        RequestManager.get().add(bridgeRequest);
    }

    @Override
    public void cancel() {
        callFailure();
    }

    @Override
    public void f() {
        // Succeeds only if both the source's check and the real dialog test pass.
        if (this.request3.canDrawOverlays() && canDrawOverlay(this.request3.getContext())) {
            callSuccess();
        } else {
            callFailure();
        }
    }

    @Override
    public void start() {
        // Skips the rationale when the source already reports overlay access, but still runs the
        // dialog test.
        if (this.request3.canDrawOverlays()) {
            f();
        } else {
            requestPermission(this);
        }
    }
}
