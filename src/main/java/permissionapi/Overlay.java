/*
 * Declares the factory that builds an overlay-permission request for a given permission Source.
 */
package permissionapi;

import app.permission.PermissionRequestApi;

import com.yanzhenjie.permission.source.Source;

/**
 * The overlay permission's request factories.
 */
public interface Overlay {
    interface RequestFactory {
        PermissionRequestApi createRequest(Source source);
    }
}
