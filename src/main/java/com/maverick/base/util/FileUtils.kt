package com.maverick.base.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * File helpers: MD5 of uploaded media, deleting local copies, and copying bundled assets (group
 * avatars, room backgrounds) into the app's storage.
 */
object FileUtils {

    private const val TAG = "FileUtils"

    /** File [name] in the folder of media use case [useCase] (see [AppFileStorage]). */
    @JvmStatic
    fun getFile(useCase: Int, name: String): File = AppFileStorage.getFile(useCase, name)

    /** Deletes the file or folder at [path]; true when nothing is left there. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = AppFileStorage.deleteFile(path)

    /**
     * Lower-case hex MD5 of the file's bytes, or "" when [path] is blank or cannot be read.
     */
    @JvmStatic
    fun getFileMD5(path: String?): String {
        if (path.isNullOrBlank()) {
            return ""
        }
        val file = File(path)
        if (!file.isFile) {
            return ""
        }
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            val sb = StringBuilder(32)
            for (b in digest.digest()) {
                val v = b.toInt() and 0xff
                if (v < 0x10) sb.append('0')
                sb.append(Integer.toHexString(v))
            }
            sb.toString()
        } catch (e: IOException) {
            LogUtil.info(TAG, "getFileMD5()---  $path  Exception = $e")
            ""
        }
    }

    @JvmStatic
    fun getMd5(path: String?): String = getFileMD5(path)

    /**
     * Copies the asset [assetPath] (a file, or a folder with everything below it) to [targetPath].
     * Files already present are left as they are.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(context: Context, assetPath: String, targetPath: String) {
        copyAsset(context, assetPath, File(targetPath))
    }

    /** Copies the asset folder [assetDir] into the folder [targetDir]. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyAssets2Sdcard(context: Context, assetDir: String, targetDir: String) {
        copyAsset(context, assetDir, File(targetDir))
    }

    private fun copyAsset(context: Context, assetPath: String, target: File) {
        val assets = context.assets
        val children = assets.list(assetPath)
        if (!children.isNullOrEmpty()) {
            if (!target.exists()) {
                target.mkdirs()
            }
            for (child in children) {
                copyAsset(context, "$assetPath/$child", File(target, child))
            }
            return
        }
        if (target.exists() && target.length() > 0) {
            return
        }
        target.parentFile?.mkdirs()
        assets.open(assetPath).use { input ->
            FileOutputStream(target).use { output -> input.copyTo(output) }
        }
    }
}
