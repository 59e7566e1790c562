/*
 * Checks TitleBar's chained setters and its measuring. Setting the right text, the left image and
 * the title shows those views with working listeners. An empty text or an image id of 0 hides
 * them. The bar measures to title_bar_height unless the height spec is exact.
 */
package com.jaltatia.foundation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TitleBarTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val bar = TitleBar(activity)
    /**
     * This records the listener calls in order, so the assertion checks both which listeners fired
     * and in what sequence.
     */
    private val clicks = mutableListOf<String>()

    @Test
    fun buttonsShowWithTheirListenersAndEmptyOnesHide() {
        bar.setRightText("保存") { clicks += "right" }
            .setLeftImage(R.drawable.title_bar_back_portrait) { clicks += "back" }
            .setTitleText("订单")
        val right = bar.findViewById<TextView>(R.id.title_bar_right_tv)
        assertEquals(View.VISIBLE, right.visibility)
        right.performClick()
        bar.findViewById<ImageView>(R.id.title_bar_left_iv).performClick()
        assertEquals(listOf("right", "back"), clicks)
        assertEquals("订单", bar.findViewById<TextView>(R.id.title_bar_title_tv).text.toString())

        // An empty right text, and an image id of 0 with a null listener, are expected to hide
        // those views.
        bar.setRightText("").setLeftImage(0, null)
        assertEquals(View.GONE, right.visibility)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.title_bar_left_iv).visibility)
    }

    @Test
    fun barTakesItsOwnHeightUnlessGivenAnExactOne() {
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.title_bar_height), bar.measuredHeight)
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY))
        assertEquals(30, bar.measuredHeight)
    }
}
