package com.base.util.ime

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

/**
 * Keeps the bottom of a list body (direction 0) or of a footer (direction 1) clear of the window
 * insets.
 *
 * The bottom padding grows by the inset of [typeMaskPadding] (e.g. the navigation bar). What the
 * inset of [typeMaskMargin] (e.g. the IME) adds beyond that padding lifts the view: a list body
 * gets it as bottom margin, only for the types also in [typeMaskAlign]; a footer is translated
 * by it, so it slides along with the keyboard without a new layout pass.
 *
 * A visible [siblingFooter] lies over the end of the list, so the list then pads by the footer's
 * height (which already holds the footer's own inset padding) instead of by the inset.
 *
 * The padding and margin the view has when the listener is created are kept as base values.
 */
class ViewInsetsListener(
    private val target: View,
    private val siblingFooter: View?,
    private val typeMaskPadding: Int,
    private val typeMaskMargin: Int,
    private val typeMaskAlign: Int = typeMaskMargin,
    private val direction: Int = DIRECTION_LIST
) : OnApplyWindowInsetsListener {

    private val basePaddingBottom = target.paddingBottom
    private val baseMarginBottom =
        (target.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val paddingInset = insets.getInsets(typeMaskPadding).bottom
        val marginMask = if (direction == DIRECTION_FOOTER) typeMaskMargin else typeMaskMargin and typeMaskAlign
        val lift = max(0, insets.getInsets(marginMask).bottom - paddingInset)

        val footer = siblingFooter
        val paddingBottom = if (direction == DIRECTION_LIST && footer != null && footer.visibility == View.VISIBLE) {
            basePaddingBottom + footer.height
        } else {
            basePaddingBottom + paddingInset
        }
        if (target.paddingBottom != paddingBottom) {
            target.setPadding(target.paddingLeft, target.paddingTop, target.paddingRight, paddingBottom)
        }

        if (direction == DIRECTION_FOOTER) {
            target.translationY = -lift.toFloat()
        } else {
            val params = target.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null && params.bottomMargin != baseMarginBottom + lift) {
                params.bottomMargin = baseMarginBottom + lift
                target.layoutParams = params
            }
        }
        return insets
    }

    companion object {
        const val DIRECTION_LIST = 0
        const val DIRECTION_FOOTER = 1
    }
}
