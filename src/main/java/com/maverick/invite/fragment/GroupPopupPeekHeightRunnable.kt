/*
 * Finds the BottomSheetBehavior that owns the popup's content view, stores it on the fragment with
 * the fragment's callback attached, then applies peekHeight.
 */
package com.maverick.invite.fragment

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GroupPopupPeekHeightRunnable(
    private val view: View,
    private val fragment: GroupPopupPartyDialogFragment,
    private val peekHeight: Int,
) : Runnable {
    override fun run() {
        // The content view's parent must sit in a CoordinatorLayout and carry a
        // BottomSheetBehavior; otherwise these casts throw.
        val parentView = view.parent as View
        val layoutParams = parentView.layoutParams as CoordinatorLayout.LayoutParams
        (layoutParams.behavior as BottomSheetBehavior<*>).apply {
            fragment.bottomSheetBehavior = this
            setBottomSheetCallback(fragment.bottomSheetCallback)
        }

        // Reads back the stored behavior, so the height goes to the same instance the callback was
        // registered on.
        fragment.bottomSheetBehavior?.peekHeight = peekHeight
    }
}
