/*
 * Checks, under Robolectric, that BusManager queues a posted event for the main looper instead of
 * delivering it inside post. The event reaches only subscribers registered for its exact class,
 * not those registered for a supertype. Once a subscriber is unregistered, it gets nothing more.
 */
package app.eventbus

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusManagerTest {
    private class Recorder<T> : EventSubscriber<T> {
        val events = mutableListOf<T>()
        override fun onReceiveEvent(event: T) {
            events.add(event)
        }
    }

    @Test
    fun eventsReachSubscribersOfTheirExactClassOnTheMainLooperUntilUnregistered() {
        val bus = BusManager.getInstance()
        val strings = Recorder<String>()
        val sequences = Recorder<CharSequence>()
        bus.register(String::class.java, strings)
        bus.register(CharSequence::class.java, sequences)

        // Nothing has arrived right after post, so delivery waits until the main looper is idled.
        bus.post("lost")
        assertEquals(emptyList<String>(), strings.events)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("lost"), strings.events)
        // The CharSequence recorder stays empty even though a String is a CharSequence.
        assertEquals(emptyList<CharSequence>(), sequences.events)

        bus.unregister(String::class.java, strings)
        // This post is still delivered on idle, but the unregistered String recorder keeps its
        // single earlier event.
        bus.post("again")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("lost"), strings.events)
        // The bus comes from getInstance, so the second recorder is removed here rather than left
        // registered on it.
        bus.unregister(CharSequence::class.java, sequences)
    }
}
