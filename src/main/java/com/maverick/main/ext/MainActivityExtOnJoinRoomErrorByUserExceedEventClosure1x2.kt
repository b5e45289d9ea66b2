/*
 * Resets the stored test usage time to 0, then dismisses the reminder dialog it was given.
 */
package com.maverick.main.ext

import com.maverick.base.util.AppPrefs
import dialog.AdPopupDialog

class MainActivityExtOnJoinRoomErrorByUserExceedEventClosure1x2(private val remindDialog:AdPopupDialog):()->Unit {
    override fun invoke() {
        AppPrefs.setTestUsageTime(0)
        remindDialog.dismiss()
    }
}
