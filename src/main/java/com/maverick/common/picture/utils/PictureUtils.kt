/*
 * Groups file and sizing helpers for previewing pictures: a fixed temp path for the preview JPEG,
 * EXIF rotation lookup, fitting image dimensions to the screen, and writing a bitmap to the temp
 * path. saveBitmap wraps saveBitmapToFile, which deletes any old preview, writes the new one and
 * reports success on the main thread. Every call uses the same path, so each save replaces the
 * previous preview.
 */
package com.maverick.common.picture.utils

import android.graphics.Bitmap
import android.graphics.Point
import android.media.ExifInterface
import android.os.Build
import com.blankj.utilcode.util.ScreenUtils
import com.maverick.base.AppConfig
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object PictureUtils {

    /**
     * API 30 and above use temp/ under the app's private files directory, while older versions use
     * AppConfig.rootPath. Only the parent directory is created, never the file itself.
     */
    fun getTempPreviewPath(): String {
        val tempFilePath: String
        if (Build.VERSION.SDK_INT >= 30) {
            LogUtil.info("FileToolUtils", "generalTempFilePath()---   Build.VERSION.SDK_INT 30 以上");

            var file = File(AppContext.getContext().filesDir, "temp/")
            var tempFile = File(file, "preview.jpeg")
            tempFilePath = tempFile.absolutePath
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            LogUtil.info("FileToolUtils", "generalTempFilePath()---   Build.VERSION.SDK_INT 30 以下");
            val rootPath = AppConfig.rootPath
            tempFilePath = rootPath + "/preview.jpeg";
            val fileDirectory = File(rootPath + "/")
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
        }
        return tempFilePath
    }

    /**
     * Only the three plain rotation tags map to degrees. A missing tag (-1), normal orientation
     * and the mirrored variants all return 0. The ExifInterface constructor throws IOException
     * when the file cannot be read, and that exception reaches the caller.
     */
    fun getExifRotation(filepath: String):Int{
        val exif = ExifInterface(filepath)
        //获取旋转的角度
        val orientation: Int = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            -1
        )
        var rotate = 0
        if (orientation != -1) {
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                else -> {}
            }
        }
        return rotate
    }

    /**
     * Fits the image to the screen keeping its aspect ratio. A side equal to the screen size falls
     * through to the last branch, which fits by the side that keeps the image within the screen:
     * a 2160x1000 image on a 1080x2000 screen gives 1080x500.
     */
    fun calculatePreviewSize(oldImageWidth:Int, oldImageHeight:Int):Point{
        val point = Point()
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()
        when {
            oldImageWidth < screenWidth && oldImageHeight < screenHeight -> {//长宽都小于屏幕尺寸
                point.set(oldImageWidth, oldImageHeight)
            }
            // A 500x4000 image on a 1080x2000 screen is fitted by height: 500 * 2000 / 4000 = 250,
            // giving 250x2000. Integer division truncates.
            oldImageWidth < screenWidth && oldImageHeight > screenHeight -> {//长小于屏幕,宽大于屏幕
                point.set(oldImageWidth * screenHeight / oldImageHeight, screenHeight)
            }
            oldImageWidth > screenWidth && oldImageHeight < screenHeight -> {//长大于屏幕,宽小于屏幕
                point.set(screenWidth, oldImageHeight * screenWidth / oldImageWidth)
            }
            else -> {//长，宽都大于屏幕尺寸
                // Cross-multiplies the aspect ratios in Long so that large dimensions do not
                // overflow Int. A true result means the image is relatively taller than the
                // screen, so it is fitted by height.
                if (oldImageHeight.toLong() * screenWidth > oldImageWidth.toLong() * screenHeight) {
                    point.set(oldImageWidth * screenHeight / oldImageHeight, screenHeight)
                } else {
                    point.set(screenWidth, oldImageHeight * screenWidth / oldImageWidth)
                }
            }
        }

        return point
    }

    fun saveBitmapToFile(bitmap: Bitmap, onSuccess:((file: File?) -> Unit)?, onError: (() -> Unit)?) {
        launchCoroutine({
            val file = File(getTempPreviewPath())
            // The old preview is removed first, so a failed write cannot leave the previous image
            // at this path.
            if (file.exists()) {
                file.delete()
            }
            try {
                val bos =
                    BufferedOutputStream(FileOutputStream(getTempPreviewPath()))
                bos.use {
                    // Quality 100 is the highest JPEG quality. The stream writes to the same path
                    // as file because getTempPreviewPath returns that path on every call.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                    bos.flush()
                    bos.close()
                }
            } catch (e: Throwable) {
                // Removes any partly written file before reporting the error.
                file.delete()
                onError?.invoke()
            }
            // onSuccess is always invoked on the main thread.
            withContext(Dispatchers.Main) {
                onSuccess?.invoke(file)
            }
        }, null)
    }

    /**
     * Writes [bitmap] to the temp preview file and hands the file to [onSuccess] on the main
     * thread; [onError] runs instead when nothing could be written.
     */
    fun saveBitmap(bitmap: Bitmap, onSuccess: (File) -> Unit, onError: () -> Unit) {
        saveBitmapToFile(bitmap, { file ->
            if (file != null && file.exists()) {
                onSuccess(file)
            }
        }, onError)
    }
}
