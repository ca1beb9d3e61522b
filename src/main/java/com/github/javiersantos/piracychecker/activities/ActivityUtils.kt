/*
 * Helpers that resolve an app's display label from a Context and toggle a View's light-status-bar
 * flag.
 */
package com.github.javiersantos.piracychecker.activities

import android.content.Context
import android.content.pm.PackageManager
import android.view.View

internal fun Context.getAppName(): String {
    return try {
        val pm: PackageManager? = packageManager
        pm?.getApplicationLabel(applicationInfo)?.toString().orEmpty()
    } catch (e: Exception) {
        ""
    }.takeIf { it.isNotBlank() } ?: applicationInfo?.labelRes?.let {
        // A labelRes of 0 means no resource, so nonLocalizedLabel is used; otherwise getString is
        // tried, and any failure becomes an empty string.
        if (it == 0) applicationInfo?.nonLocalizedLabel?.toString().orEmpty()
        else try {
            getString(it)
        } catch (e: Exception) {
            ""
        }
    }.orEmpty()
}


internal fun View.setupLightStatusBar(enable: Boolean) {
    systemUiVisibility = if (enable) {
        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        // Clears only that bit, leaving the other visibility flags intact.
        systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
