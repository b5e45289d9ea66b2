/*
 * Device and resource helpers: vibration chosen by SDK level, string lookups that fall back to a
 * default and report failures to App Center Crashes, and a log-file path under the app's external
 * Documents folder.
 */
package com.maverick.base.kotlin_ext

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.fragment.app.Fragment
import com.microsoft.appcenter.crashes.Crashes
import com.maverick.base.util.AppContext
import java.io.File

/**
 * Q and later play the predefined effect and ignore duration and amplitude. O through P use a
 * one-shot with both, and older versions use duration only. runCatching swallows any failure.
 */
fun vibrate(duration: Long = 120L, effectId: Int = VibrationEffect.EFFECT_HEAVY_CLICK, amplitude: Int = 50) {
    runCatching {
        with(AppContext.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> vibrate(VibrationEffect.createPredefined(effectId))
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> vibrate(VibrationEffect.createOneShot(duration, amplitude))
                else -> vibrate(duration)
            }
        }
    }
}

/**
 * Any failure, including a bad format argument, is reported and yields the fallback instead of an
 * exception.
 */
fun Context.getContextString(resId: Int, vararg formatArgs: Any, returnStringWhenError: String = ""): String {
    return try {
        this.getString(resId, *formatArgs)
    } catch (e: Throwable) {
        reportStringNotFound(resources, resId, e)
        returnStringWhenError
    }
}

fun Fragment.getFragmentString(resId: Int, vararg formatArgs: Any, returnStringWhenError: String = ""): String {
    return try {
        this.getString(resId, *formatArgs)
    } catch (e: Throwable) {
        reportStringNotFound(resources, resId, e)
        returnStringWhenError
    }
}

fun getResourcesString(resources: Resources, resId: Int, vararg formatArgs: Any, returnStringWhenError: String = ""): String {
    return try {
        resources.getString(resId, *formatArgs)
    } catch (e: Throwable) {
        reportStringNotFound(resources, resId, e)
        returnStringWhenError
    }
}

/**
 * Sends the error tagged with the resource name. If the name lookup throws, that lookup error is
 * sent instead, without properties.
 */
fun reportStringNotFound(
    resources: Resources,
    resId: Int,
    e: Throwable
) {
    try {
        val resourceName = resources.getResourceName(resId)
        Crashes.trackError(
            e, mapOf(
                "StringId" to resourceName
            ), null
        )
    } catch (e: Throwable) {
        Crashes.trackError(e, null, null)
    }
}

/**
 * mkdir creates only the last folder level. If the folder is missing and cannot be made, an empty
 * string is returned.
 */
fun Context.getLogFilePath(dir: String, logFileName: String): String {
    val appLogDir = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), dir)
    if (!appLogDir.exists() && !appLogDir.mkdir()) return ""

    return File(appLogDir, logFileName).absolutePath
}
