/*
 * User agreement screen at /app/userAgreement; these two overrides give ReadWebContentActivity its
 * default title and the URL WebPageUtils builds for this context.
 */
package com.jaltatia.dealer.mine

import app.util2.WebPageUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.dealer.R

@Route(path = "/app/userAgreement")
class UserAgreementActivity : ReadWebContentActivity() {
    override fun getDefaultTitle() = getString(R.string.base_tp_user_agreement)
    override fun getIntentUrl() = WebPageUtils.getUserAgreementUrl(this)
}
