/*
 * On a false value, closes the local video chat and asks again for camera permission, and
 * CameraPermissionDeniedConsumer handles the answer; a true value does nothing.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.util.permission.PermissionRequest
import io.reactivex.functions.Consumer

class CameraPermissionConsumer(private val fragment: RoomFragment, private val permissions: PermissionRequest) : Consumer<Boolean> {

    override fun accept(value: Boolean) {
        with(fragment) {
            if (!value){
                viewActionManager.videoChatUiController?.closeLocalVideoChat()
                // The subscription is tied to the fragment's lifecycle.
                permissions.request(activity, "android.permission.CAMERA").subscribe(CameraPermissionDeniedConsumer(fragment)).bindToLifecycle(fragment)
            }
        }
    }
}
