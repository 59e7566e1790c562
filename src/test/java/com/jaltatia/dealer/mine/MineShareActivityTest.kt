/*
 * Covers the share screen's four actions. Back closes the screen. Saving the QR code writes
 * Dealer.jpg into MediaStore with a toast. The WeChat item opens a chooser around an ACTION_SEND
 * carrying the download link. Copy link puts that link on the clipboard with a toast. The page is
 * built in a property initialiser, and JUnit creates a new instance for each test, so each test
 * gets a fresh page.
 */
package com.jaltatia.dealer.mine

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineShareActivityTest {
    private val page = Robolectric.buildActivity(MineShareActivity::class.java).setup().get()
    /**
     * The expected link comes from the same string resource the screen shares.
     */
    private val downloadUrl = page.getString(R.string.APP_DOWNLOAD_URL)

    private fun click(id: Int) = page.findViewById<View>(id).performClick()

    /**
     * This reports whether a custom toast has shown the text of the given string resource in its
     * message view.
     */
    private fun toasted(id: Int) = ShadowToast.showedCustomToast(page.getString(id), android.R.id.message)

    @Test
    fun backClosesThePage() {
        click(R.id.iv_share_title_back)
        assertTrue(page.isFinishing)
    }

    @Test
    fun saveQrCodeWritesItToTheAlbum() {
        shadowOf(page.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        click(R.id.tv_save_app_qr_code)
        // decoded and written off the main thread, then the toast on it
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (toasted(R.string.share_to_system_album)) break
            Thread.sleep(10)
        }
        assertTrue(toasted(R.string.share_to_system_album))
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The image row is found by its display name; if moveToFirst fails, no image named
        // Dealer.jpg was inserted.
        val id = page.contentResolver.query(
            images, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DISPLAY_NAME + "=?",
            arrayOf("Dealer.jpg"), null
        )!!.use { assertTrue(it.moveToFirst()); it.getLong(0) }
        val bytes = page.contentResolver.openInputStream(ContentUris.withAppendedId(images, id))!!.use { it.readBytes() }
        // Kotlin bytes are signed, so the mask turns -1 into 0xFF and -40 into 0xD8 before
        // comparing.
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF }) // a JPEG
    }

    @Test
    fun weChatInvitationOpensTheShareSheetWithTheDownloadLink() {
        click(R.id.tv_share_wechat)
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual share intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(page.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT))
        // endsWith is used because the shared text has wording in front of the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(downloadUrl))
    }

    @Test
    fun copyLinkPutsTheDownloadLinkOnTheClipboard() {
        click(R.id.tv_share_copy_link)
        val clip = page.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(downloadUrl, clip.getItemAt(0).text.toString())
        assertTrue(toasted(R.string.link_copied))
    }
}
