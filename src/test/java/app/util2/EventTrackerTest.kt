/*
 * Checks that EventTracker merges the maps given to startEvent, appendEventData and endEvent for
 * one id into a single pageShow record. The record is read back from DataRecord/events.jsonl under
 * the app's files dir, one JSON object per line, and only lines of type pageShow count.
 */
package app.util2

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    @Test
    fun endedEventReachesTheStatisticsEngineOnceWithItsMap() {
        EventTracker.startEvent("homePageLoadTimeStamp", hashMapOf("didStartTimestamp" to "1"))
        EventTracker.appendEventData("homePageLoadTimeStamp", hashMapOf("mountedTimestamp" to "2"))
        EventTracker.endEvent("homePageLoadTimeStamp", hashMapOf("didFinishTimestamp" to "3"))
        // A second endEvent for the same id adds no record, and its 4 doesn't replace the 3, so
        // the first end closes the event.
        EventTracker.endEvent("homePageLoadTimeStamp", hashMapOf("didFinishTimestamp" to "4"))

        val events = File(RuntimeEnvironment.getApplication().filesDir, "DataRecord/events.jsonl").readLines()
            .map(::JSONObject).filter { it.getString("type") == "pageShow" }
        assertEquals(1, events.size)
        assertEquals("homePageLoadTimeStamp", events[0].getString("id"))
        assertEquals("", events[0].getString("path"))
        val map = events[0].getJSONObject("map")
        // There are exactly three keys, one from each of the three calls that reached the record.
        assertEquals(3, map.length())
        assertEquals("1", map.getString("didStartTimestamp"))
        assertEquals("2", map.getString("mountedTimestamp"))
        assertEquals("3", map.getString("didFinishTimestamp"))
    }
}
