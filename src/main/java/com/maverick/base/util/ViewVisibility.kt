package com.maverick.base.util

import android.view.View

/*
 * Visibility as functions on a view (the androidx isVisible property covers the property form).
 */

/** Whether the view is VISIBLE. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Shows the view, or hides it with GONE. */
fun View.isVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
