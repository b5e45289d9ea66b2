package com.maverick.picture.lib.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.FileOutputStream

object BitmapUtils {

    /**
     * Turns a camera picture upright: when the EXIF orientation of the file at [path] says it is
     * rotated, the file is rewritten rotated (without the orientation tag). With
     * [isCameraImage] false the file is left as it is.
     */
    fun rotateImage(context: Context?, isCameraImage: Boolean, path: String) {
        if (!isCameraImage) return
        val degree = readPictureDegree(path)
        if (degree == 0) return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        FileOutputStream(path).use {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

    /**
     * Clockwise rotation in degrees from the file's EXIF orientation; 0 when unreadable.
     */
    fun readPictureDegree(path: String): Int {
        val orientation = runCatching {
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
