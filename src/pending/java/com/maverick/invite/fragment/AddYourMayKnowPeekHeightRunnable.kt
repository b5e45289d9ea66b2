/*
 * Finds the bottom sheet behavior holding the dialog's view, stores it on the fragment with the
 * fragment's callback registered, and sets peekHeight.
 */
package com.maverick.invite.fragment

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AddYourMayKnowPeekHeightRunnable(
    private val view: View,
    private val fragment: AddYourMayKnowFriendsDialogFragment,
    private val peekHeight: Int,
) : Runnable {
    override fun run() {
        // These casts throw unless the parent sits in a CoordinatorLayout and carries a
        // BottomSheetBehavior.
        val parentView = view.parent as View
        val layoutParams = parentView.layoutParams as CoordinatorLayout.LayoutParams
        (layoutParams.behavior as BottomSheetBehavior<*>).apply {
            fragment.behavior = this
            setBottomSheetCallback(fragment.bottomSheetCallback)
        }

        fragment.behavior?.peekHeight = peekHeight
    }
}
