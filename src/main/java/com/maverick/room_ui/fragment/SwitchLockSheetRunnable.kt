/*
 * Sets the bottom sheet's peek height to the dialog fragment's view height, so the collapsed sheet
 * shows its whole content.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R

class SwitchLockSheetRunnable(val dialogFragment: SwitchRoomLockTypeDialogFragment) :
    Runnable {
    override fun run() {
        val dialog = dialogFragment.dialog
        // This is skipped if the dialog is not created yet. design_bottom_sheet must exist, or the
        // non-null assertion throws.
        if (dialog != null) {
            val behavior = BottomSheetBehavior.from<View>(
                dialog.findViewById(R.id.design_bottom_sheet)!!
            )
            // Height is 0 before layout, so this only helps when it runs after the view has been
            // measured.
            dialogFragment.view?.height?.let { behavior.peekHeight = it }
        }
    }
}
