/* Stand-in for the Meizu push SDK (PushNotificationBuilder): the notification builder handed to the app; app/push/meizu names it only as a parameter type. */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
