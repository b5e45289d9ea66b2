/*
 * Expands a BottomSheetDialog fully as soon as it is shown, rather than leaving it at its peek
 * height.
 */
package com.maverick.invite.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val bottomSheet = di as BottomSheetDialog
        // design_bottom_sheet is the Material sheet container; the casts and the !! throw if the
        // dialog isn't a BottomSheetDialog or lacks that view.
        val bottomSheetInternal = bottomSheet.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        BottomSheetBehavior.from(bottomSheetInternal!!).setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
