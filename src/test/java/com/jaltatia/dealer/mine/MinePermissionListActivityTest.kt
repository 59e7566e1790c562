/*
 * Opens the permission list through the /app/systemPermission route with storage and camera
 * granted. It waits until the permission check has reported back on the main thread. It then
 * checks the first three rows: their state text, their full opacity and the title's start inset. A
 * tap on a row opens the system settings page for the app. The clickable span in a row's
 * explanation opens a bundled asset page about the camera.
 */
package com.jaltatia.dealer.mine

import android.Manifest
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.NavigationHelper
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.base.widget.SettingItemView
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MinePermissionListActivityTest {
    @Test
    fun listShowsEachPermissionsStateAndOpensItsSettingsAndExplanation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        )
        NavigationHelper.navigateTo("/app/systemPermission")
        val page = Robolectric.buildActivity(MinePermissionListActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rv_permission_content)
        // This works only for positions already laid out, and the cast fails if the holder has
        // another type.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i) as PermissionAdapter.PermissionViewHolder
        // the check runs off the main thread and reports back on it
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first row at alpha 1 is taken as the sign that the check has reported. The wait
            // is up to 200 polls of 10 ms each.
            if (row(0).itemView.alpha == 1f) break
            Thread.sleep(10)
        }
        // Rows 0 and 2 read "On". Row 1 reads "Set up", and that is the row whose tap is checked
        // to open the settings page.
        assertEquals(listOf("On", "Set up", "On"), (0..2).map { row(it).settingItemView.rightText })
        assertEquals(listOf(1f, 1f, 1f), (0..2).map { row(it).itemView.alpha })
        // each row's title stands at its start, its state at its end
        val content = row(0).settingItemView.findViewById<android.view.View>(R.id.setting_item_content_lyt)
        // 16 dp is converted to pixels with the screen density and truncated by toInt, so density
        // 1.0 gives 16 and density 2.0 gives 32.
        assertEquals((16 * page.resources.displayMetrics.density).toInt(), content.left)

        row(1).itemView.findViewById<SettingItemView>(R.id.item_permission).performClick()
        // This is the system page that shows the details and permissions of one app.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).nextStartedActivity.action)

        val explain = row(2).explainView
        (explain.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(explain) }
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(ReadWebContentActivity::class.java.name, opened.component?.className)
        assertEquals("file:///android_asset/permission/camera.html", opened.getStringExtra("url"))
        // The asset exists and mentions the camera, so the URL points at real content.
        assertEquals(true, page.assets.open("permission/camera.html").reader().readText().contains("camera"))
    }
}
