package com.maverick.room_ui.delegate

import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomEventListener
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.fragment.RoomMenuDialogFragment
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomFooterView

/**
 * Forwards room events to the room UI. Every view-model lookup goes through the view manager and
 * may be null, so each handler silently does nothing when no room UI is attached.
 */
class RoomMenuActionDelegate(val roomManager: RoomManagerImpl) : RoomEventListener {

    /** Seat menu's block action: blocks the seat's user. */
    override fun onSeatFreed(seat: Seat) {
        getProfileViewModel()?.blockUser(seat.userId, 1, "InRoom")
        // Seat changes are also announced over the stream channel: code 2 marks a freed seat and
        // code 1 an occupied one, keyed by the seat's RTC uid and sent as UTF-8 bytes.
        val msg = roomManager.createStreamMessage(2, seat.rtcUid)
        roomManager.sendStreamMessage(msg.toByteArray(Charsets.UTF_8))
    }

    /** Seat menu's remove action: the seat's user goes down to the audience. */
    override fun onSeatLocked(seat: Seat) {
        getRoomViewModel()?.moveToAudience(seat.userId)
    }

    /** Accepts the seat user's application to speak. */
    override fun onSeatSpeaking(seat: Seat) {
        getRoomViewModel()?.applyToSpeakAccept(seat.userId)
    }

    /** Seat menu's kick action: removes the seat's user from the room. */
    override fun onSeatOccupied(seat: Seat) {
        getRoomViewModel()?.kickAss(roomManager.room.roomId, seat.userId)
        val msg = roomManager.createStreamMessage(1, seat.rtcUid)
        roomManager.sendStreamMessage(msg.toByteArray(Charsets.UTF_8))
        // The returned seat view is not used here.
        roomManager.currentElementsAction?.getSeatView(seat)
    }

    override fun onUserJoined(user: User) {
        val userProfileViewModel = getProfileViewModel()
        // The second argument differs only by handler: 0 on join, 1 on leave, with "Profile" as
        // the source in both.
        userProfileViewModel?.blockUser(user.uid, 0, "Profile")
    }

    override fun onUserLeft(user: User) {
        val userProfileViewModel = getProfileViewModel()
        userProfileViewModel?.blockUser(user.uid, 1, "Profile")
    }

    /** A closed room is left the same way as with the exit button. */
    override fun onRoomClosed() {
        getRoomActionManager()?.onExitClick(false)
    }

    /** Invites the user up to speak. */
    override fun onUserAdded(user: User) {
        getRoomViewModel()?.inviteToSpeak(user.uid)
    }

    override fun onUserUpdated(user: User) {
        val hostActivity = getRoomActionManager()?.hostActivity ?: return
        // Minimize the room before opening the profile screen over it.
        RxBus.getInstance().bus.onNext(RoomMinimizeEvent(true))
        // Without a UI manager or host activity the handler has already returned above.
        ProfileModule.getService().toProfileAct(hostActivity, UserProfileIntent(user, true))
    }

    override fun onLocalMuteChanged(isApplying: Boolean) {
        if (isApplying) {
            // The callback refreshes the footer; it only runs when the UI manager is a
            // RoomViewActionManagerImpl and the footer view is found.
            getRoomViewModel()?.roomSpeakApply(roomManager.room.roomId, {
                (getRoomActionManager() as RoomViewActionManagerImpl?)?.rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)?.update()
            })
        } else {
            getRoomViewModel()?.cancelApplyToSpeak(roomManager.room.roomId)
        }
    }

    /** Removes the user from the room. */
    override fun onUserKicked(user: User) {
        getRoomViewModel()?.kickAss(roomManager.room.roomId, user.uid)
    }

    override fun report(user: User) {
        // Without a fragment manager the dialog cannot be shown, so the handler returns early.
        val fragmentManager = getRoomActionManager()?.fragmentManager ?: return
        ReportWhereDialogFragment.newInstance(user.uid, true, "room").show(fragmentManager, ReportWhereDialogFragment.TAG)
    }

    override fun becomeHost() {
        getRoomViewModel()?.becomeHost()
    }

    /** This user leaves their seat for the audience. */
    override fun moveToAudience() {
        getRoomViewModel()?.moveToAudience(UserManager.currentUserId)
    }

    override fun mute(muted: Boolean) {
        roomManager.setMuteState(muted)
    }

    override fun promoteToHost(user: User) {
        getRoomViewModel()?.promoteHost(user.uid)
    }

    /**
     * On entering the room: a seat menu that is already open redraws its group-manager actions
     * when this user owns or manages the room's group.
     */
    override fun updateManagerMenu(isManager: Boolean) {
        if (!isManager) return
        val fragmentManager = getRoomActionManager()?.fragmentManager ?: return
        (fragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag()) as? RoomMenuDialogFragment)
            ?.updateGroupManagerMenu()
    }

    override fun followUser(user: User, onFollowed: (LobbyProto.UserPB) -> Unit, onFollowTipDialogClickNo: () -> Unit) {
        // Only onFollowed is passed on; onFollowTipDialogClickNo is never called here.
        getProfileViewModel()?.followUser(getRoomActionManager()?.hostActivity, false, userId = user.uid, amplitudeVenueType = "InRoom", onSuccess = { onFollowed(it as LobbyProto.UserPB) })
    }

    fun getRoomViewModel(): RoomViewModel? {
        return getRoomActionManager()?.roomViewModel
    }

    fun getProfileViewModel(): UserProfileViewModel? {
        return getRoomActionManager()?.userProfileViewModel
    }

    fun getRoomActionManager(): RoomUiDelegate? {
        return roomManager.roomViewManager
    }
}
