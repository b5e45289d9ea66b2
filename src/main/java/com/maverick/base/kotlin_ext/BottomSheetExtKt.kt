package com.maverick.base.kotlin_ext

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Meant to be called from a state-change callback; dismissing with state loss allowed avoids a
 * crash if the state was already saved.
 */
fun BottomSheetDialogFragment.dismissOnHidden(newState: Int) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismissAllowingStateLoss()
    }
}
