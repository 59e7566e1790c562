/*
 * Runs the permission check for the permission list in the background, writing each bean's enable
 * and stateConfirmed fields. After that it invokes the caller's callback on the main thread, where
 * the list can be redrawn.
 */
package com.jaltatia.dealer.mine

import android.Manifest
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.phone.permission.PermissionsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val permissionCount = 4
/**
 * Payload passed to notifyItemRangeChanged so the adapter can rebind rows partially.
 */
const val itemChangePayload = "item_change"

fun checkPermissionListEnable(
    scope: CoroutineScope, permissionBeanList: List<PermissionBean>, callBack: () -> Unit
) {
    // Permission lookups run on Default, and only the callback moves to Main, after every bean has
    // been updated.
    scope.launch(Dispatchers.Default) {
        permissionBeanList.forEachIndexed { index, bean ->
            bean.enable = hasPermissionForIndex(index)
            bean.stateConfirmed = true
        }
        withContext(Dispatchers.Main) {
            callBack.invoke()
        }
    }
}

/**
 * Matches the list index to PERMISSIONURL ordinals; an index with no matching branch reports
 * false. Storage counts as granted only when both read and write are held.
 */
private fun hasPermissionForIndex(index: Int): Boolean {
    var hasPermission = false
    when (index) {
        PERMISSIONURL.STORAGE.ordinal -> hasPermission =
            PermissionsUtils.hasPermissions(
                    BaseApplication.appContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        PERMISSIONURL.CAMERA.ordinal -> hasPermission =
            PermissionsUtils.hasPermissions(BaseApplication.appContext, Manifest.permission.CAMERA)

        PERMISSIONURL.MOBILE_INFO.ordinal -> hasPermission =
            PermissionsUtils.hasPermissions(BaseApplication.appContext, Manifest.permission.READ_PHONE_STATE)
    }

    return hasPermission
}
