/*
 * Watches the WebView of a GroupWebActivity. A redirect to the internallobby host is handled in
 * the app instead of loading, and shows the page's error message as a toast when result is false.
 * When a page on an allowed https host finishes, the current account's tokens are passed to the
 * page's setOAuth function. Both callbacks log the URL under the activity's tag.
 */
package com.maverick.group.activity

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import org.json.JSONObject
import toast.ToastUtils

class GroupWebViewClient(private val webActivity: GroupWebActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        webActivity.apply {
            LogUtil.info(webActivity.tag, "shouldOverrideUrlLoading: request.url = ${request?.url}")
        }
        request?.apply {
            webActivity.apply {
                // Only redirects are intercepted. Returning true keeps the WebView from loading
                // the internal URL, and every other request returns false and loads normally.
                if (isRedirect && url.host == "internallobby") {
                    val success = url.getQueryParameter("result")
                    if (success == "false") {
                        val errorMsg = url.getQueryParameter("error_message") ?: ""
                        // A blank or missing error_message shows no toast.
                        if (errorMsg.isNotBlank()) {
                            ToastUtils.showErrorToast(this@apply, errorMsg)
                        }
                    } else if (url.getQueryParameter("result") == "true") {
                    }
                    return true
                }
            }
        }
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        when {
            isOAuthHost(url) -> {
                // The three token fields go into one JSON object, whose text is inlined in single
                // quotes as setOAuth's only argument.
                val tokenObject = JSONObject()
                tokenObject.put("access_token", UserManager.getAccount().accessToken)
                tokenObject.put("refresh_token", UserManager.getAccount().refreshToken)
                tokenObject.put("expire_at", UserManager.getAccount().expireAt)
                webActivity.findViewById<WebView>(R.id.webView).loadUrl("javascript:setOAuth('" + tokenObject + "')")
            }
        }
        webActivity.apply {
            LogUtil.info(webActivity.tag, "onPageFinished:  url = $url")
        }
    }

    /**
     * True only for an https URL, in any case, whose host equals one of the two listed hosts,
     * ignoring case. A URL with no host returns false.
     */
    private fun isOAuthHost(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host ?: return false
        return uri.scheme.equals("https", ignoreCase = true) &&
                (host.equals("st.host.example", ignoreCase = true) ||
                        host.equals("host.example", ignoreCase = true))
    }
}
