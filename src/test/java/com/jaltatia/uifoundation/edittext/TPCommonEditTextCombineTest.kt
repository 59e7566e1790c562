/*
 * Tests a TPCommonEditTextCombine set beside a plain EditText in a Robolectric activity, checking
 * how the validator's result reaches the hint line under the field, the strength indicator and the
 * left icon. The plain EditText gives focus somewhere to go when it leaves the combine. Each test
 * configures the entry, the validator and the rules before focusing and typing, because the
 * assertions read the views those calls set up.
 */
package com.jaltatia.uifoundation.edittext

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.dealer.R
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TPCommonEditTextCombineTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val other = EditText(activity)
    private val combine = TPCommonEditTextCombine(activity)

    init {
        // Both views must sit in the activity's content so that focus can move from the combine to
        // other and back.
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(other)
            addView(combine)
        })
    }

    /** A password rule: under 3 characters is too short, a space is refused, else the strength (4 = medium). */
    private val passwordRule = TPEditTextValidator { _, text ->
        when {
            // The space test runs first, so " a" gives "illegal" rather than "too short" even
            // though it is under 3 characters.
            text.contains(' ') -> SanityCheckResult(-2, "illegal")
            text.length < 3 -> SanityCheckResult(-3, "too short")
            else -> SanityCheckResult(4, "")
        }
    }

    @Test
    fun typingShowsTheErrorOrTheStrengthAndRefusesWhatTheInterceptRuleNames() {
        combine.setNormalEntry("密码", true, 0, false)
        combine.setValidator(passwordRule)
        combine.setPasswordInterceptRules()
        val edit = combine.clearEditText
        edit.requestFocus()

        combine.setText("ab")
        assertEquals(View.VISIBLE, combine.underHintTv.visibility)
        assertEquals("too short", combine.underHintTv.text.toString())

        // "abc" passes the length test and scores 4, which should show the medium strength label
        // and hide the error line.
        combine.setText("abc")
        assertEquals(View.VISIBLE, combine.pwdHintLayout.visibility)
        assertEquals(View.VISIBLE, combine.pwdLevelMidTv.visibility)
        assertEquals(View.GONE, combine.underHintTv.visibility)

        // With the intercept rules on, the typed space is refused and the text stays "abc", so
        // input never reaches the rule's "illegal" branch.
        combine.setText("ab c")
        assertEquals("abc", combine.text)
    }

    @Test
    fun leavingTheFieldShowsItsErrorAndTheLeftIconFollowsFocus() {
        // The assertions below show the order of these arguments: the icon while focused, the icon
        // while unfocused, then the icon for an error.
        combine.setLeftIconView(R.drawable.ic_password_visible, R.drawable.ic_password_hidden, R.drawable.password_error_hint, 0)
        combine.setValidator(passwordRule)
        combine.setShowRealTimeErrorMsg(false)
        // Compares the resource id that the shown drawable was created from, not the drawable
        // object.
        val icon = { shadowOf(combine.leftHintIv.drawable).createdFromResId }
        assertEquals(R.drawable.ic_password_hidden, icon())

        combine.clearEditText.requestFocus()
        assertEquals(R.drawable.ic_password_visible, icon())
        combine.setText("ab")
        // With real-time messages off, "too short" is held back while the field keeps focus.
        assertEquals(View.GONE, combine.underHintTv.visibility)

        other.requestFocus()
        assertEquals("too short", combine.underHintTv.text.toString())
        assertEquals(R.drawable.password_error_hint, icon())
    }
}
