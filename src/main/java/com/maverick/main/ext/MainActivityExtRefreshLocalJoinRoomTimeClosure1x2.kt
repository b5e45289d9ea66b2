/*
 * Only dismisses the refresh dialog it holds, with no other side effect.
 */
package com.maverick.main.ext

import dialog.AdPopupDialog

class MainActivityExtRefreshLocalJoinRoomTimeClosure1x2(private val refreshDialog:AdPopupDialog):()->Unit {
    override fun invoke() {
        refreshDialog.dismiss()
    }
}
