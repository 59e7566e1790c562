/* Stand-in for the Meizu push SDK (SubTagsStatus): result of a tags request; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
