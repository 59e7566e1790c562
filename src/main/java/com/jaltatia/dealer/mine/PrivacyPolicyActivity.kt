/*
 * Privacy policy screen at /app/privacyPolicy; these two overrides give ReadWebContentActivity its
 * default title and the URL WebPageUtils builds for this context.
 */
package com.jaltatia.dealer.mine

import app.util2.WebPageUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.dealer.R

@Route(path = "/app/privacyPolicy")
class PrivacyPolicyActivity : ReadWebContentActivity() {
    override fun getDefaultTitle() = getString(R.string.base_privacy_policy)
    override fun getIntentUrl() = WebPageUtils.getPrivacyUrl(this)
}
