package com.jaltatia.base.home

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.base.entity.PageInfo
import com.jaltatia.base.widget.dialog.LoadingDialog
import com.jaltatia.base.widget.dialog.SafeStateDialogFragment
import com.jaltatia.base.widget.dialog.dismissAllDialogs
import com.jaltatia.base.widget.dialog.dismissByManager
import com.jaltatia.base.widget.dialog.findDialog
import com.jaltatia.base.widget.dialog.showByManager
import com.jaltatia.phone.screen.TPScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import res.AppResources
import toast.ToastParams
import toast.ToastUtils

/**
 * Base activity with common utilities
 */
abstract class CommonBaseActivity : AppCompatActivity(), CommonHost {
    companion object {
        private val TAG = CommonBaseActivity::class.java.simpleName
        const val DIM_ALPHA = 0.4f
    }

    /**
     *  Immersion bar of this page
     */
    val immersionBar: ImmersionBar by lazy(LazyThreadSafetyMode.NONE) {  //初始化沉浸式
        ImmersionBar.with(this) }

    /**
     *  If need immersion bar
     *
     * @return true, show immersion bar, otherwise not
     */
    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /* Color resource id for status bar.
     *
     * @return color resource id for status bar
     */
    @ColorRes
    open fun getStatusBarColorRes(): Int {
        return AppResources.color.system_bar
    }

    /* Color resource id for navigation bar.
     *
     * @return color resource id for navigation bar
     */
    @ColorRes
    open fun getNavigationBarColorRes(): Int {
        return AppResources.color.system_bar
    }

    /* Set status bar style
     *
     * @return if use dark font to apply to status bar
     */
    open fun isStatusBarDarkFont(): Boolean {
        return true
    }

    /* Set page background color.
     *
     * @return set page background color
     */
    open fun getBackgroundColorRes(): Int {
        return AppResources.color.page_background
    }

    /*
     * If need status bar take space in page
     */
    open fun isFitsSystemWindowsEnabled(): Boolean {
        return true
    }

    /*  Used to set page in full screen, not show status bar
     *
     * @param isFullScreen if use full window showing
     */
    open fun setFullScreenMode(isFullScreen: Boolean) {
        if (isFullScreen) {
            TPScreenUtils.setFitsSystemWindows(this, false)
            if (immersionBar.barParams != null) {
                immersionBar.reset().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).init()
            } else {
                AppLogger.logDebug(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
            }
        } else {
            // Leaving full screen restores the subclass's fitsSystemWindows choice. It reapplies
            // the bar even when isImmersionBarEnabled() is false.
            TPScreenUtils.setFitsSystemWindows(this, isFitsSystemWindowsEnabled())
            initImmersionBar()
        }
    }

    /**
     * 显示加载Dialog
     *
     * @param message message
     */
    open fun showLoading(message: String?) {
        showLoadingDialog(message, 0, null)
    }

    fun showLoadingWithType(message: String?, position: Int){
        showLoadingDialog(message, position, null)
    }

    /**
     * 显示加载Dialog，已显示时只更新内容
     *
     * @param message message
     * @param position position
     * @param loadingTag loadingTag
     */
    fun showLoadingDialog(message: String?, position: Int = 0, loadingTag: String? = null) {
        // Tags are recorded before the visibility check, so a call that only updates a visible
        // dialog still adds its tag.
        val fragment: SafeStateDialogFragment? = findDialog(this, supportFragmentManager, LoadingDialog.TAG)
        if (loadingTag != null && !loadingTags.contains(loadingTag)) {
            loadingTags.add(loadingTag)
        }
        // A visible dialog is updated in place and no second instance is shown.
        if (fragment is LoadingDialog && fragment.isDialogShowing()) {
            fragment.setMessage(message)
            fragment.setPosition(position)
            return
        }
        val dialog = LoadingDialog.newInstance(null).apply {
            setMessage(message)
            setPosition(position)
        }
        // The last argument is true only when a dialog under LoadingDialog.TAG exists but is not
        // showing.
        dialog.showByManager(this, supportFragmentManager, LoadingDialog.TAG, fragment != null && !fragment.isDialogShowing())
    }

    private var scope: CoroutineScope? = null

    /**
     * Created on the first call and reused until onDestroy cancels and drops it.
     */
    val coroutineScope: CoroutineScope
        get() = scope ?: MainScope().also { scope = it }


    /**
     * 关闭加载Dialog
     *
     * @param loadingTag loadingTag
     */
    @JvmOverloads
    open fun dismissLoading(loadingTag: String? = null) {
        // A tag removes only that entry, so the dialog stays open while other tags remain. With no
        // tag, every entry is cleared and the dialog closes.
        if (loadingTag != null) {
            loadingTags.remove(loadingTag)
        } else {
            loadingTags.clear()
        }

        if (loadingTags.isEmpty()) {
            dismissByManager(this,supportFragmentManager, LoadingDialog.TAG)
        }
    }

    /**
     * 显示Toast
     *
     * @param toastText message
     */
    fun showToast(toastText:String?) {
        showToastWithDuration(toastText, 0)
    }

    fun showToastWithDuration(toastText:String?, duration : Int?) {

        val toastParams = ToastParams() .apply {
            text = toastText
            // A null duration or any value below 3500 gives length 0. For example, 2000 gives 0
            // and 3500 gives 1.
            length = if(duration!= null && duration>=3500){
                1
            }else{
                0
            }
        }
        ToastUtils.show(toastParams)

    }

    override val hostActivity: FragmentActivity? get() = this

    /**
     * Holds each pending loading tag once. The dialog closes only when this list is empty.
     */
    private val loadingTags: MutableList<String> = arrayListOf()

    val pageInfo: PageInfo = PageInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The page id is set before the bar setup, so overrides called from initImmersionBar can
        // read it.
        pageInfo.pageId = getPageId()

        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled before the dialogs are dismissed, so pending work started through
        // coroutineScope does not outlive the page.
        scope?.cancel()
        scope = null
        dismissAllDialogs(this)
    }

    /**
     * Reports true only once the activity is destroyed, not while it is finishing.
     */
    override val isHostDestroyed get() = this.isDestroyed

    override val hostFragmentManager: FragmentManager get() = supportFragmentManager

    // Retrieves the pageId of the page, subclasses can override this function to provide specific page information
    open fun getPageId(): String {
        // Returns an empty string when the intent has no "pageId" extra.
        return intent.getStringExtra("pageId") ?: ""
    }

    open fun initImmersionBar() {
        if (immersionBar.barParams != null) {
            immersionBar.reset()
                    .fullScreen(false)
                    .statusBarColor(getStatusBarColorRes())
                    .navigationBarColor(getNavigationBarColorRes())
                    .keyboardEnable(true, 16)
                    .statusBarDarkFont(isStatusBarDarkFont(), DIM_ALPHA)
                    .flymeOSStatusBarFontColor(getBackgroundColorRes())
                    .fitsSystemWindows(isFitsSystemWindowsEnabled())
                    .init()
        } else {
            AppLogger.logDebug(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
        }
    }

    open fun applyStatusBarColor(@ColorInt color: Int) {
        if (immersionBar.barParams != null) {
            immersionBar.reset()
                    .fullScreen(false)
                    .keyboardEnable(true, 16)
                    .statusBarDarkFont(isStatusBarDarkFont(), DIM_ALPHA)
                    .statusBarColorInt(color)
                    .flymeOSStatusBarFontColor(getBackgroundColorRes())
                    .init()
        } else {
            AppLogger.logDebug(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
        }
    }
}
