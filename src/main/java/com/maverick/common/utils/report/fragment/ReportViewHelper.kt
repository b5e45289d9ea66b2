@file:JvmName("ReportViewHelper")

package com.maverick.common.utils.report.fragment

import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.visible

/** Sets the visibility of [target] and returns the view with [id] under [rootView]. */
fun visible(view: TextView, name: String, target: TextView, toggle: Boolean, rootView: View, id: Int): View {
    // The view and name parameters are ignored; only target is changed.
    target.visible = toggle
    return rootView.findViewById(id)
}
