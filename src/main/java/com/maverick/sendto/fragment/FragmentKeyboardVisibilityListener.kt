/*
 * Shows the spaceTv view while the keyboard is hidden and hides it while the keyboard is shown;
 * the keyboard height is ignored.
 */
package com.maverick.sendto.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.DensityUtil
import com.maverick.lobby.R

class FragmentKeyboardVisibilityListener(private val fragment: SendToFragment) :
    DensityUtil.KeyboardVisibilityListener {
    override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean, keyboardHeight: Int) {
        with(fragment) {
            if (keyboardVisible) {
                // This needs the fragment's view to exist; if it is null, the !! throws.
                view!!.findViewById<View>(R.id.spaceTv).setVisible(false)
            } else {
                view!!.findViewById<View>(R.id.spaceTv).setVisible(true)
            }
        }
    }
}
