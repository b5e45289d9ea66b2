/*
 * Touch listener that hides the soft keyboard on ACTION_DOWN and ACTION_MOVE only, through the
 * fragment's activity.
 */
package com.maverick.sendto.fragment

import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.KeyboardUtils

class FragmentHideKeyboardOnActionListener(private val fragment: SendToFragment) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event falls through to the empty else branch.
        when (event?.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            -> {
                fragment.activity?.let {
                    KeyboardUtils.hideKeyboard(it)
                }
            }
            else -> {
            }
        }
        // It returns false so the touch is not consumed and the view still handles it.
        return false
    }
}
