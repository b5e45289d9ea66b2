package com.maverick.base.util

import android.net.Uri

object FileNameUtil {

    /**
     * Name part of the last path segment of [url], without query and extension, e.g. "clip" for
     * "https://host/v/clip.mp4?sig=1". A URL without a usable name gives the MD5 of the URL, so
     * the same URL always maps to the same name.
     */
    @JvmStatic
    fun getFileNameFromUrl(url: String?): String {
        if (url.isNullOrBlank()) {
            return ""
        }
        val segment = try {
            Uri.parse(url).lastPathSegment
        } catch (e: Exception) {
            null
        } ?: url.substringBefore('?').substringAfterLast('/')
        val name = segment.substringBeforeLast('.', segment).trim()
        return if (name.isEmpty() || name.any { it == '/' || it == '\\' }) StringUtils.md5(url) else name
    }
}
