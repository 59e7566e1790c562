/*
 * Checks CommonBaseActivity's loading dialog and toast through HostPage. The dialog is counted by
 * tag: it stays up while any tag given to showLoadingDialog is still undismissed, and it is
 * removed from the fragment manager after the last one. showToast shows its text in a custom
 * toast's message view.
 */
package com.jaltatia.base.home

import android.os.Looper
import com.jaltatia.base.widget.dialog.LoadingDialog
import com.jaltatia.base.widget.dialog.findDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A page as the app's screens are: a plain subclass of the base. */
class HostPage : CommonBaseActivity()

@RunWith(RobolectricTestRunner::class)
class CommonBaseActivityTest {
    private val page = Robolectric.buildActivity(HostPage::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looks the LoadingDialog up in the page's fragment manager by its tag; the result is null
     * once the fragment has been removed.
     */
    private fun loading() = findDialog(page, page.supportFragmentManager, LoadingDialog.TAG) as LoadingDialog?

    @Test
    fun loadingDialogStaysUntilEveryTagIsDismissed() {
        page.showLoadingDialog("Saving", 0, "save")
        page.showLoadingDialog("Saving", 0, "upload")
        // Dialog fragment transactions run on the main looper, so each step idles before checking.
        idle()
        assertTrue(loading()!!.isDialogShowing())

        page.dismissLoading("save")
        idle()
        // Dismissing one of two tags leaves the dialog showing.
        assertTrue(loading()!!.isDialogShowing())

        page.dismissLoading("upload")
        idle()
        // After the last tag the fragment is gone, not just hidden.
        assertNull(loading())
    }

    @Test
    fun toastShowsItsText() {
        page.showToast("Saved to album")
        assertTrue(ShadowToast.showedCustomToast("Saved to album", android.R.id.message))
        assertFalse(ShadowToast.showedCustomToast("Other", android.R.id.message))
    }
}
