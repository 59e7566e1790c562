package com.jaltatia.dealer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.jaltatia.base.webview.BaseWebViewActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.DealerServer
import java.io.File
import java.io.FileOutputStream
import java.net.BindException

/**
 * Starts the app as its host would (README: the start command; not part of the test run):
 * the stand-in dealer server (unless one already holds its port), the manifest's Application, then
 * its launcher activity, a tap on the button named by -Dstart.tap, then each activity it starts in
 * turn. Prints the activity in front and writes a PNG of its window and open dialogs to -Dstart.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppStart {
    @Test
    fun start() {
        startServer()
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
        if (launcher == null) {
            println("No launcher activity builds yet")
            return
        }
        var front: Activity = start(launch.setClassName(app, launcher.activityInfo.name))
        System.getProperty("start.tap")?.takeIf { it.isNotEmpty() }?.let { tap(it, front) }
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(front).nextStartedActivity ?: break
            val component = next.component ?: next.resolveActivity(app.packageManager) ?: break
            front = start(next.setComponent(component))
        }
        println("Activity in front: ${front.javaClass.name}")
        (front as? BaseWebViewActivity)?.let { println("Its web page: ${it.webView.url}") }
        System.getProperty("start.png")?.takeIf { it.isNotEmpty() }?.let { path ->
            val root = front.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
                val window = dialog.window ?: continue
                if (window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                    canvas.drawColor(Color.argb((window.attributes.dimAmount * 255).toInt(), 0, 0, 0))
                }
                val view = window.decorView
                canvas.save()
                canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window written to $path")
        }
    }

    /** The dealer's servers that the app's URLs name (http://localhost:8090), as DealerServer's main starts them. */
    private fun startServer() {
        try {
            DealerServer.main(arrayOf())
        } catch (e: BindException) {
            println("Port ${DealerServer.DEFAULT_PORT} is taken: the app talks to the server already there")
        }
    }

    /** A tap on the shown dialog's button that reads [text], as a user would give it; waits for what it starts. */
    private fun tap(text: String, front: Activity) {
        val found = ArrayList<View>()
        ShadowDialog.getShownDialogs().filter { it.isShowing }
            .forEach { it.window?.decorView?.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT) }
        val button = found.firstOrNull { (it as? TextView)?.text?.toString() == text } ?: return println("No button reads \"$text\"")
        println("Tapped \"$text\"")
        button.performClick()
        val end = System.currentTimeMillis() + TAP_WAIT_MILLIS
        while (shadowOf(front).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idle()
        }
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    private fun idle() {
        val end = System.currentTimeMillis() + IDLE_MILLIS
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private companion object {
        const val IDLE_MILLIS = 2000L
        const val TAP_WAIT_MILLIS = 30_000L
    }
}
