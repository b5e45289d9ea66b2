/*
 * Copies the room manager's current lock type into the dialog fragment's LiveData. It sets the
 * value directly on the main thread and posts it from any other thread, since LiveData.setValue is
 * allowed only on the main thread.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.isMainThread

class SwitchRoomLockTypeLiveDataRunnable(private val fragment: SwitchRoomLockTypeDialogFragment) : Runnable {
  override fun run() {
    fragment.apply {
      val lockType = roomManager.roomLockType()
      if (isMainThread) {
        lockTypeLiveData.value = lockType
      } else {
        lockTypeLiveData.postValue(lockType)
      }
    }
  }
}
