// Stand-in for the toast library's ToastUtils: no registry here serves that library (README, "Stand-ins").
package toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import style.BaseToastStyle

/**
 * Shows a real android.widget.Toast whose view the style set by init builds.
 */
object ToastUtils {
    private lateinit var application: Application
    private lateinit var style: BaseToastStyle
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(application: Application, style: BaseToastStyle) {
        this.application = application
        this.style = style
    }

    /**
     * Shows on the main thread; from any other thread the toast is posted there.
     */
    fun show(params: ToastParams) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { show(params) }
            return
        }
        val view = style.createMessageView(application)
        (view as? TextView)?.text = params.text
        Toast(application).apply {
            this.view = view
            duration = if (params.length == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            setGravity(style.getGravity(), style.getXOffset(), style.getYOffset())
            show()
        }
    }
}
