/*
 * When the dialog is shown, this expands the camera menu's bottom sheet fully and installs a
 * callback, bound to the fragment, for the sheet's state changes.
 */
package com.maverick.room_ui.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CameraMenuShowListener(private val fragment: RoomCameraMenuDialogFragment) : DialogInterface.OnShowListener{
    override fun onShow(dialog: DialogInterface?) {
        // The cast throws if the dialog is not a BottomSheetDialog, and !! throws if the
        // design_bottom_sheet container is missing.
        val bottomSheetDialog: BottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetInternal: FrameLayout =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!

        val behavior = BottomSheetBehavior.from(bottomSheetInternal)
        // STATE_EXPANDED opens the sheet at full height instead of its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // setBottomSheetCallback replaces any callback set earlier on this behavior.
        behavior.setBottomSheetCallback(CameraMenuBottomSheetCallback(fragment))
    }
}
