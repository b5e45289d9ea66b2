/*
 * Runs the free-time dialog's action. It resets the stored test usage time to 0, opens the premium
 * detail hint dialog with source Dialog, then dismisses the free-time dialog.
 */
package com.maverick.main.ext

import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.util.AppPrefs
import com.maverick.main.activity.MainActivity
import dialog.AdPopupDialog

class MainActivityExtOnJoinRoomErrorByUserExceedEventClosure1x1(private val activity:MainActivity,private val freeTimeDialog:AdPopupDialog):()->Unit {
    override fun invoke() {
        AppPrefs.setTestUsageTime(0)
        GooglePayModule.getService().launchPremiumDetailHintDialog(activity.supportFragmentManager, IGooglePayProvider.PayFromSource.Dialog)
        freeTimeDialog.dismiss()
    }
}
