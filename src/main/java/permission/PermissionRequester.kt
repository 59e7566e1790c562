/*
 * Runs an Android runtime permission request for a host screen. It can show a one-time explanation
 * dialog before the request and a dialog offering the app settings after a denial. Every public
 * entry point funnels into requestWithTips, which answers true at once if all permissions are
 * already held. Otherwise a non-empty key whose preference flag is unset triggers the explanation
 * dialog, and confirming it records the flag before the system request. A denial goes through
 * requestWithTipDialog, which reports false in every branch. Default dialog texts come from
 * matching the array against the fixed groups in PermissionGroups.
 */
package permission

import androidx.fragment.app.FragmentActivity
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.home.CommonHost
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.phone.permission.PermissionsUtils
import com.jaltatia.phone.system.TPSystemUtils
import lazy.LazyHolder
import app.prefs.PreferenceHelper
import resources.AppResources.MessageStrings
import app.util2.WebPageUtils

/**
 * 权限申请
 */
class PermissionRequester {
    /**
     * Used as the fragment tag for both dialogs this class shows.
     */
    private val tag = PermissionRequester::class.java.simpleName

    /**
     * The companion hands LazyHolder a factory that builds a new requester.
     */
    companion object : LazyHolder<PermissionRequester>() {
        override fun create(): PermissionRequester = PermissionRequester()
    }

    /**
     * 申请指定权限。
     * @param uiInstance 执行申请权限的宿主。
     * @param key 记录是否申请过权限的key。
     * @param permissions permission具体路径的数组。
     * @param callback 以Boolean结果通知申请的结果，表示是否申请成功。
     */
    fun request(
        uiInstance: CommonHost,
        key: String,
        permissions: Array<out String?>,
        callback: ((Boolean) -> Unit)?
    ) {
        // Passes no reason or title, so both dialogs fall back to texts derived from the
        // permission array.
        requestWithKeyAndReason(uiInstance, key, permissions, null, null, callback)
    }

    /**
     * 申请指定权限。若[key]不为空且尚未提示过，申请前先给出提示，
     * 提示内容为[requestReason]，为空时由[permissions]确定。
     * @param uiInstance 执行申请权限的宿主。
     * @param key 记录是否申请过权限的key。
     * @param permissions permission具体路径的数组。
     * @param requestReason  申请权限的原因。
     * @param requireTipTitle  申请权限前弹出的提示标题。
     * @param callback 以Boolean结果通知申请的结果，表示是否申请成功。
     */
    fun requestWithKeyAndReason(
        uiInstance: CommonHost,
        key: String?,
        permissions: Array<out String?>,
        requestReason: String?,
        requireTipTitle: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Forwards with no tip content; the other dialog texts come from the arguments or from the
        // permission array.
        requestWithTips(uiInstance, key, permissions, requestReason, requireTipTitle, null, callback)
    }


    /**
     * 申请指定权限。若[key]不为空且尚未提示过，申请前先给出提示，
     * 提示内容为[requestReason]，为空时由[permissions]确定。
     * @param uiInstance 执行申请权限的宿主。
     * @param key 记录是否申请过权限的key。
     * @param permissions permission具体路径的数组。
     * @param requestReason  申请权限的原因。
     * @param requireTipTitle  申请权限前弹出的提示标题。
     * @param requireTipContent  申请权限前弹出的提示内容。
     * @param callback 以Boolean结果通知申请的结果，表示是否申请成功。
     */
    fun requestWithTips(
        uiInstance: CommonHost,
        key: String?,
        permissions: Array<out String?>,
        requestReason: String?,
        requireTipTitle: String?,
        requireTipContent: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Checked first, so a held permission never shows a dialog or touches the stored flag.
        if (PermissionsUtils.hasPermissions(uiInstance.hostActivity, *permissions)) {
            // 已拥有当前权限。
            callback?.invoke(true)
        } else {
            // key存在且没请求过权限。
            if (!key.isNullOrEmpty() && !wasTipShown(key)) {
                // The flag is written only after the user confirms this dialog, so closing it any
                // other way lets it appear again on the next call with the same key; an empty key
                // skips it entirely.
                showRequestTips(
                    uiInstance, key, permissions, requestReason,
                    requireTipTitle, requireTipContent,
                    callback
                )
            } else {
                // key为空，或key存在且有请求过，直接请求权限
                requestPermission(uiInstance, permissions, requireTipTitle, requireTipContent, callback)
            }
        }
    }

