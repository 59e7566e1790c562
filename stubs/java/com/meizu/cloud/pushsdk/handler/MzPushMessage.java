/* Stand-in for the Meizu push SDK (MzPushMessage): a push message; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
