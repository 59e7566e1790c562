/* Stand-in for the Meizu push SDK (PushSwitchStatus): result of a push switch request; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
