/*
 * Collects the manifest permission strings that are requested together, and names the preference
 * group that holds the per-key "tip shown" flags.
 */
package permission

import android.Manifest

object PermissionGroups {
    /**
     * 存储权限
     */
    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 位置权限
     */
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * 相机权限
     */
    private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    /**
     * Name of the preference group; each request key is stored as a boolean inside it.
     */
    const val TIPS_KNOWN_KEY = "permission_tips_known"

    fun getStoragePermissions() = STORAGE_PERMISSIONS

    fun getLocationPermissions() = LOCATION_PERMISSIONS

    fun getCameraPermissions() = CAMERA_PERMISSIONS
}
