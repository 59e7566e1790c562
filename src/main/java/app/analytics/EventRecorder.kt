/*
 * Times one tracked event in named phases: construction begins the event, setPhaseName restarts
 * the clock, finish records that phase's elapsed milliseconds and error code, and report ends the
 * event.
 */
package app.analytics

import com.jaltatia.tpdatastatistics.DataRecordUtils

class EventRecorder(val eventId: String) {
    var errorCode = 0
    private var phaseName = ""
    private var startTime = System.currentTimeMillis()
    private val eventCode = DataRecordUtils.beginTrackEvent(eventId)

    fun report(error: Int? = null, params: Map<String, String> = HashMap()) {
        // A passed error wins over the code kept by the last finish.
        DataRecordUtils.endTrackEvent(eventCode, error ?: errorCode, params)
    }

    fun setPhaseName(phaseName: String) {
        this.phaseName = phaseName
        startTime = System.currentTimeMillis()
    }

    fun finish(errorCode: Int, isSuccess: Boolean = true, cloudIP: String = "", params: Map<String, String> = HashMap()) {
        this.errorCode = errorCode
        DataRecordUtils.trackEventPhase(eventCode, isSuccess, phaseName, System.currentTimeMillis() - startTime, errorCode, cloudIP, params)
    }
}
