/*
 * Sets the pin dialog's bottom sheet peek height to the height of the fragment's root view, and
 * does nothing if the dialog or root view is absent.
 */
package com.maverick.chatthread.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R

class PeekHeightRunnable(val fragment: PinChatDialogFragment) : Runnable {
    override fun run() {
        val dialog = fragment.dialog ?: return
        val dialogView = dialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(dialogView)
        val fragmentView = fragment.view ?: return
        // A view that is not yet laid out reports height 0, which gives a peek height of 0.
        behavior.peekHeight = fragmentView.height
    }
}
