package com.maverick.room_ui.delegate

import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomEventListener
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomFooterView

/**
 * Forwards room events to the room UI. Every view-model lookup goes through the view manager and
 * may be null, so each handler silently does nothing when no room UI is attached.
 */
class RoomMenuActionDelegate(val roomManager: RoomManagerImpl) : RoomEventListener {

    override fun onSeatFreed(seat: Seat) {
        getRoomViewModel()?.freeSeat(seat.userId)
        // Seat changes are also announced over the stream channel: code 2 marks a freed seat and
        // code 1 an occupied one, keyed by the seat's RTC uid and sent as UTF-8 bytes.
        val msg = roomManager.createStreamMessage(2, seat.rtcUid)
        roomManager.sendStreamMessage(msg.toByteArray(Charsets.UTF_8))
    }

    override fun onSeatLocked(seat: Seat) {
        getRoomViewModel()?.lockSeat(seat.userId)
    }

    override fun onSeatSpeaking(seat: Seat) {
        getRoomViewModel()?.speakOnSeat(seat.userId)
    }

    override fun onSeatOccupied(seat: Seat) {
        getRoomViewModel()?.occupySeat(roomManager.room.roomId, seat.userId)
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

    override fun onRoomClosed() {
        getRoomViewModel()?.closeRoom()
    }

    override fun onUserAdded(user: User) {
        getRoomViewModel()?.addUser(user.uid)
    }

    override fun onUserUpdated(user: User) {
        // Minimize the room before opening the profile screen over it.
        RxBus.getInstance().bus.onNext(RoomMinimizeEvent(true))
        // The double-bang throws if no UI manager or host activity is present at this point.
        ProfileModule.getService().toProfileAct(getRoomActionManager()?.getHostActivity()!!, UserProfileIntent(user, true))
    }

    override fun onApplyToSpeak(isApplying: Boolean) {
        if (isApplying) {
            // The callback refreshes the footer; it only runs when the UI manager is a
            // RoomViewActionManagerImpl and the footer view is found.
            getRoomViewModel()?.applyToSpeak({
                (getRoomActionManager() as RoomViewActionManagerImpl?)?.fragmentView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)?.update()
            })
        } else {
            getRoomViewModel()?.cancelApplyToSpeak(roomManager.room.roomId)
        }
    }

    override fun onUserKicked(user: User) {
        // Without a fragment manager the dialog cannot be shown, so the handler returns early.
        val fragmentManager = getRoomActionManager()?.getFragmentManager() ?: return
        ReportWhereDialogFragment.newInstance(user.uid, true, "room").show(fragmentManager, ReportWhereDialogFragment.TAG)
    }

    override fun fetchUserInfo(user: User, onFollowed: (LobbyProto.UserPB) -> Unit, onFollowTipDialogClickNo: () -> Unit) {
        // Only onFollowed is passed on; onFollowTipDialogClickNo is never called here.
        getProfileViewModel()?.followUser(getRoomActionManager()?.getHostActivity(), false, uid = user.uid, source = "InRoom", onSuccess = onFollowed)
    }

    fun getRoomViewModel(): RoomViewModel? {
        return getRoomActionManager()?.getRoomViewModel()
    }

    fun getProfileViewModel(): UserProfileViewModel? {
        return getRoomActionManager()?.profileViewModel
    }

    fun getRoomActionManager(): RoomUiDelegate? {
        return roomManager.getRoomViewManager()
    }
}
