package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.isMainThread

/**
 * Posted once the lock type switcher is laid out: copies the room's current lock type into the
 * dialog's LiveData, so the switcher and label show the lock in force.
 */
class SwitchLockSwitcherRunnable(private val fragment: SwitchRoomLockTypeDialogFragment) : Runnable {

    override fun run() {
        with(fragment) {
            val lockType = roomManager.currentRoomLock()
            // LiveData may only be set directly on the main thread; elsewhere it is posted.
            if (isMainThread()) {
                lockTypeLiveData.setValue(lockType)
            } else {
                lockTypeLiveData.postValue(lockType)
            }
        }
    }
}
