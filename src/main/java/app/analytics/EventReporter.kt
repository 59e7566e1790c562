/*
 * Sends one-off events tagged with a public or private server type, and builds event names by
 * putting a project label before an enum value.
 */
package app.analytics

import com.jaltatia.tpdatastatistics.DataRecordConstants
import com.jaltatia.tpdatastatistics.DataRecordUtils

fun reportServerEvent(eventId: String, isPrivate: Boolean = false) {
    val params = HashMap<String, String>()
    params["serverType"] = if (isPrivate) {
        DataRecordConstants.ServerType.PRIVATE.value
    } else {
        DataRecordConstants.ServerType.PUBLIC.value
    }
    // The params map holds only the serverType entry set above.
    DataRecordUtils.trackCommonEvent(eventId, "", params)
}

fun projectMainEventName(eventType: DataRecordConstants.ProjectMainEventType): String {
    return "ProjectMain.${eventType}"
}

fun surveillanceEventName(eventType: DataRecordConstants.SurveillanceManagerEventType): String {
    return "ProjectSurveillance.${eventType}"
}
