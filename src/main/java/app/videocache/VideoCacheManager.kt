package app.videocache

import android.net.Uri
import android.text.TextUtils

import com.danikula.videocache.f_2
import com.danikula.videocache.file.g_2
import com.google.android.play.core.internal.a0_2
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil

/**
 * for video caching
 */
object VideoCacheManager {
    private const val TAG = "HttpProxyCacheManager"

    /**
     * Built on first use of this object from the application context; after that, every caller
     * shares one proxy.
     */
    private val proxyCache: f_2 = f_2.b_2(AppContext.getContext()).apply {
        // file based cache
        c = g_2(1024L * 1024 * 1024) // 1G
    }.a()

    /**
     * 获取可播放的地址
     */
    fun getPlayablePath(mediaPath: String):String {
        // Stays the input unless isCached holds and a local file path can be taken from the cache
        // URL.
        var path = mediaPath
        if (isCached(mediaPath)) {
            // The match ignores case, so both "https" and "HTTP" inputs take the cache branch.
            if (!mediaPath.startsWith("http", ignoreCase = true)){
                if (a0_2.a(mediaPath)) {
                    LogUtil.info(
                        TAG,
                        "isVideoCache()---   mediaPath = $mediaPath"
                    )
                    // A non-http path is returned unchanged only when a0_2.a accepts it.
                    return mediaPath
                }
            }else{
                val cachePath = proxyCache.c(mediaPath)
                val uri = Uri.parse(cachePath)
                val filePath = uri.path
                // Without a path part in the cache URL, the original mediaPath is kept.
                if (!TextUtils.isEmpty(filePath)) {
                    LogUtil.info(
                        TAG,
                        "isVideoCache()---   cachePath = $filePath"
                    )
                    path = filePath!!
                } else {
                    LogUtil.info(
                        TAG,
                        "isVideoCache()---   mediaPath = $mediaPath"
                    )
                }
            }

        }
        return path
    }
    /**
     * 是否已经缓存
     */
    fun isCached(mediaPath: String): Boolean {
        // For non-http paths that a0_2.a accepts, the result is true without asking the proxy.
        if (!mediaPath.startsWith("http", ignoreCase = true)) {
            if (a0_2.a(mediaPath)) {
                LogUtil.info(
                    TAG,
                    "isVideoCache()---   111  return true"
                )
                return true
            }
        }
        val result = proxyCache.e(mediaPath)
        val cachePath = proxyCache.c(mediaPath)
        // Needs both the proxy result and a non-empty cache URL. If a0_2.a rejects the parsed
        // path, the answer is still false.
        if (result && !TextUtils.isEmpty(cachePath)) {
            val uri = Uri.parse(cachePath)
            val filePath = uri.path
            if (!a0_2.a(filePath)) {
                LogUtil.info(
                    TAG,
                    "isVideoCache()---   222  return false"
                )
                return false
            }
            RepositoryLog.logWithFlag(
                result,
                "isVideoCache()---   result = ",
                TAG
            )

            return result
        }
        LogUtil.info(
            TAG,
            "isVideoCache()---   333  return false"
        )
        return false
    }

}
