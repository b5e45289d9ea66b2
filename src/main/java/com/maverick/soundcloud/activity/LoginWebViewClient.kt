/*
 * Watches navigation in the SoundCloud login web view and catches redirects to the internallobby
 * host, which carry the login result as query parameters. If the result is false, the error
 * message is shown as a toast. If it is true, the activity's dialog is shown, the web view is
 * hidden and the activity fetches the access token.
 */
package com.maverick.soundcloud.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils

class LoginWebViewClient(private val activity: SoundCloudLoginActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {

        LogUtil.info(activity.tag2, "shouldOverrideUrlLoading: request.url = ${request?.url}")

        // Only redirects are checked. Any other load returns false, so the web view handles it as
        // usual.
        if (request?.isRedirect == true) {
            if (request.url.host == "internallobby") {
                if (request.url.getQueryParameter("result") == "false") {
                    val errorMessage = request.url.getQueryParameter("error_message") ?: ""
                    if (errorMessage.isNotBlank())
                        ToastUtils.showToast(activity, errorMessage)
                } else if (request.url.getQueryParameter("result") == "true") {
                    activity.lobbyDialog.show()
                    activity.findViewById<WebView>(R.id.webViewSoundCloud).setVisible(false)
                    activity.getSoundCloudAccessToken()
                }
                // Every internallobby redirect is consumed, even one whose result is neither true
                // nor false, so the web view does not load that host.
                return true
            }
        }

        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        LogUtil.info(activity.tag2, "onPageFinished:  url = $url")

    }

}
