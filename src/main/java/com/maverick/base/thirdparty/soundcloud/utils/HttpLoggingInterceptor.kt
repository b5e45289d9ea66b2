package com.maverick.base.thirdparty.soundcloud.utils

import com.maverick.base.AppEnvConfig
import com.maverick.base.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each SoundCloud request (method, URL) and its answer (code, time taken) in debug builds;
 * bodies and headers are never logged, since they carry the user's token.
 */
class HttpLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!AppEnvConfig.isDebug) return chain.proceed(request)
        val start = System.nanoTime()
        LogUtil.info(TAG, "--> ${request.method} ${request.url}")
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            LogUtil.info(TAG, "<-- FAILED ${request.url}: ${e.message}")
            throw e
        }
        val tookMs = (System.nanoTime() - start) / 1_000_000
        LogUtil.info(TAG, "<-- ${response.code} ${request.url} (${tookMs}ms)")
        return response
    }

    companion object {
        private const val TAG = "SoundCloudHttp"
    }
}
