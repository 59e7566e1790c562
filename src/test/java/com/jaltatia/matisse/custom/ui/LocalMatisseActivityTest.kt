/*
 * Runs the local image picker against an in-memory images table and checks the whole round trip
 * from an asking web page. FakeMediaStore is registered under the MediaStore authority, so the
 * picker's ContentResolver queries read its rows. insertImage adds a row and registers the image's
 * bytes, which the picker later reads back through the same URI. The test opens the page and sends
 * it an album-select event. It then starts the picker with the intent the page asked for and taps
 * images. Finally it feeds the picker's result back to the page and decodes the JSON answer the
 * page's callback receives.
 */
package com.jaltatia.matisse.custom.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.time.Duration

/** The MediaStore's images table, in memory: what the picker queries through the ContentResolver. */
class FakeMediaStore : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) makes a database that lives only in memory, so each provider
     * instance starts with an empty table whose columns are the ones insertImage fills.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, " +
            "mime_type TEXT, _size INTEGER, _display_name TEXT, _data TEXT, date_modified INTEGER)")
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * The new row id is appended to the URI the caller passed, so each inserted image gets its own
     * content URI ending in that id.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("images", null, values))
    /**
     * The URI is ignored and every query reads the single images table, with no grouping, so any
     * album grouping or counting must come from the caller's projection and selection.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?,
                       sortOrder: String?): Cursor = db.query("images", projection, selection, args, null, null, sortOrder)
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class LocalMatisseActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by 100 ms, running any tasks that fall due within it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun insertImage(bucket: String, name: String, modified: Long, bytes: ByteArray): Uri {
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // The same bucket name always hashes to the same id, so a.jpg and c.jpg share the
            // Camera album.
            put("bucket_id", bucket.hashCode().toString())
            put("bucket_display_name", bucket)
            put("mime_type", "image/jpeg")
            put("_size", bytes.size)
            put("_display_name", name)
            put("_data", "/sdcard/$bucket/$name")
            put("date_modified", modified)
        })!!
        // Opening this URI's input stream yields the given bytes, and these are the bytes the page
        // later receives encoded.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        return uri
    }

    /**
     * Polls at most 100 times, each time advancing the looper 100 ms and sleeping 20 ms, so
     * background loading has time to post its results before the test gives up.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun pickerListsTheStoreImagesAndReturnsThePickedOnesToTheAskingPage() {
        // Registering under MediaStore.AUTHORITY makes EXTERNAL_CONTENT_URI resolve to the fake,
        // and this must happen before any insert.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // The date_modified values 1, 3 and 2 make the newest-first order b, c, a.
        insertImage("Camera", "a.jpg", 1, byteArrayOf(1))
        insertImage("Screenshots", "b.jpg", 3, byteArrayOf(2))
        insertImage("Camera", "c.jpg", 2, byteArrayOf(3))

        val page = Robolectric.buildActivity(AppWebViewActivity::class.java,
            Intent(app, AppWebViewActivity::class.java).putExtra("url", "http://localhost:8090/pages/order.html")).setup().get()
        val answers = mutableListOf<String>()
        // maxImagesCount 2 is the pick limit the picker enforces below.
        page.receiveEventFromH5("system/selectImageFromAlbum", """{"maxImagesCount":2}""") { answers += it }
        idle()
        val ask = shadowOf(page).nextStartedActivityForResult
        assertEquals(LocalMatisseActivity::class.java.name, ask.intent.component!!.className)

        val picker = Robolectric.buildActivity(LocalMatisseActivity::class.java, ask.intent).setup().get()
        // A holder at position 2 exists only once all three images are bound, so the grid has
        // finished loading.
        waitUntil { picker.findViewById<RecyclerView>(R.id.matisse_media_grid)?.findViewHolderForAdapterPosition(2) != null }
        val media = picker.findViewById<RecyclerView>(R.id.matisse_media_grid)
        assertEquals(3, media.adapter!!.itemCount)
        // albums: all images, then one per bucket, the bucket with the newest image first
        val albums = picker.albumAdapter.cursor
        assertEquals(3, albums.count)
        // Screenshots holds the newest image (3) and Camera's newest is 2, so Camera comes third,
        // and its count is 2 because it holds a and c.
        albums.moveToPosition(2)
        assertEquals("Camera", albums.getString(albums.getColumnIndexOrThrow("bucket_display_name")))
        assertEquals(2, albums.getInt(albums.getColumnIndexOrThrow("count")))
        assertEquals("所有图片", picker.findViewById<TextView>(R.id.matisse_title).text.toString())

        // newest first: b, c, a; pick b and a; a third pick is refused with a toast
        for (position in listOf(0, 2, 1)) {
            idle()
            media.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast())
        val done = picker.findViewById<TextView>(R.id.matisse_done)
        assertEquals("完成(2)", done.text.toString())
        done.performClick()
        assertTrue(picker.isFinishing)

        // Hands the picker's result intent back to the page as the answer to its request, which
        // fires the page's callback.
        shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val result = JSONObject(answers.single())
        assertEquals(0, result.getInt("error_code"))
        // The images come back base64 encoded in pick order: byte 2 (b) gives "Ag==" and byte 1
        // (a) gives "AQ==".
        assertEquals("""["Ag==","AQ=="]""", result.getJSONObject("result").getJSONArray("imageDataList").toString())
    }
}
