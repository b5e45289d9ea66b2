/*
 * Shows a tooltip dialog whose HTML body is rendered in a web view. The cached copy is shown first
 * and is replaced by fetched content when that content differs. On dismiss, the current html and
 * message are written back to preferences for the next instance.
 */
package com.maverick.profile.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.maverick.base.component.RxFragment
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.profile.viewmodel.WebAccessTooltipViewModel

class WebAccessTooltipDialogFragment : RxFragment() {
    private val viewModel by viewModels<WebAccessTooltipViewModel>()

    private lateinit var customView: View
    private var html = ""
    internal var message = ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        customView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_web_access_tooltip, null)

        initClick()

        setupWebView()
        loadTooltipContent()
        viewModel.getWebTooltip(onSuccess = {
            if (html != it.html || message != it.message) {
                html = it.html
                message = it.message
                loadTooltipContent()
            }
        }, onFailed = {
            LogUtil.error(TAG, it)
        })
        val dialog = builder.setView(customView).create()
        // A transparent window background and zero decor padding let the inflated layout define
        // the dialog's visible shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The keys are the shared key plus a suffix, matching the ones newInstance reads.
        AppPrefs.putString(key + "_html", html)
        AppPrefs.putString(key + "_message", message)
    }

    private fun initClick() {
        customView.findViewById<TextView>(R.id.textOk)?.run {
            setOnClickListener(WebAccessTooltipClickListener(false, this, 500L, false, this@WebAccessTooltipDialogFragment))
        }
    }

    private fun setupWebView() {
        webView?.run {
            settings.apply {
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptEnabled = true
            }
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            this.isVerticalScrollBarEnabled = false
            this.isHorizontalScrollBarEnabled = false
            webViewClient = WebAccessWebViewClient(this@WebAccessTooltipDialogFragment)
        }
    }

    private fun loadTooltipContent() {
        // Blank html returns before touching any view, so the progress bar stays visible until
        // content arrives.
        if (html.isBlank()) return

        customView.findViewById<ProgressBar>(R.id.progressBar)?.setVisible(false)
        webView?.setVisible(true)
        LogUtil.d(TAG, "load $html")
        // With the android_res base URL, relative references in the html resolve against the app's
        // resources.
        webView?.loadDataWithBaseURL("file:///android_res/",
            html,
            "text/html",
            "utf-8",
            "")
    }

    /**
     * Looked up from customView on every read, so it must not be read before onCreateDialog
     * inflates customView.
     */
    val webView: WebView?
        get() = customView.findViewById(R.id.webview)

    companion object {
        val TAG by lazy { javaClass.canonicalName }

        private const val key = "key_web_tooltip"

        fun newInstance(): WebAccessTooltipDialogFragment {
            // Use this rather than the constructor, so the html and message saved at the last
            // dismiss are set before the dialog is created; both default to empty.
            val dialog = WebAccessTooltipDialogFragment()
            val html = AppPrefs.getString(key + "_html", "")
            val message = AppPrefs.getString(key + "_message", "")
            dialog.html = html
            dialog.message = message
            return dialog
        }
    }
}
