/*
 * Supplies Overlay with a new ConditionalPermissionRequest for each Source it is given.
 */
package app.permission;

import permissionapi.Overlay;

import com.yanzhenjie.permission.source.Source;

public class ConditionalRequestFactory implements Overlay.RequestFactory {
    @Override
    public PermissionRequestApi createRequest(Source source) {
        return new ConditionalPermissionRequest(source);
    }
}
