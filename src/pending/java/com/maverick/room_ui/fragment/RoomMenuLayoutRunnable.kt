/*
 * Run after the menu dialog is set up, it finds the dialog's bottom sheet container and wraps its
 * BottomSheetBehavior in a Ref holder. That holder goes to a PeekHeightLayoutListener, which is
 * attached to the fragment's view.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

internal class RoomMenuLayoutRunnable(private val fragment: RoomMenuDialogFragment) : Runnable {
    override fun run() {
        val dialog = fragment.dialog
        // Without a dialog nothing happens. Each run with a dialog adds a new layout change
        // listener, and nothing here removes it.
        if (dialog != null) {
            val bottomSheet: View = dialog.findViewById(R.id.design_bottom_sheet)
            val listener = PeekHeightLayoutListener(Ref.ObjectRef<BottomSheetBehavior<*>>().apply {
                element = BottomSheetBehavior.from(bottomSheet)
            })
            fragment.view?.addOnLayoutChangeListener(listener)
        }
    }
}
