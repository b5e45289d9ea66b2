/*
 * Keeps database rows of cached file paths with their deletion times, and cleans up files on a
 * shared background IO scope. updateFileCache stores one path and time. clearFileCache deletes the
 * files of the rows that are due, then those rows. It also empties the two download directories,
 * at most once per seven days. Both calls return at once.
 */
package com.maverick.base.cache

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.FileCache
import com.maverick.base.message.download.DownloadDirectory
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.FileImageUtil
import com.maverick.base.util.LogUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object FileCacheManager {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later calls still
     * run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /*下载目录每七天清理一次*/
    private const val CLEAN_CACHE_TIME = "CLEAN_CACHE_TIME"
    private val TAG = "FileCacheManager"

    /**
     * 清理文件缓存，异步执行
     */
    @JvmStatic
    fun clearFileCache() {
        scope.launch {
            //清理数据库里的文件缓存
            AppRoomDatabase.getInstance(AppContext.context)?.fileCacheDao()?.queryAll()
            val dao = AppRoomDatabase.getInstance(AppContext.context)?.fileCacheDao()
            // These are the rows the dao reports as due at the current time. With no database or
            // dao this is null, and both passes below are skipped.
            var deleteList = dao?.queryByTime(System.currentTimeMillis())
            deleteList?.forEach {
                FileImageUtil.deleteFile(File(it.filePath), true)
            }
            deleteList?.let {
                // The expired entries are removed from the dao after their files are removed; a
                // null list skips this.
                it.forEach { entry -> dao?.delete(entry) }
            }
            // Only the directory sweep is inside this try. If a delete throws, the error is logged
            // and the stored time is not updated, so the next call tries the sweep again.
            try {
                val cleanTime = System.currentTimeMillis()

                //从SP里面获取上次清理文件夹的时间
                val lastCleanTime = AppPrefs.getLong(CLEAN_CACHE_TIME)
                // The sweep runs when the stored time is 0 or when at least 604,800,000 ms (7 × 24
                // × 60 × 60 × 1000) have passed. Example: last clean 1,000 and now 604,801,000
                // reaches the limit exactly, so it runs. Because of abs, a clock moved back a week
                // also triggers it.
                if (lastCleanTime == 0L || Math.abs(cleanTime - lastCleanTime) >= 1000 * 60 * 60 * 24 * 7) {
                    //清理下载目录下的文件
                    var directory = DownloadDirectory.getDownloadDir()
                    FileImageUtil.deleteFile(File(directory), false)
                    var hideDownloadDir = DownloadDirectory.getHiddenDownloadDir()
                    FileImageUtil.deleteFile(File(hideDownloadDir), false)

                    AppPrefs.putLong(CLEAN_CACHE_TIME, cleanTime)
                    LogUtil.info(TAG, "delFilesOfSpecifyDirectory()---  directory = $directory")
                    LogUtil.info(TAG, "delFilesOfSpecifyDirectory()---  hideDirectory = $hideDownloadDir")
                }
            } catch (e: Throwable) {
                CacheErrorLogger.logError(e, "delFilesOfSpecifyDirectory()---  Exception ", "FileCacheManager")
            }

        }
    }

    /**
     * 更新文件的缓存
     * file 文件路径，需要将路径缓存
     * deleteTime 文件缓存删除时间
     */
    @JvmStatic
    fun updateFileCache(file: String, deleteTime: Long) {
        val fileCache = FileCache(file, deleteTime)
        val list = mutableListOf<FileCache>()
        list.add(fileCache)
        scope.launch {
            val dao = AppRoomDatabase.getInstance(AppContext.context)?.fileCacheDao()
            list.forEach {
                dao?.insertOrUpdate(it)
            }
        }
    }
}
