package com.maverick.base.util

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import java.util.regex.Pattern

/**
 * Looks at the clipboard when the app comes to the front and reports the scene of an invite
 * link copied there (".../room?scene=XYZ" gives "XYZ"). A clip is reported once: the same text
 * is not reported again until the clipboard changes.
 */
object ClipboardChangeDetector {

    private const val TAG = "ClipboardChangeDetector"

    private val scenePattern: Pattern = Pattern.compile("[?&]scene=([^&#\\s]+)")

    @Volatile
    private var lastHandledClip: String? = null

    /** Calls [onScene] with the scene of a newly copied invite link; does nothing otherwise. */
    @JvmStatic
    fun observe(onScene: (String) -> Unit) {
        val text = readClipboard() ?: return
        if (text == lastHandledClip) {
            return
        }
        val scene = findScene(text) ?: return
        lastHandledClip = text
        LogUtil.info(TAG, "observe()---  scene = $scene")
        onScene(scene)
    }

    @JvmStatic
    fun detect(onScene: (String) -> Unit) = observe(onScene)

    private fun readClipboard(): String? {
        return try {
            val manager = AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return null
            val clip = manager.primaryClip ?: return null
            if (clip.itemCount == 0) {
                return null
            }
            clip.getItemAt(0).coerceToText(AppContext.context)?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            // Reading the clipboard is refused while the app has no focus on newer Android.
            LogUtil.info(TAG, "readClipboard()---  Exception = $e")
            null
        }
    }

    private fun findScene(text: String): String? {
        val fromUri = try {
            Uri.parse(text).getQueryParameter("scene")
        } catch (e: Exception) {
            null
        }
        if (!fromUri.isNullOrBlank()) {
            return fromUri
        }
        val matcher = scenePattern.matcher(text)
        return if (matcher.find()) Uri.decode(matcher.group(1)) else null
    }
}
