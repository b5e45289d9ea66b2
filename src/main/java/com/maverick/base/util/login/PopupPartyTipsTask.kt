/*
 * Runs on the main thread after the scheduled delay and shows the open-app popup party tip. It
 * then clears the current uid's flag, so later runs for that user show nothing. The task holds the
 * activity until it runs.
 */
package com.maverick.base.util.login

import android.app.Activity
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs

class PopupPartyTipsTask(private val activity: Activity) : Runnable {
    override fun run() {
        // Being in an active room skips the tip without clearing the flag, so a later event can
        // still show it.
        if (RoomModule.getService().isInActiveRoom()) {
            return
        }
        // The default is true, so a user with no stored value sees the tip.
        if (AppPrefs.getBool("SHOW_POPUP_PARTY_TIPS${AccountManager.getCurrentUser().uid}", true)) {
            LoginModule.getService().launchPopupPartyTip(
                activity,
                PopupPartyTipsData(
                    PopupPartyTipsSource.OPEN_APP_INTRO.ordinal,
                    PopupPartyShowTipsType.START.ordinal,
                    false
                )
            )

            LoginPreferences.setShowPopupPartyTips(false)
        }
    }
}
