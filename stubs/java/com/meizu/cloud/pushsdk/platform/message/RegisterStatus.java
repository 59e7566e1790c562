/* Stand-in for the Meizu push SDK (RegisterStatus): result of a register request; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
}
