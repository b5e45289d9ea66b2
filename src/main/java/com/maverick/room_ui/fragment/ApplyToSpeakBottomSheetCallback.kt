/*
 * Forwards every bottom sheet state change of the apply-to-speak list to the fragment's
 * onBottomSheetStateChanged handler, and ignores slide offsets.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.kotlin_ext.onBottomSheetStateChanged

class ApplyToSpeakBottomSheetCallback(private val fragment: ApplyToSpeakListDialogFragment) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        fragment.onBottomSheetStateChanged(newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
