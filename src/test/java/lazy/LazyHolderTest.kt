/*
 * Tests LazyHolder through a subclass whose create takes the next value from a queue and counts
 * its calls, and whose onRelease records what it receives. Together the tests show that one create
 * serves repeated reads until release, and that a null result is not cached.
 */
package lazy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class LazyHolderTest {
    private class Holder(private val results: MutableList<Any?>) : LazyHolder<Any?>() {
        var creates = 0
        val released = mutableListOf<Any?>()

        override fun create(): Any? {
            creates++
            return results.removeAt(0)
        }

        override fun onRelease(instance: Any?) {
            released.add(instance)
        }
    }

    @Test
    fun createsOnceUntilReleasedAndHandsTheInstanceToOnRelease() {
        val first = Any()
        val holder = Holder(mutableListOf(first, Any()))
        assertSame(first, holder.getInstance())
        assertSame(first, holder.getOrCreate())
        assertEquals(1, holder.creates)

        holder.release()
        assertEquals(listOf<Any?>(first), holder.released)
        // Release drops the cached instance, so this read creates again and gets the second item
        // in the list.
        assertNotSame(first, holder.getInstance())
        assertEquals(2, holder.creates)
    }

    @Test
    fun aNullResultIsNotKept() {
        // The null from the first create is returned but not kept, so the next getOrCreate creates
        // again and returns "made", giving a count of 2.
        val holder = Holder(mutableListOf(null, "made"))
        assertEquals(null, holder.getOrCreate())
        assertEquals("made", holder.getOrCreate())
        assertEquals(2, holder.creates)
    }
}
