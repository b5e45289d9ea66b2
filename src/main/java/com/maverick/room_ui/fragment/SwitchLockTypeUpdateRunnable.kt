/*
 * Pushes the room's current lock type into the fragment's LiveData.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.isMainThread

class SwitchLockTypeUpdateRunnable(private val fragment: SwitchGroupRoomLockTypeDialogFragment) : Runnable {

    override fun run() {
        with(fragment) {
            val liveData = lockTypeLiveData
            val lockType = roomManager.currentRoomLock()
            // setValue is only allowed on the main thread; elsewhere, postValue hands the value to
            // the main thread asynchronously.
            if (isMainThread()) {
                liveData.setValue(lockType)
            } else {
                liveData.postValue(lockType)
            }
        }
    }
}
