/*
 * Makes a shown bottom sheet dialog open fully expanded at full screen height: it sizes the
 * sheet's frame to the display height, then sets the sheet's behavior to STATE_EXPANDED.
 */
package com.maverick.room_ui.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.base.util.AppContext

object BottomSheetExpandListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val d = dialogInterface as BottomSheetDialog
        val bottomSheet =
            d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        bottomSheet.layoutParams.height =
            AppContext.context.getResources().getDisplayMetrics().heightPixels
        // layoutParams is the same object edited above; assigning it back requests a new layout so
        // the new height takes effect.
        bottomSheet.layoutParams = layoutParams
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
