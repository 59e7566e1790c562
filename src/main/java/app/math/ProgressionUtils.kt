package app.math

// (a - b) mod c, with all three values treated as unsigned
fun modInt(a: Int, b: Int, c: Int): Int {
    val ac = a.toUInt() % c.toUInt()
    val bc = b.toUInt() % c.toUInt()
    // Unsigned subtraction wraps when ac < bc, and adding c brings it back into [0, c). Example:
    // a=2, b=3, c=5 gives 4.
    val diff = ac - bc
    return if (ac < bc) {
        (diff + c.toUInt()).toInt()
    } else {
        diff.toInt()
    }
}

// (a - b) mod c, with all three values treated as unsigned
fun modLong(a: Long, b: Long, c: Long): Long {
    val ac = a.toULong() % c.toULong()
    val bc = b.toULong() % c.toULong()
    val diff = ac - bc
    return if (ac < bc) {
        (diff + c.toULong()).toLong()
    } else {
        diff.toLong()
    }
}

@PublishedApi
internal fun progressionLastLong(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> when {
        start.toULong() >= end.toULong() -> end
        else -> end - modLong(end, start, step)
    }
    step < 0 -> when {
        start.toULong() <= end.toULong() -> end
        else -> end + modLong(start, end, -step)
    }
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Calculates the last element of the unsigned progression [start]..[end] with the given [step].
 * If the progression is empty, the return value is [end].
 *
 * @throws IllegalArgumentException when [step] is zero.
 */
@PublishedApi
internal fun progressionLastInt(start: Int, end: Int, step: Int): Int = when {
    // Example: start=1, end=10, step=4 gives 10 - (9 mod 4) = 9, the last of 1, 5, 9.
    step > 0 -> when {
        start.toUInt() >= end.toUInt() -> end
        else -> end - modInt(end, start, step)
    }
    // Example: start=10, end=1, step=-4 gives 1 + (9 mod 4) = 2, the last of 10, 6, 2.
    step < 0 -> when {
        start.toUInt() <= end.toUInt() -> end
        else -> end + modInt(start, end, -step)
    }
    else -> throw IllegalArgumentException("Step is zero.")
}
