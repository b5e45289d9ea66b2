/*
 * Shows rules HTML in a WebView, with a signature view and four state views below it: scroll-down
 * hint, can't-next, next and waiting. onViewCreated attaches click listeners, sets up the WebView
 * and starts the content load in rxScope. It then puts the state views into the can't-next state.
 * showCantNext and enableNextAction each leave exactly one of the four visible. The click,
 * WebView, scroll and signature listeners each receive this fragment.
 */
package com.maverick.main.rule

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_community_culture.*
import kotlinx.coroutines.launch
import me.imid.swipebacklayout.lib.SwipeBackLayout

class CommunityCultureFragment : BaseSwipeBackFragment() {

    companion object {
        @JvmStatic
        fun enableNextAction(fragment: CommunityCultureFragment) {
            fragment.nextAllowed = false
            fragment.viewScrollDown.setVisible(false)
            fragment.viewCantNextAction.setVisible(false)
            fragment.viewNextAction.setVisible(true)
            fragment.viewNextWaiting.setVisible(false)
        }
    }

    /**
     * Nothing here assigns it. onViewCreated only logs its from value, which prints as null when
     * cultureFrom is null.
     */
    var cultureFrom: CommunityCultureFrom? = null
    var nextAllowed = false

    val TAG: String
        get() = fragmentTag


    /**
     * Shows only the can't-next view. onViewCreated starts in this state, and
     * SignatureCleanListener returns to it after clearing the signature.
     */
    fun showCantNext() {
        viewScrollDown.setVisible(false)
        viewCantNextAction.setVisible(true)
        viewNextAction.setVisible(false)
        viewNextWaiting.setVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.info(TAG, cultureFrom?.from.toString())

        // Every listener here uses a 500 ms interval and no extra performHaptic calls. A click
        // whose clickInterval is 300 is dropped, and one of 600 passes.
        viewBack.setOnClickListener(BackClickListener(false, viewBack, 500L, false, this))

        viewRoot.setOnClickListener(RootClickListener(false, viewRoot, 500L, false))

        viewSignatureClean.setOnClickListener(
            SignatureCleanListener(false, viewSignatureClean, 500L, false, this)
        )

        viewNextAction.setOnClickListener(RuleConfirmClickListener(false, viewNextAction, 500L, false, this))

        viewCantNextAction.setOnClickListener(
            SignatureAnimClickListener(false, viewCantNextAction, 500L, false, this)
        )

        (view as? SwipeBackLayout)?.setEnableGesture(false)

        // JavaScript is on, and the page is laid out at its wide viewport, zoomed out to fit.
        // Pinch zoom works while the on-screen zoom controls stay hidden.
        rulesWebView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
        }
        rulesWebView.setBackgroundColor(Color.TRANSPARENT)
        rulesWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // The load is only launched here, while showCantNext applies at once. The can't-next state
        // therefore shows until something calls enableNextAction.
        rxScope().launch(block = CommunityCultureFragmentShowWebViewDataClosure(this))
        showCantNext()


        // These three listeners are attached after the load is launched, and each receives this
        // fragment.
        rulesWebView.webViewClient = RuleWebViewClient(this)
        rulesWebView.setOnScrollChangeListener(RuleScrollListener(this))
        viewSignature.setSignatureListener(SignatureTouchListener(this))

        // Fires on every view creation, so a recreated view reports the display event again.
        AmplitudeTracker.logEvent("CommunityGuildline_Display")
        LogUtil.info(RoomAmp.TAG, "communityGuildlineDisplayReport()---   ")
    }

    override fun getLayoutId(): Int = R.layout.fragment_community_culture

}
