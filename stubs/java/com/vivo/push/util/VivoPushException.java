/* Stand-in for the vivo push SDK: thrown by PushClient.checkManifest. */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
