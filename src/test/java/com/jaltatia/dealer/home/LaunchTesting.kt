package com.jaltatia.dealer.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.prefs.PreferenceHelper
import com.jaltatia.base.widget.dialog.TipsDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.DealerServer
import java.io.File

/** The stand-in server on the port the app's URLs name. */
internal fun startDealerServer(data: File = DealerServer.defaultDataDir()): DealerServer =
    DealerServer.onDefaultPort(data).start()

internal fun launch(intent: Intent = Intent()): LaunchActivity = Robolectric.buildActivity(
    LaunchActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), LaunchActivity::class.java)
).setup().get()

/** Runs the main looper until [done] holds (the app's work runs on IO threads and X5's own). */
internal fun <T> awaitMain(what: String, done: () -> T?): T {
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        done()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("$what: not within 15 s")
}

/** The consent as a user left it after [versions] of both agreements were seen. */
internal fun consent(agreed: Boolean, versions: Int) {
    PreferenceHelper.putBoolean2("hasAgreeUserAgreement", agreed)
    PreferenceHelper.putInt2("userAgreementVersion", versions)
    PreferenceHelper.putInt2("privacyAgreementVersion", versions)
}

internal fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

internal fun LaunchActivity.consentDialog() = supportFragmentManager.findFragmentByTag("LaunchActivity") as TipsDialog?

/** Waits for the agreement index that each start fetches to have been stored. */
internal fun awaitAgreementIndex() = awaitMain("the server's agreement versions stored") {
    PreferenceHelper.getInt("userAgreementVersion").takeIf { it == SERVER_AGREEMENT_VERSION }
}

/** The versionCode of both agreements in stubs/server/data/agreement/index.json. */
internal const val SERVER_AGREEMENT_VERSION = 2
