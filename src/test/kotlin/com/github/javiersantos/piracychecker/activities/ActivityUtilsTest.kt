/*
 * Robolectric tests for the getAppName and setupLightStatusBar extensions. A wrapped application
 * context with adjustable label data, and a package manager that can be made to throw, drives each
 * fallback of the name lookup. A plain view checks the light status bar flag.
 */
package com.github.javiersantos.piracychecker.activities

import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.View
import com.rensarex.http.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Copies the real ApplicationInfo so that only labelRes and nonLocalizedLabel differ. The
     * package manager stays the real one unless packageManagerThrows is set.
     */
    private fun context(labelRes: Int, label: String?, packageManagerThrows: Boolean) = object : ContextWrapper(app) {
        private val info = ApplicationInfo(app.applicationInfo).also {
            it.labelRes = labelRes
            it.nonLocalizedLabel = label
        }

        override fun getApplicationInfo() = info

        override fun getPackageManager(): PackageManager =
            if (packageManagerThrows) throw IllegalStateException("no package manager") else super.getPackageManager()
    }

    @Test
    fun getAppNameFallsBackFromPackageManagerToLabelResourceToRawLabel() {
        assertEquals("Dialogs", context(R.string.cancel, "Dialogs", false).getAppName())
        // Once the package manager throws, the label resource wins over the raw label:
        // R.string.cancel resolves to "Cancel".
        assertEquals("Cancel", context(R.string.cancel, "Dialogs", true).getAppName())
        assertEquals("Dialogs", context(0, "Dialogs", true).getAppName())
        // With this nonzero label id and a throwing package manager, the expected name is empty
        // rather than the raw label.
        assertEquals("", context(0x7f0fffff, "Dialogs", true).getAppName())
    }

    @Test
    fun setupLightStatusBarTogglesOnlyItsFlag() {
        val view = View(app)
        // Starting with another flag set proves that both setting and clearing leave it untouched.
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        view.setupLightStatusBar(true)
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, view.systemUiVisibility)
        view.setupLightStatusBar(false)
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, view.systemUiVisibility)
    }
}
