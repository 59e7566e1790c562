/*
 * Runs the launch screen: it shows a loading animation, fetches the latest agreement versions, and
 * either asks the user to accept the agreement or goes on to start the app. Going on reads a push
 * message from the launch intent, then initializes the X5 web kernel on a background coroutine;
 * its view-init callback configures the web view on the main thread, starts push, and opens
 * HomePageActivity. When BaseApplication.isForeground is already true the X5 step is skipped and
 * the home page opens at once. The pending push message is carried from initPushMsg to
 * startHomePage in a field, so push parsing must run before the home page starts.
 */
package com.jaltatia.dealer.home

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import com.jaltatia.base.entity.PushMsgBean
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.dealer.R
import com.jaltatia.dealer.entity.AgreementIndex
import com.jaltatia.dealer.entity.TPAgreement
import com.jaltatia.messagepush.core.TPMessagePushManager
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.push.core.TPMsgPushManager
import com.jaltatia.tsbridge.BridgeDispatcher
import com.bumptech.glide.Glide
import app.webview.WebSettingParams
import browser.WebViewInitializer
import app.util2.getAppName
import app.util2.EventTracker
import app.util2.GsonUtils
import app.util2.WebPageUtils
import app.util2.X5Installer
import app.prefs.PreferenceHelper
import viewbinding.ActivityLaunchBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import java.nio.charset.StandardCharsets

class LaunchActivity : CommonBaseActivity() {

    private val tag = LaunchActivity::class.java.simpleName

    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private val timeoutMillis = 5000

    /**
     * Set by initPushMsg and read by startHomePage, which passes it on as the "push_msg_bean"
     * extra.
     */
    private var mPendingPushMsgBean: PushMsgBean? = null

    /**
     * Unsynchronized lazy, so it relies on being first touched on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLaunchBinding.inflate(layoutInflater)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class already sees this page as current.
        BaseApplication.currentPageId = LaunchActivity::class.java.name
        super.onCreate(savedInstanceState)
        if (!this.isTaskRoot) {
            val intent = intent
            if (intent != null) {
                // A launcher tap on a task that already has activities finishes this duplicate
                // instead of restarting the flow.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
        setContentView(binding.root)
        showLoadingIcon()
        checkAgreementAndProceed()
    }

    /**
     * 读取用户协议信息，得到最新版协议版本号，根据版本号是否高于本地存储版本号，决定用户协议是否需要更新
     * 如果用户已同意协议，直接处理推送消息并初始化X5。
     * 否则弹出用户协议对话框供用户选择是否同意
     */
    private fun checkAgreementAndProceed() {
        queryAgreementVersion()
    }

    private fun queryAgreementVersion() {
        // Network reading runs on IO; the decision that follows runs on Main because it may show a
        // dialog or start activities.
        lifecycleScope.launch(Dispatchers.IO) {
            var connection: URLConnection? = null
            var reader: BufferedReader? = null
            val sb = StringBuilder()
            try {
                val url = URL(getString(R.string.base_user_agreement_version_link))
                connection = url.openConnection()
                connection.run {
                    connectTimeout = timeoutMillis
                    readTimeout = timeoutMillis
                }
                reader = BufferedReader(
                    InputStreamReader(
                        connection.inputStream, StandardCharsets.UTF_8
                    )
                )
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                handleAgreementIndex(sb.toString())
            } catch (e: Exception) {
                // Any failure, including timeouts, is only logged; the flow still continues with
                // whatever agreement state is stored.
                AppLogger.logDebug(tag, e.message)
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            withContext(Dispatchers.Main) {
                // A newer agreement version found above has already reset this flag, so the dialog
                // reappears after an update.
                if (PreferenceHelper.getBoolean("hasAgreeUserAgreement")) {
                    proceedToHome()
                } else {
                    showUserAgreementDialog()
                }
            }
        }
    }

    private fun handleAgreementIndex(data: String) {
        // An empty response, for example after a failed request, leaves the stored agreement data
        // unchanged.
        if (data.isEmpty()) return
        val agreementIndex = GsonUtils.fromJson(
            data, AgreementIndex::class.java
        )

        val privacyAgreement = agreementIndex.privacyAgreementForDealerAPP
        val privacyVersion =
            PreferenceHelper.getInt("privacyAgreementVersion")
        // A missing privacy entry is skipped without stopping the user-agreement check below.
        if (privacyAgreement != null && privacyAgreement.versionCode > privacyVersion) {
            savePrivacyAgreement(privacyAgreement)
        }

        val userAgreement = agreementIndex.userAgreementForDealerAPP ?: return
        val userVersion =
            PreferenceHelper.getInt("userAgreementVersion")
        // E.g. remote versionCode 3 against stored 2 saves the new agreement; equal or lower
        // versions are ignored.
        if (userAgreement.versionCode > userVersion) {
            saveUserAgreement(userAgreement)
        }
    }

    /**
     * 显示loading动画
     */
    private fun showLoadingIcon() {
        setFullScreenMode(true)
        Glide.with(this).load(R.drawable.loading_light)
            .dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.loadingImage)
    }

