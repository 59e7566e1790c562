/*
 * Checks the case where a local X5 core install fails with no core recorded as installed.
 * X5InstallListener must still call onViewInitFinished with false, so whoever waits on the
 * PreInitCallback learns that init ended without X5.
 */
package app.util2

import android.os.Looper
import com.tencent.smtt.sdk.QbSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class X5InstallerTest {
    @Test
    fun failedLocalCoreInstallWithNoneRecordedStillEndsTheInit() {
        var isX5: Boolean? = null
        val callback = object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(x5: Boolean) {
                isX5 = x5
            }
        }
        val listener = X5Installer.X5InstallListener(RuntimeEnvironment.getApplication(), callback)
        // Set before onInstallFinish so the listener handles this finish as a local install.
        listener.localInstall = true
        // what X5 reports for a core file it cannot install
        listener.onInstallFinish(203)

        // The answer doesn't come back within onInstallFinish, so the loop idles the main looper
        // and polls every 20 ms for up to 15 seconds.
        val end = System.currentTimeMillis() + 15_000
        while (isX5 == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(false, isX5)
    }
}
