/*
 * Checks that the Application Robolectric builds from the manifest is DealerApplication and that
 * it publishes itself as BaseApplication's instance and context. It also checks that ActivityStack
 * follows activity lifecycle: setting up an activity puts it on top, and destroying it removes it
 * from the stack.
 */
package com.jaltatia.dealer

import android.app.Activity
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.BaseApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DealerApplicationTest {
    @Test
    fun applicationSetsGlobalsAndTracksActivities() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is DealerApplication)
        assertSame(app, BaseApplication.BASEINSTANCE)
        assertSame(app, BaseApplication.appContext)

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), ActivityStack.getInstance().activityStack.peek())
        controller.destroy()
        assertFalse(ActivityStack.getInstance().activityStack.contains(controller.get()))
    }
}
