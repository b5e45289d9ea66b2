/*
 * One-shot layout listener that sets a bottom sheet's peek height to a view's height once that
 * view has been laid out.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.atomic.AtomicReference

class PeekHeightLayoutListener(private val peekHeightRef: AtomicReference<BottomSheetBehavior<*>?>) : View.OnLayoutChangeListener{

    override fun onLayoutChange(v: View,
                                 left: Int,
                                 top: Int,
                                 right: Int,
                                 bottom: Int,
                                 oldLeft: Int,
                                 oldTop: Int,
                                 oldRight: Int,
                                 oldBottom: Int) {
        // Removing itself first means this runs on the first layout pass only. The reference must
        // hold a behavior by then, or the !! throws.
        v.removeOnLayoutChangeListener(this)
        peekHeightRef.get()!!.peekHeight = v.height
    }
}
