/*
 * Collects string attributes per event id and, for timed tracks, a start timestamp per track id,
 * then reports each map through DataRecordUtils.trackPageShow and forgets it. Callers open an
 * entry with startEvent or startTrack. They may add data with appendEventData or record timed
 * steps with recordNode, and they close with endEvent or endTrack. discard drops an entry without
 * reporting it. All state sits in two HashMaps shared by every caller of this singleton.
 */
package app.util2

import com.jaltatia.base.home.AppLogger
import com.jaltatia.tpdatastatistics.DataRecordUtils
import java.util.HashMap

object EventTracker {

    val TAG: String = EventTracker::class.java.simpleName
    private val eventMaps: HashMap<String, HashMap<String, String>> = HashMap()
    private val timestamps: HashMap<String, Long> = HashMap()

    fun startEvent(eventId: String, map: HashMap<String, String>? = null) {
        val eventMap = eventMaps[eventId]

        // A repeated start keeps the existing entry and only merges new keys into it, so earlier
        // attributes survive.
        if (eventMap == null) {
            // Copying the caller's map means later changes to that map do not reach the stored
            // entry.
            val newMap = if (map.isNullOrEmpty()) {
                HashMap()
            } else {
                HashMap<String, String>().apply {
                    putAll(map)
                }
            }

            eventMaps[eventId] = newMap
        } else {
            AppLogger.logDebug(TAG, "event:$eventId has tracked, just ignore")

            if (!map.isNullOrEmpty()) {
                eventMap.putAll(map)
            }
        }
    }

    fun startTrack(trackId: String, map: HashMap<String, String>? = null) {
        // Restarting a track resets its clock even though startEvent keeps the old attribute map.
        timestamps[trackId] = System.currentTimeMillis()

        startEvent(trackId, map)
    }

    fun discard(trackId: String) {
        eventMaps.remove(trackId)
        timestamps.remove(trackId)
    }

    fun endEvent(eventId: String, map: HashMap<String, String>? = null) {
        // Ids that were never started, or were already ended, are ignored and nothing is reported.
        val eventMap = eventMaps[eventId] ?: return

        if (!map.isNullOrEmpty()) {
            eventMap.putAll(map)
        }

        DataRecordUtils.trackPageShow(eventId,"",eventMap)

        eventMaps.remove(eventId)
    }

    fun endTrack(eventId: String, trackId: String, curNodeId: String, map: HashMap<String, String>? = null) {
        val startTime = timestamps[trackId] ?: return
        val eventMap = eventMaps[trackId] ?: return

        if (!map.isNullOrEmpty()) {
            eventMap.putAll(map)
        }

        val currentTimeMillis = System.currentTimeMillis()

        if (curNodeId.isNotEmpty()) {
            // Stores the milliseconds since the start or the last recordNode, for example start
            // 1000 and end 1750 gives "750".
            eventMap[curNodeId] = (currentTimeMillis - startTime).toString()
        }

        // An empty eventId reports the track under its own trackId.
        val finalEventId = if (eventId.isEmpty()) {
            trackId
        } else {
            eventId
        }

        DataRecordUtils.trackPageShow(finalEventId,"",eventMap)

        discard(trackId)
    }

    fun appendEventData(eventId: String, customData: HashMap<String, String>) {
        val eventMap = eventMaps[eventId] ?: return

        eventMap.putAll(customData)
    }

    fun recordNode(trackId: String, curNodeId: String, customData: HashMap<String, String>) {
        val startTime = timestamps[trackId] ?: return
        val currentTimeMillis = System.currentTimeMillis()

        if (curNodeId.isNotEmpty()) {
            // The elapsed time is written into the caller's own customData map before it is
            // merged.
            customData[curNodeId] = (currentTimeMillis - startTime).toString()
        }

        // Moving the timestamp forward makes the next node measure only the interval since this
        // one.
        timestamps[trackId] = currentTimeMillis

        appendEventData(trackId, customData)
    }
}
