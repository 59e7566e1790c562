/* Stand-in for the Meizu push SDK (UnRegisterStatus): result of an unregister request; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
