package com.maverick.base.util

import android.app.Activity

object SoftInputUtil {
    /** Closes the soft keyboard of [activity]'s window. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) = KeyboardUtils.hideKeyboard(activity)
}
