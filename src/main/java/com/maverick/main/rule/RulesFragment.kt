/*
 * Shows rules HTML in a WebView and changes its exit behaviour to match where it was opened from.
 * onViewCreated resolves comeFrom and sets up the WebView. It then loads the HTML, either from
 * CommunityCultureManager's cached copy or by fetching it. Last, it shows either the rule action
 * view or the scroll-down hint. navigateUp finishes the host activity for sign-up entry and defers
 * to the base class otherwise.
 */
package com.maverick.main.rule

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.manager.communnity.CommunityCultureManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_rules.*
import kotlinx.coroutines.launch
import me.imid.swipebacklayout.lib.SwipeBackLayout

class RulesFragment : BaseSwipeBackFragment() {
    companion object {
        /**
         * Default for comeFrom when no from argument is given. The value 2 is the other case
         * handled, and it enables the swipe-back gesture.
         */
        const val FROM_SIGN_UP_PAGE = 1;
    }

    /**
     * 0 means unset. A nonzero value assigned before onViewCreated wins over the arguments.
     */
    var comeFrom: Int = 0

    val TAG: String
        get() = fragmentTag


    override fun navigateUp() {
        if (comeFrom == FROM_SIGN_UP_PAGE) {
            activity?.finish()
        } else {
            super.navigateUp()
        }
    }

    /**
     * Hides the scroll-down hint and shows the rule action view. onViewCreated calls it only for
     * sign-up entry.
     */
    fun showRuleAction() {
        viewScrollDown.setVisible(false)
        viewRuleAction.setVisible(true)
    }

    fun loadRules(html: String?) {
        if (TextUtils.isEmpty(html)) {
            return
        }
        rulesWebView?.loadDataWithBaseURL(
            "file:///android_res/",
            html, "text/html", "utf-8", ""
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_rules

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read only when comeFrom is unset. Missing arguments and a missing key both
        // give FROM_SIGN_UP_PAGE, so a bare fragment acts as the sign-up flow.
        if (comeFrom == 0) {
            comeFrom = arguments?.getInt("from", FROM_SIGN_UP_PAGE) ?: FROM_SIGN_UP_PAGE
        }
        viewRoot.setOnClickListener(RootClickListener(false, viewRoot, 500L, false))

        // Sign-up entry and any value other than 2 leave the swipe gesture as the base class set
        // it. Only 2 turns it on.
        if (comeFrom == FROM_SIGN_UP_PAGE) {
        } else if (comeFrom == 2) {
            (view as? SwipeBackLayout)?.setEnableGesture(true)
        }
        LogUtil.info(TAG, "onViewCreated()---  comeFrom = $comeFrom")

        val settings: WebSettings = rulesWebView.settings
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptEnabled = true
        rulesWebView.setBackgroundColor(Color.TRANSPARENT)
        rulesWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        //适配1080p
        val params: RelativeLayout.LayoutParams =
            rulesWebView?.layoutParams as RelativeLayout.LayoutParams
        val context = AppContext.context
        // Screens under 1920 pixels tall get a zero top margin, and taller ones keep the layout's
        // margin. For example, 1280 px sets 0, while 2340 px keeps the margin.
        if (context.resources.displayMetrics.heightPixels < 1920) {
            //low than 1080
            params.topMargin = DensityUtil.dpToPx(0f)
        }
        rulesWebView?.layoutParams = params

        // Only sign-up entry may reuse the cached HTML, and only when that copy is non-empty.
        // Every other entry fetches afresh.
        val needReload: Boolean =
            if (comeFrom == FROM_SIGN_UP_PAGE) {
                TextUtils.isEmpty(CommunityCultureManager.communityCultureHtml)
            } else {
                true
            }
        RepositoryLog.logWithFlag(
            needReload,
            "showWebViewData()---  needReload = ",
            TAG
        )
        if (!needReload) {
            loadRules(CommunityCultureManager.communityCultureHtml)
        } else {
            // getCommunityCulture runs in rxScope. The result is loaded from lifecycleScope, which
            // runs on the main thread and stops with the fragment's lifecycle.
            rxScope().launch {
                val bodyStr = CommunityCultureManager.getCommunityCulture()
                lifecycleScope.launch {
                    loadRules(bodyStr)
                }
            }
        }


        if (comeFrom == FROM_SIGN_UP_PAGE) {
            showRuleAction()
        } else {
            viewScrollDown.setVisible(true)
            viewRuleAction.setVisible(false)
        }
        // The click, WebView and scroll listeners are attached after the load is launched, and
        // each receives this fragment.
        viewRuleAction.setOnClickListener(RuleExitClickListener(false, viewRuleAction, 500L, false, this))

        rulesWebView.webViewClient = RulesWebViewClient(this)
        rulesWebView.setOnScrollChangeListener(RulesScrollListener(this))

    }

}
