/*
 * Checks PreferenceHelper against Robolectric's SharedPreferences. Keys never written read back as
 * false, 0, null or the given fallback. Values written with putBoolean2, putString2 and putInt2
 * read back through the matching getters. putBooleanIn and getBooleanFrom work on a named file of
 * their own.
 */
package app.prefs

import android.content.Context
import com.jaltatia.base.home.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceHelperTest {
    @Test
    fun missingKeysReadAsDefaultsAndWrittenOnesReadBack() {
        assertFalse(PreferenceHelper.getBoolean("test.missing"))
        assertEquals(0, PreferenceHelper.getInt("test.missing"))
        assertNull(PreferenceHelper.getString("test.missing"))
        assertEquals("fallback", PreferenceHelper.getStringOrDefault("test.missing", "fallback"))

        // Keys carry a test. prefix, so they can't collide with the keys the missing-key checks
        // above rely on.
        PreferenceHelper.putBoolean2("test.isUserLogin", true)
        PreferenceHelper.putString2("test.userName", "dealer")
        PreferenceHelper.putInt2("test.version", 3)
        assertTrue(PreferenceHelper.getBoolean("test.isUserLogin"))
        assertEquals("dealer", PreferenceHelper.getStringOrDefault("test.userName", ""))
        assertEquals(3, PreferenceHelper.getInt("test.version"))
    }

    @Test
    fun namedFilesAreKeptApartFromTheUserInfoFile() {
        PreferenceHelper.putBooleanIn("test.tips", "known", true)
        assertTrue(PreferenceHelper.getBooleanFrom("test.tips", "known"))
        // The same key read through getBoolean comes back false, so the named file and the file
        // getBoolean reads don't share entries.
        assertFalse(PreferenceHelper.getBoolean("known"))
        // Reading the named file straight from the app context in private mode shows that
        // putBooleanIn wrote under that file name.
        assertTrue(BaseApplication.appContext.getSharedPreferences("test.tips", Context.MODE_PRIVATE).getBoolean("known", false))
    }
}
