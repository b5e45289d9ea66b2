package com.maverick.base.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import com.maverick.base.util.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Copies a video into a file through the media cache: the parts pre-cached before are read from
 * the cache, the rest is loaded from the network (and cached on the way). Blocking; call it off
 * the main thread.
 */
class CachedVideoHelper {

    /**
     * Writes the whole video at [url] into [target] (replacing it). Returns false, with [target]
     * deleted, when the video could not be read completely.
     */
    fun cacheVideo(context: Context, url: String, target: File): Boolean {
        if (url.isBlank()) return false
        val dataSource = CustomExoMediaPlayer.cacheDataSourceFactory(context).createDataSource()
        return try {
            target.parentFile?.mkdirs()
            dataSource.open(DataSpec(Uri.parse(url)))
            FileOutputStream(target).use { out ->
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    val read = dataSource.read(buffer, 0, buffer.size)
                    if (read == C.RESULT_END_OF_INPUT) break
                    out.write(buffer, 0, read)
                }
            }
            target.length() > 0
        } catch (e: Throwable) {
            LogUtil.info(TAG, "cacheVideo failed $url: ${e.message}")
            target.delete()
            false
        } finally {
            try {
                dataSource.close()
            } catch (ignored: Throwable) {
            }
        }
    }

    companion object {
        private const val TAG = "CachedVideoHelper"
        private const val BUFFER_SIZE = 64 * 1024
    }
}
