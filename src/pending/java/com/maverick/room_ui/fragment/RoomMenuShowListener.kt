/*
 * When the menu's bottom sheet dialog is shown, this listener looks up the Material bottom sheet
 * container and sets it to fully expanded. It then installs a RoomMenuBottomSheetCallback bound to
 * the fragment and the behavior.
 */
package com.maverick.room_ui.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class RoomMenuShowListener(private val fragment: RoomMenuDialogFragment) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // The cast throws if the dialog is not a BottomSheetDialog, and the !! below throws if the
        // container id is missing.
        val view =
            (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(view!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // setBottomSheetCallback replaces any callback set earlier instead of adding another one.
        behavior.setBottomSheetCallback(RoomMenuBottomSheetCallback(fragment, behavior))
    }
}
