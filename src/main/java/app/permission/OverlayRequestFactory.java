/*
 * Supplies Overlay with a new OverlayPermissionRequest for each Source it is given.
 */
package app.permission;

import permissionapi.Overlay;

import com.yanzhenjie.permission.source.Source;

public class OverlayRequestFactory implements Overlay.RequestFactory {
    @Override
    public PermissionRequestApi createRequest(Source source) {
        return new OverlayPermissionRequest(source);
    }
}
