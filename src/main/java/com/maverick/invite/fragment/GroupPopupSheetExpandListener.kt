/*
 * Show listener that opens a bottom sheet dialog fully expanded instead of at its peek height.
 */
package com.maverick.invite.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object GroupPopupSheetExpandListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // The cast and the !! below throw unless the dialog is a BottomSheetDialog with its
        // design_bottom_sheet view present.
        val d = dialog as BottomSheetDialog
        val bottomSheetInternal = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheetInternal!!)
            .setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
