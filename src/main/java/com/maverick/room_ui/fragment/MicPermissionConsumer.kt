/*
 * Handles a microphone permission result: a grant sets both update flags, refreshes the user's own
 * mic state, binds the room manager to the fragment's lifecycle scope and notifies the view action
 * manager; a denial stores false in micPermissionState.
 */
package com.maverick.room_ui.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room_ui.ext.onMicGranted

class MicPermissionConsumer(private val fragment: RoomFragment): io.reactivex.functions.Consumer<Boolean> {

    override fun accept(it: Boolean) {
        if(it){
            RoomManagerImpl.isSeatUpdating.set(true)
            RoomManagerImpl.isMuteUpdating.set(true)
            fragment.roomManager.updateSelfMicState()
            fragment.roomManager.bindScope(fragment.lifecycleScope)
            fragment.viewActionManager.onMicGranted()
        }else{
            fragment.roomManager.micPermissionState.update(false)
        }
    }
}
