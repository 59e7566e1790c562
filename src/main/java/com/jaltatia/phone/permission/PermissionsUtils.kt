package com.jaltatia.phone.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permission checks, and requests whose answer comes back through the activity's
 * ActivityResultRegistry. Null permission names are skipped.
 */
object PermissionsUtils {
    private val nextKey = AtomicInteger()

    interface PermissionListener {
        fun onPermissionGranted(grantedPermissions: List<String>?)

        /** alwaysDenied: at least one denied permission is not to be asked for again. */
        fun onPermissionDenied(deniedPermissions: List<String>?, alwaysDenied: Boolean)
    }

    @JvmStatic
    fun checkHasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when every named permission is granted; a null context has none. */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String?): Boolean =
        permissions.filterNotNull().all { checkHasPermission(context, it) }

    @JvmStatic
    fun hasPermissions(fragment: Fragment, vararg permissions: String?): Boolean =
        hasPermissions(fragment.context, *permissions)

    /**
     * Asks the user for the permissions not yet granted. The listener hears once: granted when all
     * are held, else denied with the ones refused. A null activity asks nothing.
     */
    @JvmStatic
    fun requestPermission(activity: ComponentActivity?, listener: PermissionListener, vararg permissions: String?) {
        if (activity == null) return
        val wanted = permissions.filterNotNull()
        if (hasPermissions(activity, *permissions)) {
            listener.onPermissionGranted(wanted)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "PermissionsUtils#" + nextKey.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val denied = wanted.filter { result[it] != true }
            if (denied.isEmpty()) {
                listener.onPermissionGranted(wanted)
            } else {
                listener.onPermissionDenied(denied, denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            }
        }
        launcher.launch(wanted.toTypedArray())
    }
}
