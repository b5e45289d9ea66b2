/*
 * Bridges a bottom sheet's callbacks to the add-friends dialog: each state change goes to the
 * fragment's dismissOnHidden extension, and sliding to offset -1 dismisses the dialog.
 */
package com.maverick.invite.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.kotlin_ext.dismissOnHidden

class AddFriendsBottomSheetCallback(private val fragment: AddFriendsYouMayKnowDialogFragment) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        fragment.dismissOnHidden(newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Offset -1 is the fully hidden position; the 0.001 tolerance avoids exact float equality,
        // so -0.9995 also dismisses.
        if (Math.abs(slideOffset - -1f) <= 0.001f) {
            fragment.dismissAllowingStateLoss()
        }
    }

}
