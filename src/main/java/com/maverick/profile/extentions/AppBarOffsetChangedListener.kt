/*
 * Fades a profile title bar in or out as the app bar collapses or expands, driven by the
 * AppBarLayout's vertical offset callbacks. The shared collapseType holder records which state was
 * last applied, so each crossing of the threshold starts at most one animation instead of one per
 * callback. ShowViewRunnable makes the title visible as the fade-in starts, and HideViewRunnable
 * hides it once the fade-out ends.
 */
package com.maverick.profile.extentions

import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.profile.fragment.BaseUserProfileFragment
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class AppBarOffsetChangedListener(private val fragment: BaseUserProfileFragment, private val collapseType: Ref.IntRef, private val showType: Int,private val titleLayout: LinearLayout?, private val hideType: Int) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        LogUtil.info(fragment.tagName, "bindAppBarLayoutOffsetChangeListener: verticalOffset = $verticalOffset")
        // The threshold is 79 dp, converted to pixels by dpToPx.
        val showTrigger = 79.dpToPx()
        // An offset exactly equal to the threshold matches neither branch, so the current state is
        // kept.
        if (collapseType.element != showType && abs(verticalOffset) > showTrigger) {
            LogUtil.info("BaseProfileFragmentExt", "AppBarLayout.OnOffsetChangedListener: 显示标题")
            titleLayout?.animate()?.alpha(1f)?.setDuration(200)?.withStartAction(ShowViewRunnable(titleLayout!!))?.start()
            collapseType.element = showType
        } else  if (collapseType.element != hideType && abs(verticalOffset) < showTrigger){
            LogUtil.info("BaseProfileFragmentExt", "AppBarLayout.OnOffsetChangedListener: 隐藏标题")
            titleLayout?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction(HideViewRunnable(titleLayout!!))?.start()
            // Kept visible while fading out, so the fade-out is seen; the end action hides it.
            titleLayout?.setVisible(true)
            collapseType.element = hideType
        }
    }
}
