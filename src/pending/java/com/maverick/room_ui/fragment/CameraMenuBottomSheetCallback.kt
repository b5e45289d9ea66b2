/*
 * Bottom sheet callback for the camera menu dialog that passes every state change, with the menu
 * fragment, to onBottomSheetStateChanged and ignores slide offsets.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.kotlin_ext.onBottomSheetStateChanged

class CameraMenuBottomSheetCallback constructor(
    val cameraMenuFragment: RoomCameraMenuDialogFragment
): BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, state: Int) {
        onBottomSheetStateChanged(cameraMenuFragment, state)
    }
}
