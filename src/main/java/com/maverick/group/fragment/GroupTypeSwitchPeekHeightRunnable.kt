/*
 * Sets the bottom sheet's peek height to the fragment view's measured height, so the collapsed
 * sheet shows the whole view. It does nothing when the dialog or the view is gone.
 */
package com.maverick.group.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R

class GroupTypeSwitchPeekHeightRunnable(private val fragment: GroupTypeSwitchDialogFragment) : Runnable {

    override fun run() {
        with(fragment) {
            dialog?.let {
                val bottomSheetBehavior = BottomSheetBehavior.from(it.findViewById<View>(R.id.design_bottom_sheet))
                val peekHeight = view?.height ?: return
                bottomSheetBehavior.peekHeight = peekHeight
            }
        }
    }
}
