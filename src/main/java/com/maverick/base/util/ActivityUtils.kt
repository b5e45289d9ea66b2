package com.maverick.base.util

import android.app.Activity
import android.view.View

/*
 * Soft keyboard helpers reached through the class name; a null activity or view (a fragment
 * that is already detached) is ignored. Forwards to KeyboardUtils.
 */
object ActivityUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity != null) KeyboardUtils.hideKeyboard(activity)
    }

    /** Hides the keyboard that [view] (an input field) has open. */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) KeyboardUtils.hideKeyboard(view)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity?) = hideKeyboard(activity)
}
