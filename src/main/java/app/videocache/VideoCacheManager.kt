package app.videocache

import android.net.Uri
import android.text.TextUtils

import com.blankj.utilcode.util.FileUtils
import com.danikula.videocache.HttpProxyCacheServer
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
    private val proxyCache: HttpProxyCacheServer = HttpProxyCacheServer.Builder(AppContext.getContext())
        // file based cache
        .maxCacheSize(1024L * 1024 * 1024) // 1G
        .build()

    /** The shared caching proxy, for callers that play through its proxy URLs. */
    val proxyServer: HttpProxyCacheServer
        get() = proxyCache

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
                if (FileUtils.isFileExists(mediaPath)) {
                    LogUtil.info(
                        TAG,
                        "isVideoCache()---   mediaPath = $mediaPath"
                    )
                    // A non-http path is returned unchanged only when that file exists.
                    return mediaPath
                }
            }else{
                val cachePath = proxyCache.getProxyUrl(mediaPath)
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
        // For non-http paths of existing files, the result is true without asking the proxy.
        if (!mediaPath.startsWith("http", ignoreCase = true)) {
            if (FileUtils.isFileExists(mediaPath)) {
                LogUtil.info(
                    TAG,
                    "isVideoCache()---   111  return true"
                )
                return true
            }
        }
        val result = proxyCache.isCached(mediaPath)
        val cachePath = proxyCache.getProxyUrl(mediaPath)
        // Needs both the proxy result and a non-empty cache URL. If no file exists at the parsed
        // path, the answer is still false.
        if (result && !TextUtils.isEmpty(cachePath)) {
            val uri = Uri.parse(cachePath)
            val filePath = uri.path
            if (!FileUtils.isFileExists(filePath)) {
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
