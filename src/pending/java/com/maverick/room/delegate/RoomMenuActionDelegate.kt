/*
 * Routes each room menu action to the room view model, the profile view model, RTC messaging or
 * the room's element adapter, all reached through roomManager. The view models are looked up on
 * every call through roomViewActionManager(), and a null at any step of that lookup makes the
 * safe-call chain skip the request. Silencing and kicking do two things: they make a server
 * request through the room view model, and they send an RTC room action addressed to the seat's
 * rtcUid. A kick also removes the seat from the local element adapter.
 */
package com.maverick.room.delegate

import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.report.ReportWhereDialogFragment
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.widget.RoomFooterView
import roomui.RoomMenuAction

class RoomMenuActionDelegate(
    val roomManager: RoomManagerImpl
) : RoomMenuAction {

    override fun onApplyToSpeak(apply: Boolean) {
        if (apply) {
            // On success the footer is found again in the current root view and refreshed. If the
            // view manager or the footer is missing at that point, the refresh is skipped.
            roomHost()?.promoteMySelfToSpeaker(onSuccess = {
                roomViewActionManager()?.rootView?.findViewById<RoomFooterView>(
                    com.maverick.lobby.R.id.viewRoomFooter
                )?.update()
            })

        } else {
            // Withdrawing (apply == false) sends only the room id and passes no callback.
            roomHost()?.roomSpeakApply(
                roomManager.room.roomId
            )
        }
    }

    override fun onRemoveSpeaker(seat: Seat) {
        // Removing a speaker and silencing both call kickUser and differ only in the code passed:
        // 3 here and 4 in onSilence.
        roomHost()?.kickUser(
            roomManager.room.roomId, seat.userId, 3
        )
    }

    override fun onSilence(seat: Seat) {
        // The RTC message below goes straight through roomManager.agoraManager, so it is sent even
        // when roomHost() is null. It carries action 2 and the seat's rtcUid, serialized to bytes.
        roomHost()?.kickUser(
            roomManager.room.roomId, seat.userId, 4
        )
        // tell the seat's RTC user about the action
        roomManager.agoraManager.sendMs(
            roomManager.agoraManager.roomAction(
                2,
                seat.rtcUid
            ).toByteArray()
        )
    }

    override fun onKick(seat: Seat) {
        roomHost()?.kickAss(
            roomManager.room.roomId,
            seat.userId
        )

        // tell the seat's RTC user about the action
        roomManager.agoraManager.sendMs(
            roomManager.agoraManager.roomAction(
                1,
                seat.rtcUid
            ).toByteArray()
        )
        // The local removal runs after the server call and the RTC message, and it is skipped when
        // the adapter is null.
        roomManager.roomElementsAdapter?.kick(seat)
    }

    override fun onPromoteHost(user: User) {
        roomHost()?.promoteHost(
            user.uid
        )

    }

    override fun onFollow(
        user: User, onSuccess: (() -> Unit)?,
        onFollowTipDialogClickNo: () -> Unit
    ) {
        // The follow uses source "InRoom" with the flag set to false. onSuccess is passed through
        // unchanged and may be null.
        profileViewModel()?.followUser(
            roomViewActionManager()?.activity,
            false,
            user.uid,
            "InRoom",
            onSuccess
        )
    }

    override fun onViewProfile(user: User) {
        // RoomMinimizeEvent(true) is posted on the bus before the profile screen is launched.
        RxBus.getInstance()
            .emit(
                RoomMinimizeEvent(
                    true
                )
            )
        ProfileModule.getService().toProfileAct(
            roomViewActionManager()?.activity!!,
            UserProfileIntent(user, true)
        )


    }

    override fun onReport(user: User) {
        // The report dialog is shown only when a fragment manager is available, and it is tagged
        // with ReportWhereDialogFragment.tag().
        roomViewActionManager()?.fragmentManager?.let {
            ReportWhereDialogFragment.newInstance(
                user.uid,
                true
            ).show(it, ReportWhereDialogFragment.tag())
        }
    }

    override fun onBlock(user: User) {
        // Blocking and muting share updateUserRelation with source "Profile" and differ only in
        // the code passed: 0 here and 1 in onMute.
        profileViewModel()?.updateUserRelation(user.uid, 0, "Profile")
    }

    override fun onMute(user: User) {
        profileViewModel()?.updateUserRelation(user.uid, 1, "Profile")
    }

    override fun onBecomeHost() {
        roomHost()?.becomeHost()
    }

    override fun onAcceptSpeakApply(seat: Seat) {

        // Accepting an application passes code 2 for the seat's user in the current room.
        roomHost()?.roomSpeakApplyProcess(
            roomManager.room.roomId,
            seat.userId,
            2
        )
    }

    fun profileViewModel(): UserProfileViewModel? = roomViewActionManager()?.profileViewModel

    fun roomHost(): GameRoomViewModel? = roomViewActionManager()?.gameRoomViewModel()

    /**
     * Nothing is cached, so every action sees whichever view action manager roomManager returns at
     * that moment, or none.
     */
    fun roomViewActionManager(): RoomViewActionManager? = roomManager.viewActionManager()

}
