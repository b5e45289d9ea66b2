/*
 * Opens the premium detail hint dialog on the activity's fragment manager with source Dialog, then
 * dismisses the refresh dialog. Unlike the join-room variant, it leaves the test usage time
 * unchanged.
 */
package com.maverick.main.ext

import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.main.activity.MainActivity
import dialog.AdPopupDialog

class MainActivityExtRefreshLocalJoinRoomTimeClosure1x1(private val activity:MainActivity,private val refreshDialog:AdPopupDialog):()->Unit {
    override fun invoke() {
        GooglePayModule.getService().launchPremiumDetailHintDialog(activity.supportFragmentManager, IGooglePayProvider.PayFromSource.Dialog)
        refreshDialog.dismiss()
    }
}
