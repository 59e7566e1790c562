/*
 * Checks that formatScaledSize picks a unit from KB up to TB and keeps only the decimals that
 * aren't zero.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NumberFormatUtilsTest {
    private val mb = 1024.0 * 1024

    @Test
    fun scaledSizeShowsTheUnitAndOnlyTheDecimalsThatCount() {
        // 1536 bytes is 1.5KB, yet the result is 2KB, so at KB the value is rounded to a whole
        // number, while MB and GB keep decimals.
        assertEquals("2KB", NumberFormatUtils.formatScaledSize(1536.0))
        assertEquals("3MB", NumberFormatUtils.formatScaledSize(3 * mb))
        assertEquals("5.5MB", NumberFormatUtils.formatScaledSize(5.5 * mb))
        assertEquals("1.25GB", NumberFormatUtils.formatScaledSize(1.25 * 1024 * mb))
        assertEquals("2TB", NumberFormatUtils.formatScaledSize(2.0 * 1024 * 1024 * mb))
    }
}
