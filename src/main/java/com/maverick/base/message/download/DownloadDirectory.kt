/*
 * Creates and returns folders under a "peeks" directory in the app's external cache, making the
 * parent and then the named child when missing; the two getters give the absolute paths of
 * "download" and hidden ".download".
 */
package com.maverick.base.message.download

import com.maverick.base.util.AppContext
import java.io.File

object DownloadDirectory {

    fun getHiddenDownloadDir(): String {
        return getSubDir(".download").getAbsolutePath()
    }

    fun getDownloadDir(): String {
        return getSubDir("download").getAbsolutePath()
    }
    /**
     * 获取peeks目录下的子文件夹，不存在时创建
     */
    fun getSubDir(name: String): File {
        var result: File
        // The !! throws when externalCacheDir is null, such as when external storage is
        // unavailable.
        val parent = AppContext.context.externalCacheDir!!.absolutePath + File.separator + "peeks" + File.separator
        val mtproto = File(parent)
        if (!mtproto.exists()) {
            mtproto.mkdir()
        }
        result = File(mtproto, name)
        if (!result.exists()) {
            result.mkdir()
        }
        return result
    }
}
