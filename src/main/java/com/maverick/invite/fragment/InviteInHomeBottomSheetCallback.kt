/*
 * Forwards each state change of the home invite dialog's bottom sheet to the fragment's
 * dismissOnHidden extension. onSlide is left empty, so dragging alone triggers nothing.
 */
package com.maverick.invite.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.kotlin_ext.dismissOnHidden

class InviteInHomeBottomSheetCallback(
    private val fragment: InviteInHomeDialogFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        fragment.dismissOnHidden(newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
