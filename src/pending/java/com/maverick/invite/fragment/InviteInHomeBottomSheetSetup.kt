/*
 * Reads the BottomSheetBehavior from the view's CoordinatorLayout parent and stores it on the
 * fragment, then attaches the fragment's callback and the given peek height. The view must already
 * be attached.
 */
package com.maverick.invite.fragment

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class InviteInHomeBottomSheetSetup(
    private val view: View,
    private val fragment: InviteInHomeDialogFragment,
    private val peekHeight: Int
) : Runnable {
    override fun run() {
        fragment.apply {
            // The label is needed because inside apply a bare view would resolve to the fragment's
            // own view.
            val parent = this@InviteInHomeBottomSheetSetup.view.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            fragment.bottomSheetBehavior = (params.behavior as BottomSheetBehavior<*>)
            bottomSheetBehavior?.setBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior?.peekHeight = this@InviteInHomeBottomSheetSetup.peekHeight
        }
    }
}
