package com.maverick.base.kotlin_ext

import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Meant to be called from a state-change callback; dismissing with state loss allowed avoids a
 * crash if the state was already saved.
 */
fun DialogFragment.dismissOnHidden(newState: Int) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismissAllowingStateLoss()
    }
}

/** Same as dismissOnHidden: a sheet dragged away closes its dialog. */
fun DialogFragment.onBottomSheetStateChanged(newState: Int) = dismissOnHidden(newState)
