/*
 * Stamps each request passing through with a user agent, authorization, client language and an RID
 * signature, then sends it on. The RID is built from the current user's token, the URL path and
 * the request's parameters. Any throwable from the rest of the chain becomes the synthetic
 * response from httpUtils. Every response, real or synthetic, goes to OthersAmp's issue report.
 */
package com.maverick.base.http

import android.os.Build
import com.maverick.base.database.entity.User
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import language.LanguageSwitcher
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.UnknownHostException

class HeaderInterceptor constructor(httpUtils: HttpUtils) :
    Interceptor {
    val httpUtils: HttpUtils = httpUtils

    override fun intercept(chain: Interceptor.Chain): Response {
        val user: User = AccountManager.getCurrentUser()
        val token = user.apiToken
        // oauth equal to 1 selects a Bearer header and any other value a Token header; for
        // example, token abc with oauth 1 gives "Bearer abc".
        val isOAuth = user.oauth == 1
        val originalRequest = chain.request()
        val httpUrl = originalRequest.url
        val encodedPath = httpUrl.encodedPath
        // GET requests are signed from the URL query. Other methods are signed only from a
        // FormBody, so a JSON, protobuf or absent body yields null parameters.
        val queryParams: String? = if ("GET" == originalRequest.method)
            HttpUtils.buildSignFromUrl(httpUrl) else (originalRequest.body as? FormBody)?.let { HttpUtils.buildSignFromForm(it) }
        val userAgent = "Lobby/2.8.0 (" + Build.MODEL + "; android" + Build.VERSION.RELEASE + "; Scale/" +
            AppContext.context.resources.displayMetrics.density + ")"
        val authorization = (if (isOAuth) "Bearer " else "Token ") + token
        // header() replaces any value the caller already set, and method() keeps the original
        // method and body unchanged.
        val newRequest: Request = originalRequest.newBuilder()
            .header("User-Agent", userAgent)
            .header("Authorization", authorization)
            .header("Client-Language", LanguageSwitcher.getClientLanguage(AppContext.context))
            .method(originalRequest.method, originalRequest.body)
            .header("RID", HttpUtils.buildSignature(token, encodedPath, queryParams))
            .build()
        var response: Response
        // Any failure, including non-IO throwables, becomes httpUtils' synthetic 501 response, so
        // callers get a response instead of an exception.
        try {
            response = chain.proceed(newRequest)
        } catch (e: UnknownHostException) {
            // UnknownHostException is a subclass of IOException, so it must be caught first to get
            // its own log line.
            LogUtil.debugWithThread("HttpUtils", "UnknownHostException ${e.message}")
            response = httpUtils.buildErrorResponse(newRequest)
        } catch (e: IOException) {
            LogUtil.debugWithThread("HttpUtils", "IOException ${e.message}")
            response = httpUtils.buildErrorResponse(newRequest)
        } catch (e: Throwable) {
            LogUtil.debugWithThread("HttpUtils", "Exception ${e.message}")
            response = httpUtils.buildErrorResponse(newRequest)
        }
        OthersAmp.httpResponseIssueReport(encodedPath, response)
        return response
    }
}
