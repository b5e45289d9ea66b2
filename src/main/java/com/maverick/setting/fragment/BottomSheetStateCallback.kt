/*
 * Locks a bottom sheet open: whenever the user starts dragging, the callback sets the shared
 * behavior's state back to expanded, and slide events are ignored.
 */
package com.maverick.setting.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.atomic.AtomicReference

class BottomSheetStateCallback(
    private val behaviorRef: AtomicReference<BottomSheetBehavior<View>?>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Keep the sheet expanded as soon as a drag starts
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            // The reference must hold a behavior here, or the !! throws.
            behaviorRef.get()!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

}