    private fun showUserAgreementDialog() {
        val appName = getString(R.string.base_app_name)
        val title = getString(R.string.base_user_agreement_title)
        val agreement = getString(R.string.base_user_agreement_content, appName)
        val dialogBuilder = TipsDialog.newInstance(
            title, WebPageUtils.createAgreementSpannable(this, agreement), false, false
        ).setButtonText(2, getString(R.string.base_agree))
            .setButtonText(1, getString(R.string.base_disagree))
            .setButtonListener { which, dialog ->
                dialog.dismiss()
                // Button 1 declines and closes the launch screen; button 2 records consent and
                // continues; any other value does nothing.
                when (which) {
                    1 -> {
                        finish()
                    }

                    2 -> {
                        PreferenceHelper.putBoolean2(
                            "hasAgreeUserAgreement", true
                        )
                        proceedToHome()
                    }

                    else -> {}
                }
            }
        dialogBuilder.show(supportFragmentManager, tag)
    }

    private fun proceedToHome() {
        runInitPushMsg()
        initX5()
    }

    private fun runInitPushMsg() {
        initPushMsg()
    }

    /**
     * 处理收到的推送消息(方式：用户点击通知栏)
     */
    private fun initPushMsg() {
        val intent = intent
        if (intent == null) {
            AppLogger.logInfo(tag, "initPushMsg, the intent: null; just return")
            return
        }

        val pushMsgData = TPMsgPushManager.getInstance().getPushMsgParamsData(intent)
            ?: return AppLogger.logDebug(tag, "initPushMsg, get push msg is null")
        // Only the "attachments" field of the push parameters is parsed into the bean.
        mPendingPushMsgBean = GsonUtils.fromJson(
            pushMsgData.optString("attachments"), PushMsgBean::class.java
        )

        //清除推送消息
        TPMessagePushManager.getInstance().clearNotify(this)
    }

    /**
     * 初始化WebView的设置参数，需在X5内核启用后调用
     */
    private fun initWebConfig() {
        BridgeDispatcher.getInstance().init(BaseApplication.BASEINSTANCE)
        val webSettingParams = WebSettingParams.ParamsBuilder()
            .setJavaScriptCanOpenWindowsAutomatically(true)
            .setJavaScriptEnabled(true)
            .setLoadWithOverviewMode(true)
            .setUseViewPort(true)
            .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            .setSupportZoom(false)
            .setZoomControls(true, false)
            .setImageLoading(true, false)
            .setDomStorageAndDatabaseEnabled(true, true)
            .setMixedContentMode(0)
            .setCacheMode(-1)
            .setAllowFileAccess(true)
            .setTextZoom(100)
            .setUserAgent(
                "${getAppName()}/${TPAppsUtils.getAppVersionName(this)}", false
            )
            .build()
        WebViewInitializer.Builder(BaseApplication.BASEINSTANCE)
            .setJavaScriptEnabled(true)
            .setCacheEnabled(false)
            .setSettingParams(webSettingParams)
            .build()
    }

    /**
     * 加载并解析X5文件包，在QbSdk的PreInitCallback回调中初始化相关配置
     */
    private fun initX5() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Used only to log how long the X5 view initialization took.
            val startTime = System.currentTimeMillis()
            val preInitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {

                override fun onCoreInitFinished() {
                    AppLogger.logVerbose(tag, "onCoreInitFinished")
                }

                override fun onViewInitFinished(isX5: Boolean) {
                    AppLogger.logVerbose(
                        tag,
                        "onViewInitFinished  isX5 = " + isX5 + ", time is:" + (System.currentTimeMillis() - startTime)
                    )

                    // The callback's thread is not assumed, so web configuration and navigation
                    // are moved to Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        initWebConfig()
                        // Marks that initialization has completed, so later launches skip X5
                        // initialization and open the home page directly.
                        BaseApplication.isForeground = true
                        TPMessagePushManager.getInstance().checkLoginStateAndTryStartPush()
                        startHomePage()
                    }
                }
            }

            // This branch opens the home page from the IO coroutine without waiting for X5.
            if (BaseApplication.isForeground) {
                startHomePage()
            } else {
                X5Installer.initTbs(applicationContext, preInitCallback)
            }
        }
    }

    private fun saveUserAgreement(userAgreement: TPAgreement) {
        // Resetting consent forces the agreement dialog to show again for the new version.
        PreferenceHelper.putBoolean2("hasAgreeUserAgreement", false)
        PreferenceHelper.putString2("userAgreementUrl", userAgreement.agreementUrl)
        PreferenceHelper.putInt2("userAgreementVersion", userAgreement.versionCode)
    }

    /**
     * Resets consent just as the user-agreement save does, so either agreement changing causes a
     * new prompt.
     */
    private fun savePrivacyAgreement(userAgreement: TPAgreement) {
        PreferenceHelper.putBoolean2("hasAgreeUserAgreement", false)
        PreferenceHelper.putString2("privacyAgreementUrl", userAgreement.agreementUrl)
        PreferenceHelper.putInt2(
            "privacyAgreementVersion", userAgreement.versionCode
        )
    }

    private fun startHomePage() {
        val pushMsgBean = mPendingPushMsgBean
        val intent = Intent(this, HomePageActivity::class.java)
        intent.putExtra("url", getString(R.string.APP_URL_HOME_PAGE))
        if (pushMsgBean != null) {
            intent.putExtra("push_msg_bean", pushMsgBean)
        }

        // The deep-link target comes from this activity's own "url" extra and is renamed
        // "destUrl", which HomePageActivity opens in a separate web page.
        val urlFromDeepLink = this.intent.getStringExtra("url")
        if (urlFromDeepLink != null && urlFromDeepLink.isNotEmpty()) {
            intent.putExtra("destUrl", urlFromDeepLink)
        }
        startActivity(intent)
        EventTracker.startTrack("/app/homePage")
        // Finishing removes the launch screen from the back stack, so back from home does not
        // return here.
        finish()
    }
}
