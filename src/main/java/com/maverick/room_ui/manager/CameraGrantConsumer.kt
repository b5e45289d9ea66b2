/*
 * Handles a boolean grant result. True calls the controller's requestCameraPermission. False asks
 * for the CAMERA permission through PermissionRequest and passes the answer to
 * CameraPermissionConsumer, with the subscription bound to the fragment's viewLifecycleOwner.
 */
package com.maverick.room_ui.manager

import android.Manifest
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.videochat.controller.VideoChatUiController
import io.reactivex.functions.Consumer

internal class CameraGrantConsumer(
    private val controller: VideoChatUiController,
    private val rxPermissions: PermissionRequest,
    private val manager: RoomViewActionManagerImpl
):Consumer<Boolean>{
    override fun accept(grant: Boolean) {
        if (grant) {
            controller.requestCameraPermission()
        } else {
            rxPermissions.request(
                controller.fragment.activity, Manifest.permission.CAMERA
            ).subscribe(CameraPermissionConsumer(manager))
                .bindToLifecycle(controller.fragment.viewLifecycleOwner)
        }
    }
}