    /**
     * A null key means no explanation dialog, but a denial still shows the settings dialog, titled
     * from the permission array.
     */
    fun requestPermissions(
        uiInstance: CommonHost,
        permissions: Array<out String?>,
        callback: ((Boolean) -> Unit)?
    ) {
        // 如果不存在key，假定申请权限前不需要给出提示，直接申请。
        requestWithKeyAndReason(uiInstance, null, permissions, null, null, callback)
    }

    /**
     * 申请指定权限，不记录key，申请前不给出提示。
     * @param uiInstance 执行申请权限的宿主。
     * @param permissions permission具体路径的数组。
     * @param requestReason  申请权限的原因。
     * @param requireTipTitle  申请权限被拒绝后弹出的提示标题。
     * @param callback 以Boolean结果通知申请的结果，表示是否申请成功。
     */
    fun requestWithReasonTitle(
        uiInstance: CommonHost,
        permissions: Array<out String?>,
        requestReason: String,
        requireTipTitle: String,
        callback: ((Boolean) -> Unit)?
    ) {
        // 如果不存在key，假定申请权限前不需要给出提示，直接申请。
        requestWithKeyAndReason(uiInstance, null, permissions, requestReason, requireTipTitle, callback)
    }

    /**
     * Matching uses contentEquals, so order and length must equal a group exactly:
     * {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE} or {CAMERA, ACCESS_FINE_LOCATION} match
     * nothing and yield an empty string.
     */
    private fun getRequestReason(permissions: Array<out String?>): String {
        val context = BaseApplication.appContext
        return when {
            PermissionGroups.getStoragePermissions().contentEquals(permissions) -> {
                context.getString(MessageStrings.storageReason)
            }
            PermissionGroups.getLocationPermissions().contentEquals(permissions) -> {
                context.getString(MessageStrings.locationReason)
            }
            PermissionGroups.getCameraPermissions().contentEquals(permissions) -> {
                context.getString(MessageStrings.cameraReason)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Uses the same exact-match rule as getRequestReason and supplies the denial dialog title; an
     * unmatched array yields an empty title.
     */
    private fun getRequireTipText(permissions: Array<out String?>): String {
        val context = BaseApplication.appContext
        return when {
            PermissionGroups.getStoragePermissions().contentEquals(permissions) -> {
                context.getString(MessageStrings.storageRequireTip)
            }
            PermissionGroups.getLocationPermissions().contentEquals(permissions) -> {
                context.getString(MessageStrings.locationRequireTip)
            }
            PermissionGroups.getCameraPermissions().contentEquals(permissions) -> {
                context.getString(MessageStrings.cameraRequireTip)
            }
            else -> {
                ""
            }
        }
    }


    /**
     * Reads the boolean stored under key in the TIPS_KNOWN_KEY group; markTipShown is what sets it
     * to true.
     */
    private fun wasTipShown(key: String): Boolean {
        val sp = PreferenceHelper
        return sp.getBooleanFrom(PermissionGroups.TIPS_KNOWN_KEY, key)
    }


    /**
     * Delegates to TPSystemUtils with the host activity; button 2 of the denial dialog leads here.
     */
    fun openAppSettings(activity: FragmentActivity) {
        TPSystemUtils.getAppDetailSettingIntent(activity)
    }

    /**
     * 权限申请失败时，弹出申请失败的提示
     * @param uiInstance 执行申请权限的宿主。
     * @param permissions 展示被禁用的权限列表。
     * @param requireTipTitle 提示的标题
     */
    private fun requestWithTipDialog(
        uiInstance: CommonHost,
        permissions: List<String>?,
        requireTipTitle: String?,
        requireTipContent: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // A destroyed host or a missing activity cannot show a dialog, so the request is reported
        // as failed.
        val activity = uiInstance.hostActivity
        if (uiInstance.isHostDestroyed || activity == null) {
            callback?.invoke(false)
            return
        }
        val permissionsArray = permissions?.toTypedArray()
        // If the denied list is null, or the permissions are already held by now, the call reports
        // false and shows no dialog.
        if (permissionsArray == null || PermissionsUtils.hasPermissions(activity, *permissionsArray)) {
            // 没有被拒绝的权限，或已拥有权限
            callback?.invoke(false)
        } else {
            // A caller title wins; otherwise the denied list sets the title, and it matches a
            // group only if the listener reports it in the same order and size.
            val title = requireTipTitle ?: getRequireTipText(permissionsArray)
            TipsDialog.newInstance(title, requireTipContent, false, false)
                .setButtonText(1, activity.getString(MessageStrings.cancel))
                .setButtonText(2, activity.getString(MessageStrings.goToSettings))
                .setButtonListener { value, dialog ->
                    dialog.dismiss()
                    // False is reported before the settings screen opens, so the caller never
                    // learns whether the user grants the permission there.
                    callback?.invoke(false)
                    if (value == 2) {
                        // 跳转设置界面
                        openAppSettings(activity)
                    }
                }.show(uiInstance.hostFragmentManager, tag)
        }
    }


    /**
     * Hands a listener to PermissionsUtils: a grant answers true, and a denial goes to the
     * settings dialog with the denied list.
     */
    private fun requestPermission(
        uiInstance: CommonHost,
        permissions: Array<out String?>,
        requireTipTitle: String?,
        requireTipContent: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        PermissionsUtils.requestPermission(
            uiInstance.hostActivity,
            object : PermissionsUtils.PermissionListener {
                override fun onPermissionDenied(deniedPermissions: List<String>?, alwaysDenied: Boolean) {
                    requestWithTipDialog(
                        uiInstance, deniedPermissions, requireTipTitle,
                        requireTipContent, callback
                    )
                }

                override fun onPermissionGranted(grantedPermissions: List<String>?) {
                    callback?.invoke(true)
                }
            },
            *permissions
        )
    }

    /**
     * Reached only after the user confirms the explanation dialog.
     */
    private fun requestAfterTip(
        uiInstance: CommonHost,
        key: String?,
        permissions: Array<out String?>,
        requireTipTitle: String?,
        requireTipContent: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // 不论是否成功，后续不再提示。
        markTipShown(key)
        // Checked again after the dialog; a held permission answers true without a system request.
        if (PermissionsUtils.hasPermissions(uiInstance.hostActivity, *permissions)) {
            // 已拥有当前权限
            callback?.invoke(true)
        } else {
            // 不存在该权限，申请权限。
            requestPermission(uiInstance, permissions, requireTipTitle, requireTipContent, callback)
        }
    }


    /**
     * A null key writes nothing; requestWithTips only sends a non-empty key down this path.
     */
    private fun markTipShown(key: String?) {
        if (null != key) {
            val preferenceHelper = PreferenceHelper
            preferenceHelper.putBooleanIn(PermissionGroups.TIPS_KNOWN_KEY, key, true)
        }
    }

    /**
     * 权限申请前的提示，确认后请求权限。
     */
    private fun showRequestTips(
        uiInstance: CommonHost,
        key: String?,
        permissions: Array<out String?>,
        requestReason: String?,
        requireTipTitle: String?,
        requireTipContent: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Without an activity the method returns before any dialog or request.
        val activity = uiInstance.hostActivity ?: return
        // The caller's reason wins; otherwise the matching group's reason, or an empty string, is
        // turned into a spannable by WebPageUtils.
        val content = WebPageUtils.createAgreementSpannable(activity, requestReason ?: getRequestReason(permissions))
        TipsDialog.newInstance(
            activity.getString(MessageStrings.permissionTipsTitle),
            content, false, false
        ).setButtonText(2, activity.getString(MessageStrings.openSettings))
            .setButtonListener { value, dialog ->
                dialog.dismiss()
                // Only button 2 goes on to requestAfterTip; any other button just closes the
                // dialog without recording the key.
                if (value == 2) {
                    requestAfterTip(uiInstance, key, permissions, requireTipTitle, requireTipContent, callback)
                }
            }.show(uiInstance.hostFragmentManager, tag)
    }
}
