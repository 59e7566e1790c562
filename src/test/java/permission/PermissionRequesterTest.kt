/*
 * Runs PermissionRequester's camera flow on a HostPage under Robolectric: first an explaining
 * TipsDialog, then the system request, answered here by hand as an activity result, then a prompt
 * pointing to Settings after a denial. The requester posts its work to the main looper, so each
 * step is followed by idle(). The callback's answers pile up in order in answers.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.jaltatia.base.home.HostPage
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    private val page = Robolectric.buildActivity(HostPage::class.java).setup().get()
    private val answers = mutableListOf<Boolean>()

    /**
     * Runs everything queued on the main looper; dialogs and callbacks only appear after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun request() {
        PermissionRequester.getInstance().request(page, "ScanQRCode", PermissionGroups.getCameraPermissions()) { answers += it }
        idle()
    }

    /**
     * null means no dialog with that tag is showing.
     */
    private fun dialog() = page.supportFragmentManager.findFragmentByTag("PermissionRequester") as TipsDialog?

    /** The system's permission screen answers with [grant], as an activity result. */
    private fun answerSystemRequest(grant: Boolean) {
        // The system request shows up as an activity started for result, and its intent carries
        // the permission names, so the reply lists exactly those names.
        val asked = shadowOf(page).nextStartedActivityForResult.intent
        val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting on the shadow application as well keeps later permission checks in line with
        // this reply.
        if (grant) shadowOf(page.application).grantPermissions(*names)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
        idle()
    }

    @Test
    fun explanationComesOnceThenTheSystemAsksAndADenialOffersSettings() {
        request()
        assertEquals(page.getString(R.string.permission_camera_reason), dialog()!!.contentView.text.toString())
        dialog()!!.thirdButton.performClick()
        idle()
        answerSystemRequest(grant = true)
        assertEquals(listOf(true), answers)

        // taken away in Settings: asked again without the explanation, and refused
        shadowOf(page.application).denyPermissions(Manifest.permission.CAMERA)
        request()
        assertNull(dialog())
        answerSystemRequest(grant = false)
        assertEquals(page.getString(R.string.permission_camera_require_tip), dialog()!!.titleView.text.toString())
        // On the Settings prompt, this button hands false to the callback and opens the app's
        // details screen in system Settings.
        dialog()!!.thirdButton.performClick()
        idle()
        assertEquals(listOf(true, false), answers)
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(page.application).nextStartedActivity.action)
    }
}
