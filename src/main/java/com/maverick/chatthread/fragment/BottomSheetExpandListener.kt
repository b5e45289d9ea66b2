/*
 * Forces a bottom sheet dialog fully open as soon as it is shown, by finding the sheet's container
 * view and setting its behavior state to expanded.
 */
package com.maverick.chatthread.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetExpandListener : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // This throws ClassCastException if the listener is attached to a dialog that is not a
        // BottomSheetDialog, and the !! below throws if the sheet container id is absent.
        val dialog = di as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
