/*
 * Shows ApplyCameraPermissionDialogFragment through the manager's fragmentManager when the camera
 * permission is denied. The tag lookup skips showing it if a fragment with that tag already
 * exists, so repeated denials do not stack copies. A granted result does nothing.
 */
package com.maverick.room_ui.manager

import com.maverick.common.videochat.ApplyCameraPermissionDialogFragment
import io.reactivex.functions.Consumer

internal class CameraPermissionConsumer(private val manager: RoomViewActionManagerImpl): Consumer<Boolean>{
    override fun accept(granted: Boolean) {
        manager.run {
            if (granted.not()) {
                if (fragmentManager.findFragmentByTag(ApplyCameraPermissionDialogFragment.TAG) == null) {
                    ApplyCameraPermissionDialogFragment()
                        .show(
                            fragmentManager,
                            ApplyCameraPermissionDialogFragment.TAG
                        )
                }
            }
        }
    }
}
