package com.base.util.ime

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Window insets listener and insets animation callback of an edge-to-edge root view; the same
 * instance is installed as both.
 *
 * The root pads its left and right by the [typeMaskReceive] insets (e.g. system bars); top and
 * bottom are left to the top bar and the list/footer listeners, which get the insets passed on
 * unchanged.
 *
 * While an animation of a [typeMaskPropagate] type (e.g. the IME) runs, each frame's insets are
 * dispatched to the root's children, so their listeners follow the keyboard as it moves; when it
 * ends, the insets are requested again so the views settle on the final values.
 */
class RootInsetsCallback(
    private val typeMaskReceive: Int,
    private val typeMaskPropagate: Int
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE), OnApplyWindowInsetsListener {

    private var view: View? = null
    private var basePaddingLeft = -1
    private var basePaddingRight = -1
    private var animating = false

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view = v
        if (basePaddingLeft < 0) {
            basePaddingLeft = v.paddingLeft
            basePaddingRight = v.paddingRight
        }
        val sides = insets.getInsets(typeMaskReceive)
        v.setPadding(basePaddingLeft + sides.left, v.paddingTop, basePaddingRight + sides.right, v.paddingBottom)
        return insets
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        if (animation.typeMask and typeMaskPropagate != 0) {
            animating = true
        }
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val root = view as? ViewGroup
        if (animating && root != null) {
            for (i in 0 until root.childCount) {
                ViewCompat.dispatchApplyWindowInsets(root.getChildAt(i), insets)
            }
        }
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (animating && animation.typeMask and typeMaskPropagate != 0) {
            animating = false
            view?.let { ViewCompat.requestApplyInsets(it) }
        }
    }
}
