/*
 * Checks that SettingItemView shows its end icon when asked and that setItemClickable decides
 * whether taps reach the click listener.
 */
package com.jaltatia.base.widget

import android.app.Activity
import android.view.View
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingItemViewTest {
    @Test
    fun endIconShowsWhenAskedAndAnUnclickableRowTakesNoTaps() {
        val row = SettingItemView(Robolectric.buildActivity(Activity::class.java).setup().get())
        row.setEndIconVisible(true)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.setting_item_end_icon).visibility)

        var taps = 0
        row.setOnItemClickListener { taps++ }
        // Turning clicking off after the listener is set still blocks the tap, and turning it back
        // on lets the next tap through.
        row.setItemClickable(false)
        row.performClick()
        assertEquals(0, taps)
        row.setItemClickable(true)
        row.performClick()
        assertEquals(1, taps)
    }
}
