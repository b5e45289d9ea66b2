/*
 * WebView client for the web access tooltip dialog that logs finished page loads and replaces link
 * navigation with copying the dialog's message.
 */
package com.maverick.profile.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.maverick.base.kotlin_ext.clipboardManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils

class WebAccessWebViewClient(
    val fragment: WebAccessTooltipDialogFragment,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogUtil.info(WebAccessTooltipDialogFragment.TAG, "onPageFinished()---  url = $url")
    }

    /**
     * Any link tap copies fragment.message to the clipboard as plain text with the label "label"
     * and shows a copied toast. Returning true keeps the WebView on the current page.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LogUtil.info(WebAccessTooltipDialogFragment.TAG, "shouldOverrideUrlLoading()---  url = $url")
        val cm: ClipboardManager = clipboardManager
        val mClipData = ClipData.newPlainText("label", fragment.message)
        cm.setPrimaryClip(mClipData)
        ToastUtils.show(
            AppContext.getContext(),
            fragment.getString(R.string.home_web_copied_toast)
        )
        return true
    }
}
