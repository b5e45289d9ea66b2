/*
 * Touch listener that hides the keyboard on every touch event, whatever its action, without
 * consuming the event.
 */
package com.maverick.sendto.fragment

import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.KeyboardUtils

class FragmentHideKeyboardOnTouchListener(private val fragment: SendToFragment) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        fragment.activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        return false
    }
}
