/*
 * Asks for the overlay permission, judging it only by the dialog probe in PermissionRequest and
 * not by the Source's own check. start succeeds at once when the probe already passes. Otherwise
 * the rationale's executor either sends a type 5 BridgeRequest through RequestManager, with this
 * object as callback, or cancels into failure. After the bridge returns, onCallback probes again
 * to choose success or failure.
 */
package app.permission;

import com.yanzhenjie.permission.bridge.RequestManager;

import com.yanzhenjie.permission.bridge.BridgeRequest;

import com.yanzhenjie.permission.RequestExecutor;

import com.yanzhenjie.permission.source.Source;

public class OverlayPermissionRequest extends PermissionRequest implements RequestExecutor, BridgeRequest.Callback {
    public Source request2;

    public OverlayPermissionRequest(Source source) {
        super(source);
        this.request2 = source;
    }

    @Override
    public void execute() {
        BridgeRequest bridgeRequest = new BridgeRequest(this.request2);
        bridgeRequest.setType(5);
        bridgeRequest.setCallback(this);
        RequestManager.get().add(bridgeRequest);
    }

    @Override
    public void cancel() {
        callFailure();
    }

    @Override
    public void onCallback() {
        if (canDrawOverlay(this.request2.getContext())) {
            callSuccess();
        } else {
            callFailure();
        }
    }

    @Override
    public void start() {
        if (canDrawOverlay(this.request2.getContext())) {
            callSuccess();
        } else {
            requestPermission(this);
        }
    }
}
