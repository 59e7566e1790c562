/*
 * An "about" screen that shows the app version and a list of setting items, most of which open a
 * web page in ReadWebContentActivity. The update item either shows UpgradeManager's new-version
 * dialog at once or starts a version check. That check reports back through the ResultCallback
 * methods. onFinish shows a loading dialog under CancelableLoadingDialog.TAG, and onError
 * dismisses it by that tag, updates the indicator and re-enables the item that startUpgradeCheck
 * disabled. Whether an update exists is always judged from the version info cached in the shared
 * UpgradeManager.
 */
package com.jaltatia.dealer.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.base.util.network.ResultCallback
import com.jaltatia.base.util.network.getErrorMessage
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.base.widget.SettingItemView
import com.jaltatia.base.widget.dialog.CancelableLoadingDialog
import com.jaltatia.base.widget.dialog.dismissByManager
import com.jaltatia.base.widget.dialog.showByManager
import com.jaltatia.dealer.R
import com.jaltatia.dealer.mine.manager.UpgradeManager
import com.jaltatia.phone.system.TPAppsUtils
import app.prefs.PreferenceHelper
import viewbinding.ActivityMineAboutBinding

@Route(path = "/app/mineAbout")
class MineAboutActivity : CommonBaseActivity(), SettingItemView.OnItemClickListener, View.OnClickListener,
    ResultCallback<String> {

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips lazy's locking.
     */
    val binding: ActivityMineAboutBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMineAboutBinding.inflate(layoutInflater)
    }

    /**
     * Singleton whose cached version info is read by isNewVersionAvailable both before and after a
     * check.
     */
    private val upgradeManager: UpgradeManager by lazy(LazyThreadSafetyMode.NONE) {
        UpgradeManager.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Dispatches by comparing the clicked view with the binding's items; a null or unmatched view
     * does nothing.
     */
    override fun onItemClick(itemView: SettingItemView?) {
        when (itemView) {
            binding.updateAppItem -> {
                // A running download or cached info that is already newer skips the network check
                // and goes straight to the dialog.
                if (BaseApplication.BASEINSTANCE.getApkDownloadManager()
                        .isDownloading || isNewVersionAvailable()
                ) {
                    upgradeManager.showNewVersionDialog(this, false, false)
                } else {
                    startUpgradeCheck()
                }
            }
            binding.websiteItem -> {
                openWebPage(
                    getString(R.string.base_tplink_official_website_link), getString(
                        R.string.about_tplink_official_website
                    )
                )
            }
            binding.serviceAgreementItem -> {
                // The agreement URL stored under "userAgreementUrl" in preferences wins; the
                // resource string is used only when that key has no value.
                openWebPage(
                    PreferenceHelper.getStringOrDefault(
                        "userAgreementUrl",
                        getString(R.string.user_agreement_url)
                    ), getString(
                        R.string.about_service_agreement
                    )
                )
            }
            binding.privacyPolicyItem -> {
                // Same fallback as above, but keyed by "privacyAgreementUrl".
                openWebPage(
                    PreferenceHelper.getStringOrDefault(
                        "privacyAgreementUrl",
                        getString(R.string.private_policy_url)
                    ), getString(
                        R.string.about_privacy_policy
                    )
                )
            }
            binding.personalInfoItem -> {
                openWebPage(
                    getString(R.string.base_personal_info_collection_list_link), getString(
                        R.string.about_personal_info_collection_list
                    )
                )
            }
            binding.thirdPartyShareItem -> {
                openWebPage(
                    getString(R.string.base_third_party_share_list_link), getString(
                        R.string.about_third_party_share_list
                    )
                )
            }
        }
    }

    //版本检查结果回调，retCode为0表示检查成功
    override fun onError(retCode: Int, res: String?, error: String) {
        dismissByManager(this, supportFragmentManager, CancelableLoadingDialog.TAG)
        if (retCode == 0) {
            // A successful check refreshes the cached info, so the indicator is recomputed from it
            // rather than kept from initViews.
            if (isNewVersionAvailable()) {
                binding.updateAppItem.setIndicatorVisible(true)
            } else {
                binding.updateAppItem.setIndicatorVisible(false)
                showToast(getString(R.string.about_current_version_is_newest))
            }
        } else {
            // A failing retCode is turned into its message by passing its string form to
            // getErrorMessage.
            showToast(getErrorMessage(this, retCode.toString()))
        }
        // Re-enabled on both outcomes, undoing the disable in startUpgradeCheck so the item can be
        // tapped again.
        binding.updateAppItem.isEnabled = true
    }

    override fun onClick(v: View?) {
        if (v == binding.backImage) {
            onBackPressed()
        } else if (v == binding.icpRecordText) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.base_icp_recordation_link)))
            // NEW_TASK lets the external browser open as its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    private fun initViews() {
        binding.backImage.setOnClickListener(this)
        var version = "Version ${TPAppsUtils.getAppVersionName(this)}"
        if (TPAppsUtils.isApkInDebug(this)) {
            version += ".${TPAppsUtils.getAppVersionCode(this)}"
        }
        binding.versionText.text = version
        binding.updateAppItem.apply {
            // The initial indicator uses only cached info; no network check runs until the item is
            // tapped.
            setIndicatorVisible(isNewVersionAvailable())
            setOnItemClickListener(this@MineAboutActivity)
        }
        binding.websiteItem.setOnItemClickListener(this)
        binding.serviceAgreementItem.setOnItemClickListener(this)
        binding.privacyPolicyItem.setOnItemClickListener(this)
        // These two items are hidden and get no click listener, so their branches in
        // onItemClick are not reached from this screen.
        binding.personalInfoItem.visibility = View.GONE
        binding.thirdPartyShareItem.visibility = View.GONE
        binding.icpRecordText.setOnClickListener(this)
    }

    /**
     * With no cached info this is false; cached code 120 against installed 118 gives true, and
     * equal codes give false.
     */
    private fun isNewVersionAvailable(): Boolean {
        upgradeManager.getVersionInfo()?.let {
            return it.versionCode > TPAppsUtils.getAppVersionCode(this)
        }
        return false
    }
    private fun startUpgradeCheck() {
        // Disabled before the check starts so repeated taps cannot launch overlapping checks while
        // it runs.
        binding.updateAppItem.isEnabled = false
        upgradeManager.checkNewestAppVersion(coroutineScope, this)
    }

    override fun onFinish() {
        // Shown under CancelableLoadingDialog.TAG so that onError can dismiss the same dialog by
        // that tag.
        CancelableLoadingDialog.newInstance(getString(R.string.about_is_checking), 0).showByManager(
            this,
            supportFragmentManager,
            CancelableLoadingDialog.TAG,
            true
        )
    }

    private fun openWebPage(url: String, title: String) {
        ReadWebContentActivity.launcher.launch(this, url, title)
    }

    companion object {
        /**
         * Plain explicit-intent launch from another activity, with no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MineAboutActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
