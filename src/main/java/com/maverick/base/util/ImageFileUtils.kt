/*
 * Builds names and paths for image files, copies a view's drawing cache into a bitmap, and writes
 * bitmaps to disk. The path helpers use external storage when it is mounted and the app's private
 * files directory otherwise, while saveBitmapToTempFile chooses its directory by API level. The
 * PNG and WebP writers encode into memory before opening the file and only print failures, whereas
 * saveBitmapToTempFile throws them to its caller.
 */
package com.maverick.base.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.view.View
import com.maverick.base.AppConfig
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

object ImageFileUtils {
    /**
     * Shared by every createImageFileName call; its 0–999 suffix makes names built in the same
     * millisecond less likely to collide.
     */
    val random: Random = Random()

    fun getTempFilePath(
        context: Context,
        filename: String
    ): String {
        val r: String
        // Only on mounted media is the parent directory created here; the fallback path in
        // filesDir is returned without touching disk, e.g. "a.png" gives "<filesDir>/a.png".
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val file =
                File(Environment.getExternalStorageDirectory().absolutePath + "/playground/temp/" + filename)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            r = file.absolutePath
        } else {
            r = context.filesDir.toString() + "/" + filename
        }
        return r
    }

    @JvmStatic
    fun createImageFileName(format: String): String {
        // Pieces are joined without separators: "png" gives IMG_, the date and hour, "_", minutes
        // and seconds, then epoch milliseconds, then a random number of one to three digits, then
        // ".png".
        return "IMG_" + SimpleDateFormat("yyyyMMddHH_mmss", Locale.CHINA).format(Date()) + System.currentTimeMillis() + random.nextInt(
            1000
        ) + "." + format
    }

    /**
     * 获取图片
     *
     * @mark  可以获取视图View每个像素点的颜色拿到 Bitmap
     */
    fun captureViewBitmap(v: View): Bitmap? {
        // The cache has to be enabled before drawingCache is read; a null result returns null at
        // once.
        v.isDrawingCacheEnabled = true
        val vDrawingCache: Bitmap = v.drawingCache ?: return null
        // The copy is taken before caching is turned off, so the caller keeps pixels that do not
        // rely on the view's cache.
        val bmp: Bitmap = Bitmap.createBitmap(vDrawingCache)
        v.isDrawingCacheEnabled = false
        return bmp
    }

    /**
     * bitmap转png文件到文件夹
     */
    @JvmStatic
    fun saveBitmapAsPng(bitmap: Bitmap?, fileName: String?, quality: Int) {
        // A null bitmap writes nothing. PNG is lossless, so Android ignores quality here.
        if (bitmap != null) {
            val baos = ByteArrayOutputStream()
            var fos: BufferedOutputStream? = null
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos)
                val byteArray = baos.toByteArray()
                fos = BufferedOutputStream(FileOutputStream(fileName))
                fos.write(byteArray)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Close failures are printed, not rethrown.
                try {
                    baos.close()
                    fos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * bitmap转webp文件到文件夹
     */
    @JvmStatic
    fun saveBitmapAsWebp(bitmap: Bitmap?, fileName: String?, quality: Int) {
        if (bitmap != null) {
            val baos = ByteArrayOutputStream()
            var fos: BufferedOutputStream? = null
            try {
                // Unlike PNG, WEBP uses quality (0–100) to trade size for fidelity.
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos)
                val byteArray = baos.toByteArray()
                fos = BufferedOutputStream(FileOutputStream(fileName))
                fos.write(byteArray)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    baos.close()
                    fos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * bitmap转 存入指定的 缓存路径
     */
    @Throws(Exception::class)
    fun saveBitmapToTempFile(bitmap: Bitmap): String {
        //初始化
        val fileUtils: AppFileStorage = AppFileStorage.instance
        // The name ends in .jpg but the bytes are written as PNG; two calls in
        // the same millisecond get the same name and the second overwrites the first.
        val fileName: String =  (System.currentTimeMillis()).toString() + ".jpg"
        val basePath: String = AppConfig.basePath
        val dirPath: String
        val filePath: String
        // API 30 and above writes under filesDir/.temp; older versions write under
        // AppConfig.basePath. Both branches create the directory if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
            LogUtil.info(
                "FileToolUtils",
                "generalTempOpenAppStreakShareFilePath()---   Build.VERSION.SDK_INT 30 以上"
            )
            dirPath = File(AppContext.context.filesDir, ".temp/").absolutePath
            val file: File = File(dirPath, fileName)
            filePath = file.absolutePath
            val dir: File = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        } else {
            LogUtil.info(
                "FileToolUtils",
                "generalTempOpenAppStreakShareFilePath()---   Build.VERSION.SDK_INT 30 以下"
            )
            dirPath = basePath + "/"
            filePath = dirPath + fileName
            val dir: File = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }

        //保存图片
        BufferedOutputStream(FileOutputStream(filePath)).use {
            // use closes the stream even when this throws; a false return from compress becomes an
            // IOException, so the caller gets an exception instead of the path.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                throw IOException("Failed to compress bitmap to $filePath")
            }
        }
        //返回
        return filePath
    }



}
