package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * Adapts ThreadLocalRandom to Kotlin's Random by forwarding each call to
 * ThreadLocalRandom.current(), so every thread draws from its own generator.
 */
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

    /**
     * This is a getter, not a stored field, so impl is looked up on the calling thread each time.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
