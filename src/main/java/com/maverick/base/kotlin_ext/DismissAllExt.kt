package com.maverick.base.kotlin_ext

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Closes every dialog fragment (sheets, popups) shown by the activity that hosts this view, so a
 * screen opened from the view is not covered. Does nothing when the view is not in an activity.
 */
fun View.dismissAll() {
    var ctx: Context? = context
    while (ctx is ContextWrapper && ctx !is FragmentActivity) {
        ctx = ctx.baseContext
    }
    val activity = ctx as? FragmentActivity ?: return
    activity.supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>()
        .forEach { it.dismissAllowingStateLoss() }
}
