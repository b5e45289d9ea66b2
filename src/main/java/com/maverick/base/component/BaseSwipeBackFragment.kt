/*
 * Base fragment that nests the subclass layout from getLayoutId inside a swipe-back layout, which
 * is built once and returned again on every later onCreateView. Swipe scrolling hides the
 * keyboard. Counting view creations lets it run onFirstViewCreated2 only once and replace the
 * enter animation when the view comes back. onDestroy pops the last cached swipe view and posts
 * UpdateSwipeViewEvent(true).
 */
package com.maverick.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import app.layout.DimenUtils
import app.swipe.SwipeViewCache
import com.maverick.base.event.UpdateSwipeViewEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.SwipeBackLayout
import com.maverick.lobby.R

abstract class BaseSwipeBackFragment : BaseFragment(),
    SwipeBackLayout.SwipeBackListener,
    me.imid.swipebacklayout.lib.SwipeBackLayout.SwipeListener {
    /**
     * Read only when the layout is first built, so an override must hold its value before the
     * first onCreateView.
     */
    open val isGestureEnabled = true
    /**
     * Kept for the whole fragment lifetime so the subclass views survive view recreation.
     */
    private var swipeLayout: ViewGroup? = null
    private var initialized = false
    private var viewCreateCount = 0
    /**
     * Only logged here.
     */
    private var reCreated = false
    private var lazyLoaded = false

    override fun onScrollStateChange(state: Int, moveFraction: Float) {
        hideKeyboard()
    }

    override fun onEdgeTouch(oritentationEdgeFlag: Int) {
    }

    override fun onScrollOverThreshold() {
    }


    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        LogUtil.info(
            tagName,
            "onCreateAnimation()---   TAG = ${tagName}  && transit = $transit && enter = $enter && nextAnim = $nextAnim"
        )
        // Once onViewCreated has run more than once, the entering animation is replaced by
        // fragment_slide_in_left_null. The first entry uses the default.
        if (viewCreateCount > 1 && enter) {
            return AnimationUtils.loadAnimation(
                context,
                R.anim.fragment_slide_in_left_null
            )
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (swipeLayout == null) {
            val layout = inflater.inflate(
                R.layout.fragment_base_swipe, container, false
            ) as me.imid.swipebacklayout.lib.SwipeBackLayout
            // The subclass layout is attached directly into viewContainer, so getLayoutId must
            // name a layout that can sit inside a FrameLayout.
            inflater.inflate(
                getLayoutId(),
                layout.findViewById<FrameLayout>(R.id.viewContainer),
                true
            )
            layout.setEnableGesture(isGestureEnabled)
            // The edge zone is 1/16 of the screen width, truncated: 1080 px gives 67.5, so 67 px.
            layout.setEdgeSize((DimenUtils.getScreenWidth() / 16f).toInt())
            layout.addSwipeListener(this)
            swipeLayout = layout
        }
        // A reused view may still sit in its old container, and a view returned from onCreateView
        // must have no parent. Ending any pending transition first lets removeView actually detach
        // it.
        if (null != swipeLayout) {
            val parent = swipeLayout!!.parent as? ViewGroup
            parent?.endViewTransition(swipeLayout)
            parent?.removeView(swipeLayout)
        }
        return swipeLayout
    }

    override fun onDestroy() {
        // Pops the swipe view cache before notifying listeners, then lets the superclass tear
        // down.
        SwipeViewCache.removeLastSwipeView()
        RxBus.getInstance().post(UpdateSwipeViewEvent(true))
        super.onDestroy()
    }

    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hook runs once per instance, even though the cached view gets onViewCreated again
        // after each recreation.
        if (!initialized) {
            initialized = true
            onFirstViewCreated2(view, savedInstanceState)
        }
        viewCreateCount++
        if (viewCreateCount > 1) {
            this.reCreated = true
        }
        LogUtil.info(
            tagName, "onViewCreated()---   comeInOnViewCreateTimes = $viewCreateCount " +
                "&& reCreateUseOnTextChanged = $reCreated"
        )
    }

    protected open fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {}
    /**
     * The lazyLoaded flag limits navigateUp to one call per fragment instance, however often this
     * runs.
     */
    fun onLazyLoad() {
        if (!lazyLoaded) {
            lazyLoaded = true
            navigateUp()
        }
    }

}
