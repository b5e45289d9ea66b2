/*
 * Runnable that sets the bottom sheet's peek height to the measured height of the option
 * fragment's view.
 */
package com.maverick.peek_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R

class PeekOptionPeekHeightRunnable internal constructor(private val optionFragment: PeekOptionDialogFragment) :
    Runnable {
    override fun run() {
        // Nothing happens when the dialog or the view is null.
        optionFragment.dialog?.apply {
            val behavior =
                BottomSheetBehavior.from(findViewById<View>(R.id.design_bottom_sheet))
            optionFragment.view?.height?.let {
                behavior.peekHeight = it
            }
        }
    }
}
