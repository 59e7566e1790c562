/*
 * Android helpers for the app's web pages. They send the user to the launcher home screen and turn
 * the user-agreement and privacy-policy titles inside agreement text into tappable links. They
 * resolve those two link targets, preferring stored overrides over bundled string resources, and
 * they draw a bitmap over a solid background colour.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.SpannableString
import androidx.annotation.ColorInt
import com.jaltatia.base.entity.URLSpanLink
import app.prefs.PreferenceHelper
import resources.AppResources.MessageStrings

object WebPageUtils {
fun goToHome(activity: Activity) {
    val home = Intent(Intent.ACTION_MAIN)
    // NEW_TASK with the HOME category starts the launcher in its own task instead of on this
    // activity's stack.
    home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    home.addCategory(Intent.CATEGORY_HOME)
    activity.startActivity(home)
}
fun createAgreementSpannable(activity: Activity, contentString: String): SpannableString = with(activity) {
    val userAgreementUrl = getUserAgreementUrl(this)
    val privacyUrl = getPrivacyUrl(this)
    val userAgreementTitleString = getString(MessageStrings.USER_AGREEMENT)
    // indexOf finds only the first occurrence of the title, and a title that is absent gives -1
    // and gets no link.
    val userAgreementTitleIndex = contentString.indexOf(userAgreementTitleString)
    val privacyTitleString = getString(MessageStrings.PRIVATE_POLICY)
    val privacyTitleIndex = contentString.indexOf(privacyTitleString)

    val spannableString = SpannableString(contentString)
    if (userAgreementTitleIndex != -1) {
        // The span covers exactly the title text, for example a 4-character title found at 10
        // spans 10 up to 14, end exclusive.
        spannableString.setSpan(URLSpanLink(this, userAgreementUrl, getString(MessageStrings.USER_AGREEMENT_PAGE_TITLE)), userAgreementTitleIndex, userAgreementTitleIndex + userAgreementTitleString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    if (privacyTitleIndex != -1) {
        spannableString.setSpan(URLSpanLink(this, privacyUrl, getString(MessageStrings.PRIVATE_POLICY_PAGE_TITLE)), privacyTitleIndex, privacyTitleIndex + privacyTitleString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    spannableString
}

fun getPrivacyUrl(context: Context) :String{
    // A non-empty stored override wins, while a null or empty value falls back to the bundled
    // resource URL.
    val customizedPrivacyAgreementUrl = PreferenceHelper.getString("privacyAgreementUrl")

    return if (!customizedPrivacyAgreementUrl.isNullOrEmpty()) {
        customizedPrivacyAgreementUrl
    } else {
        context.getString(MessageStrings.PRIVATE_POLICY_URL)
    }
}

fun getUserAgreementUrl(context: Context) :String{
    val customizedUserAgreementUrl = PreferenceHelper.getString("userAgreementUrl")

    return if (!customizedUserAgreementUrl.isNullOrEmpty()) {
        customizedUserAgreementUrl
    } else {
        context.getString(MessageStrings.USER_AGREEMENT_URL)
    }
}
fun applyBackgroundColor(originalBitmap: Bitmap, @ColorInt backgroundColor: Int): Bitmap {
    // The new bitmap has the original's size. The colour is drawn first and the bitmap over it at
    // 0,0, so transparent pixels show the background.
    val newBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(newBitmap)

    canvas.drawColor(backgroundColor)

    canvas.drawBitmap(originalBitmap, 0f, 0f, null)
    return newBitmap
}
}
