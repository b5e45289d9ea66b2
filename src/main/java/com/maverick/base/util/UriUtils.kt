package com.maverick.base.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a uri handed to the app (a shared file, a picked picture) into a file path it can read:
 * a file uri gives its path; a content uri is copied into the app's cache (keeping the display
 * name) and the copy's path is returned.
 */
object UriUtils {

    private const val TAG = "UriUtils"

    /** Readable file path for [uri], or "" when there is nothing to read. */
    @JvmStatic
    fun getPath(context: Context?, uri: Uri?): String {
        if (uri == null) {
            return ""
        }
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path ?: ""
            ContentResolver.SCHEME_CONTENT -> copyToCache(context ?: AppContext.context, uri)
            else -> ""
        }
    }

    private fun copyToCache(context: Context, uri: Uri): String {
        val resolver = context.contentResolver
        return try {
            val name = displayName(context, uri)
                ?: "shared_${System.currentTimeMillis()}"
            val dir = File(context.cacheDir, "shared")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Only the last path element of the provider's name is used, so it cannot leave dir.
            val target = File(dir, File(name).name)
            val input = resolver.openInputStream(uri) ?: return ""
            input.use { source ->
                FileOutputStream(target).use { sink -> source.copyTo(sink) }
            }
            target.absolutePath
        } catch (e: Exception) {
            LogUtil.info(TAG, "copyToCache()---  $uri  Exception = $e")
            ""
        }
    }

    private fun displayName(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
    }
}
