/*
 * Runnable that looks up the bottom sheet container inside the camera menu fragment's dialog and
 * attaches a layout-change listener to the fragment's view. The listener receives that sheet's
 * BottomSheetBehavior wrapped in an AtomicReference.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class CameraMenuLayoutSetup(private val fragment: RoomCameraMenuDialogFragment):Runnable {
    override fun run() {
        val dialog = fragment.dialog
        // Nothing happens when the fragment has no dialog at the time run is called.
        if (dialog != null) {
            val bottomSheetInternal = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = AtomicReference<BottomSheetBehavior<View>?>()
            behavior.set(BottomSheetBehavior.from(bottomSheetInternal))
            // If the fragment has no view yet, the safe call skips attaching the listener.
            fragment.view?.addOnLayoutChangeListener(
                BottomSheetPeekHeightListener(
                    behavior
                )
            )
        }
    }
}
