/*
 * Expands a bottom sheet dialog to STATE_EXPANDED when it is shown. The object holds no state, so
 * one instance serves every dialog.
 */
package com.maverick.invite.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object InviteInHomeShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // Needs a BottomSheetDialog that contains design_bottom_sheet; otherwise this cast or the
        // !! below throws.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetInternal = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
