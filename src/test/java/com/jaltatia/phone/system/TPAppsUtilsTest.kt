/*
 * Checks that TPAppsUtils.getVersionCode reads the version code of the package it is given, rather
 * than the app's own, by installing a second package with versionCode 7 in the shadow package
 * manager.
 */
package com.jaltatia.phone.system

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TPAppsUtilsTest {
    @Test
    fun versionCodeIsThatOfTheNamedPackage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.other"
            versionCode = 7
        })

        assertEquals(7, TPAppsUtils.getVersionCode(app, "com.example.other"))
    }
}
