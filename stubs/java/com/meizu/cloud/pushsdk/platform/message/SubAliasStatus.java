/* Stand-in for the Meizu push SDK (SubAliasStatus): result of an alias request; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
