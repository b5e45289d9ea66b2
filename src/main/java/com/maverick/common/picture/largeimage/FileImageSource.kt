package com.maverick.common.picture.largeimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * An image file shown by [LargeImageView]. The file is read only when the view decodes it, so a
 * source can be built on the main thread.
 */
class FileImageSource(val file: File) {

    /** Width and height of the stored image, read from its header; 0 and 0 when it can't be read. */
    fun readSize(): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    /**
     * Decodes the file at the smallest power-of-two reduction that keeps both sides within
     * [maxSide]; null when the file is missing or not an image.
     */
    fun decode(maxSide: Int): Bitmap? {
        val size = readSize()
        if (size[0] <= 0 || size[1] <= 0) {
            return null
        }
        var sample = 1
        while (size[0] / sample > maxSide || size[1] / sample > maxSide) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }
}
