/*
 * Encodes a bitmap into this file using the caller's compression format and quality.
 */
package com.maverick.base.kotlin_ext

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Throws(IOException::class)
fun File.saveBitmap(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
    quality: Int
) {
    // FileOutputStream overwrites any existing content, and use closes the stream even when
    // compress throws.
    FileOutputStream(this).use {
        bitmap.compress(format, quality, it)
        it.flush()
    }
}
