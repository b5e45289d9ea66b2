/*
 * Tracks one popup window for a context and restores the screen once it closes: onDismiss sets the
 * window alpha back to fully opaque, clears the shared has_pop_infornt flag and drops the popup
 * reference.
 */
package com.maverick.base.widget.tools

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.PopupWindow

class PopupManager(private val context: Context) : PopupWindow.OnDismissListener {
    private var curPopupWindow: PopupWindow? = null

    companion object {
        /**
         * This flag lives in the companion object, so every PopupManager shares it and any
         * dismissal clears it.
         */
        var has_pop_infornt: Boolean = false
    }

    fun hidePop() {
        curPopupWindow?.dismiss()
    }

    override fun onDismiss() {
        setAlpha(1.0f)
        has_pop_infornt = false
        curPopupWindow = null
    }

    internal fun setAlpha(alpha: Float) {
        // Only an Activity has a window whose alpha can be changed; other contexts leave the call
        // doing nothing.
        if (context is Activity) {
            val window = context.window
            val layoutParams = window.attributes
            layoutParams?.alpha = alpha
            window.attributes = layoutParams
        }
    }

    interface PopupManagerListener {
        fun onItemClick(clickView: View, isLongClick: Boolean)
    }

    /**
     * Empty default implementation, so a subclass overrides only the callback it needs.
     */
    open class ListenerAdapter : PopupManagerListener {
        override fun onItemClick(view: View, isLongClick: Boolean) {
        }
    }
}
