package com.maverick.base.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Shows and hides the soft keyboard through InputMethodManager.
 */
object KeyboardUtils {

    private fun imm(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Hides the keyboard of the activity's focused view (or its window). */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        imm(activity)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        imm(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        val activity = fragment.activity
        if (activity != null) {
            hideKeyboard(activity)
        } else {
            fragment.view?.let { hideKeyboard(it) }
        }
    }

    /** Only an Activity context has a window to hide the keyboard from; others are ignored. */
    @JvmStatic
    fun hideKeyboard(context: Context) {
        if (context is Activity) {
            hideKeyboard(context)
        }
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun hideSoftInput(fragment: Fragment) = hideKeyboard(fragment)

    @JvmStatic
    fun hideSoftInput(view: View) = hideKeyboard(view)

    @JvmStatic
    fun hide(activity: Activity) = hideKeyboard(activity)

    /** Shows the keyboard for the view, giving it focus first. */
    @JvmStatic
    fun showSoftInput(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Shows the keyboard for the activity's focused view. */
    @JvmStatic
    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        imm(activity)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * After the app comes back to the front: asks for the window insets again, so views that follow
     * the keyboard height see the keyboard's current state.
     */
    @JvmStatic
    fun refresh(activity: Activity) {
        activity.window?.decorView?.requestApplyInsets()
    }
}
