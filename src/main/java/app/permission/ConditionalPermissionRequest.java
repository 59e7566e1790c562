/*
 * Asks for the overlay permission and reports success only when both the Source's own
 * canDrawOverlays check and the dialog probe from PermissionRequest pass. start goes straight to
 * that check when the Source already reports overlays allowed. Otherwise it goes through the
 * rationale, whose executor either sends a type 4 BridgeRequest through RequestManager, with this
 * object as callback, or cancels into failure.
 */
package app.permission;

import com.yanzhenjie.permission.bridge.RequestManager;

import com.yanzhenjie.permission.bridge.BridgeRequest;

import com.yanzhenjie.permission.RequestExecutor;

import com.yanzhenjie.permission.source.Source;

public class ConditionalPermissionRequest extends PermissionRequest implements RequestExecutor, BridgeRequest.Callback {
    public Source request3;

    public ConditionalPermissionRequest(Source source) {
        super(source);
        this.request3 = source;
    }

    @Override
    public void execute() {
        BridgeRequest bridgeRequest = new BridgeRequest(this.request3);
        bridgeRequest.setType(4);
        bridgeRequest.setCallback(this);
        RequestManager.get().add(bridgeRequest);
    }

    @Override
    public void cancel() {
        callFailure();
    }

    @Override
    public void onCallback() {
        if (this.request3.canDrawOverlays() && canDrawOverlay(this.request3.getContext())) {
            callSuccess();
        } else {
            callFailure();
        }
    }

    @Override
    public void start() {
        if (this.request3.canDrawOverlays()) {
            onCallback();
        } else {
            requestPermission(this);
        }
    }
}
