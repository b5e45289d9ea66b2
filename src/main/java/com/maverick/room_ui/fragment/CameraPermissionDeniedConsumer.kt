/*
 * Reacts to a camera permission result: on denial it shows ApplyCameraPermissionDialogFragment in
 * the room fragment's parent fragment manager; a grant does nothing.
 */
package com.maverick.room_ui.fragment

import com.maverick.common.videochat.ApplyCameraPermissionDialogFragment

class CameraPermissionDeniedConsumer(val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(it: Boolean) {
        if (!it) {
            with(roomFragment) {
                // Looking up the tag first keeps repeated denials from stacking a second dialog.
                val dialog = parentFragmentManager.findFragmentByTag(
                    ApplyCameraPermissionDialogFragment.TAG
                )
                if (dialog == null) {
                    ApplyCameraPermissionDialogFragment().show(
                        parentFragmentManager,
                        ApplyCameraPermissionDialogFragment.TAG
                    )
                }
            }
        }
    }
}
