/*
 * Uses a one-shot layout listener to copy a view's height into a bottom sheet's peek height.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.atomic.AtomicReference

class BottomSheetPeekHeightListener(private val bottomSheetRef: AtomicReference<BottomSheetBehavior<View>?>) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        // The reference must hold a behavior by now, or the !! throws.
        bottomSheetRef.get()!!.peekHeight = v.height
    }
}
