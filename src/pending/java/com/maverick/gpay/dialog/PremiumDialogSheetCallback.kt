/*
 * Forwards each bottom-sheet state change of a PremiumDetailHintDialog, with its new state, to the
 * onSheetStateChanged extension, and ignores slide progress.
 */
package com.maverick.gpay.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.kotlin_ext.onSheetStateChanged

class PremiumDialogSheetCallback(
    val dialog: PremiumDetailHintDialog
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        onSheetStateChanged(dialog, newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
