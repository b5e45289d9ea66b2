/*
 * Runs on every switch between background and foreground. It uploads contacts when logged in with
 * contacts permission, refreshes keyboard state, and then restores invite pops that PopWinManager
 * kept while the app was away. Entry 1 of popWinDataMap is the room invite stored by
 * InviteToRoomPopObserver, and entry 2 is the speak invite stored by InviteToRoomSpeakPopObserver.
 */
package com.maverick.main.ext

import android.Manifest
import io.reactivex.functions.Consumer
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.main.activity.MainActivity
import pub.devrel.easypermissions.EasyPermissions

class AppBackFrontSwitchObserver(private val activity: MainActivity) : Consumer<AppBackFrontSwitchEvent> {
    override fun accept(event: AppBackFrontSwitchEvent) {
        if (LoginUtil.hasApiToken()) {
            // runCatching swallows any exception from the permission check or the upload, so the
            // keyboard and pop handling below still run.
            runCatching {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_CONTACTS)) {
                    ContactsManager.upContactsInThread()
                }
            }
        }
        KeyboardUtils.refresh(activity)
        // When blocked, no pending pop is relaunched and both map entries stay as they are.
        if (StringUtils.isBlocked()) {
            return
        }
        val popWinData  = PopWinManager.popWinDataMap[1]
        val inviteSpeakPop = PopWinManager.popWinDataMap[2]
        if (popWinData != null && PopWinManager.inviteResponse != null) {
            val duration = System.currentTimeMillis() - popWinData.receiveTime
            // The room invite is relaunched only while its age is below popDurationMillis +
            // popDelayMillis. For example, if that sum were 30 s, an invite 40 s old would be
            // removed instead. An age of zero or less is also removed.
            if (duration > 0 && duration < PopWinManager.popDurationMillis + PopWinManager.popDelayMillis) {
                CommonModule.service.launchPopInviteToRoomAct(activity)
            } else {
                PopWinManager.popWinDataMap.remove(1)
            }
        }
        // The speak invite has no age check and is not removed here, so it relaunches on every
        // switch while entry 2 exists.
        if (inviteSpeakPop != null) {
            CommonModule.service.launchPopInviteToRoomSpeakAct(activity)
        }
    }
}
