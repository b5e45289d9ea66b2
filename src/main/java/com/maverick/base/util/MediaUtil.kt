/*
 * Formats a birthday string from year, month and day, and builds a downscaled, upright bitmap from
 * an image file. createThumbnail reads the EXIF orientation first, then decodes only the bounds to
 * pick a sample size, decodes at that size and finally rotates the result by the EXIF angle.
 */
package com.maverick.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.kotlin_ext.getStringFormatOrDefault
import com.maverick.lobby.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import kotlin.math.ceil
import kotlin.math.sqrt

@SuppressLint("SimpleDateFormat")
class MediaUtil {
    companion object {
        private val TAG = "SettingUtil"
        private val dateFormat = SimpleDateFormat("yyyyMMdd")

        fun formatBirthday(context: Context, year: Int, month: Int, day: Int): String {
            // The month is shown as month + 1, so callers pass a zero-based month; the third
            // argument, plain year/month/day text, is the fallback.
            return context.getStringFormatOrDefault(R.string.show_birthday_formate, arrayOf<Any>(year, month + 1, day), "$year/${month + 1}/$day")
        }

        fun createThumbnail(path: String?): Bitmap? {
            // Returns null for a null path or a missing file, before any decoding.
            if (path == null || !File(path).exists()) return null
            // Stays 0 if EXIF cannot be read, so the image is then returned unrotated.
            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90

                    ExifInterface.ORIENTATION_ROTATE_180 -> 180

                    ExifInterface.ORIENTATION_ROTATE_270 -> 270

                    else -> 0
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val bitmap = try {
                val opts = BitmapFactory.Options()
                opts.inJustDecodeBounds = true
                // With inJustDecodeBounds set, this fills only outWidth and outHeight and
                // allocates no pixels.
                BitmapFactory.decodeFile(path, opts)

                // radio is how many times each side exceeds a 1080 x 960 pixel area, rounded up;
                // e.g. 4000 x 3000 gives sqrt(11.57) ≈ 3.4, so radio is 4.
                val radio = ceil(sqrt(opts.outWidth.toDouble() * opts.outHeight / (1080 * 960))).toInt()
                // Up to 8, the sample size is the smallest power of two at or above radio (radio 3
                // gives 4, radio 1 or less gives 1); above 8 it rounds up to a multiple of 8
                // (radio 10 gives 16).
                if (radio <= 8) {
                    var sample = 1
                    while (sample < radio) {
                        sample = sample shl 1
                    }
                    opts.inSampleSize = sample
                } else {
                    opts.inSampleSize = (radio + 7) / 8 * 8
                }
                LogUtil.info(TAG, "createImageDetailThumbnail()---   opts.inSampleSize ${opts.inSampleSize}")

                // This must be cleared, or the second decode would again return only bounds.
                opts.inJustDecodeBounds = false

                BitmapFactory.decodeFile(path, opts)
            } catch (e: Exception) {
                // Exceptions from either decode are logged and end the method with null.
                ErrorLogHelper.logError(e, "createImageDetailThumbnail()---   Exception ", TAG)
                return null
            }

            return if (bitmap != null) {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                // The rotation is applied with filtering; for 90 or 270 degrees the result's width
                // and height are swapped.
                val originB = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                originB
            } else {
                null
            }
        }
    }
}
