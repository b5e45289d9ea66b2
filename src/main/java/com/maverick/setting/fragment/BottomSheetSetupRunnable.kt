/*
 * Sizes the dialog's bottom sheet to the fragment view's height and installs a
 * BottomSheetStateCallback, which shares the behavior through an AtomicReference.
 */
package com.maverick.setting.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class BottomSheetSetupRunnable(private val fragment: SwitchPrivateProfileDialogFragment) : Runnable {
    override fun run() {
        // Nothing happens while the dialog is null.
        fragment.dialog?.let { BottomSheetBehavior.from(it.findViewById<View>(R.id.design_bottom_sheet)) }?.also {
            val behaviorRef = AtomicReference<BottomSheetBehavior<View>?>(it)
            // If the view is null, the peek height stays as it was, but the callback is still
            // installed.
            fragment.view?.run {
                // Height is read when run executes, so a view that has not been laid out yet gives
                // 0.
                it.peekHeight = height
            }
            it.setBottomSheetCallback(BottomSheetStateCallback(behaviorRef))
        }
    }
}
