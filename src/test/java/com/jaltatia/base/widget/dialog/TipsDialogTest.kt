/*
 * Checks TipsDialog's buttons and cancel handling on HostPage. The second and third buttons report
 * indexes 1 and 2 to the button listener, which here dismisses the dialog. A back press on a
 * cancelable dialog runs the cancel listener. show labels buttons 1 and 2, adds the dialog under
 * TAG and idles, so the fragment is attached before its views are used.
 */
package com.jaltatia.base.widget.dialog

import android.os.Looper
import com.jaltatia.base.home.HostPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TipsDialogTest {
    private val page = Robolectric.buildActivity(HostPage::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A fresh dialog is built for each call, so both button checks can share one answers list.
     */
    private fun show(cancelable: Boolean, answers: MutableList<Int>): TipsDialog {
        val dialog = TipsDialog.newInstance("Update", "A new version is out", cancelable, false)
            .setButtonText(1, "Cancel")
            .setButtonText(2, "Upgrade")
            .setButtonListener { index, tips ->
                answers.add(index)
                tips.dismiss()
            }
        dialog.show(page.supportFragmentManager, TipsDialog.TAG)
        idle()
        return dialog
    }

    @Test
    fun buttonsAnswerWithTheirIndexesAndDismiss() {
        val answers = mutableListOf<Int>()
        // secondButton answers with index 1 and thirdButton with index 2.
        show(false, answers).secondButton.performClick()
        idle()
        // A null lookup by tag after idling shows that dismiss removed the fragment.
        assertNull(page.supportFragmentManager.findFragmentByTag(TipsDialog.TAG))

        show(false, answers).thirdButton.performClick()
        idle()
        assertNull(page.supportFragmentManager.findFragmentByTag(TipsDialog.TAG))
        assertEquals(listOf(1, 2), answers)
    }

    @Test
    fun cancelListenerRunsOnCancel() {
        var cancelled = false
        val dialog = show(true, mutableListOf()).setCancelListener { cancelled = true }
        // Back on the dialog itself cancels it, because it was built cancelable.
        dialog.requireDialog().onBackPressed()
        idle()
        assertTrue(cancelled)
    }
}
