package com.maverick.base.util

import android.content.Context
import android.net.Uri

object UriPathUtils {
    /** Readable file path of a picked picture (see [UriUtils.getPath]); null when there is none. */
    @JvmStatic
    fun getPathFromUri(context: Context?, uri: Uri?): String? = UriUtils.getPath(context, uri).ifEmpty { null }
}
