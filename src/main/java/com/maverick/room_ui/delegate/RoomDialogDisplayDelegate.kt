package com.maverick.room_ui.delegate

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.common.videochat.ApplyCameraPermissionDialogFragment
import com.maverick.lobby.R
import com.maverick.room.manager.RoomSeatListener
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.fragment.ApplyToSpeakListDialogFragment
import com.maverick.room_ui.fragment.GroupPartyTimerDialogFragment
import com.maverick.room_ui.fragment.MediaCtrlPanelDialogFragment
import com.maverick.room_ui.fragment.PublicVideoViolationRiskDialogFragment
import com.maverick.room_ui.fragment.ReconnectChannelDialogFragment
import com.maverick.room_ui.fragment.RoomCameraMenuDialogFragment
import com.maverick.room_ui.fragment.RoomMenuDialogFragment
import com.maverick.room_ui.fragment.WelcomePartyPromptDialogFragment
import com.maverick.room_ui.widget.RoomFragmentContainerView

class RoomDialogDisplayDelegate(val roomViewActionManager: RoomUiDelegate) : DefaultLifecycleObserver, RoomSeatListener {
    init {
        // Registers for the room fragment's lifecycle callbacks, so onDestroy runs when that
        // fragment is destroyed.
        roomViewActionManager.fragment.lifecycle.addObserver(this)
    }


    override fun onUserUpdated(user: LobbyProto.UserPB) {
        WelcomePartyPromptDialogFragment().apply {
            userInfo = user
        }.show(parentFragmentManager, WelcomePartyPromptDialogFragment.TAG)
    }

    override fun onRoomLeft() {
        val parent = parentFragmentManager

        // Each room dialog is looked up by its tag and dismissed with state loss allowed, so
        // leaving the room works even after the host has saved its state; a missing dialog is
        // skipped.
        val mediaCtrlPanel = parent.findFragmentByTag(
            MediaCtrlPanelDialogFragment.TAG
        ) as MediaCtrlPanelDialogFragment?
        mediaCtrlPanel?.dismissAllowingStateLoss()

        (parent.findFragmentByTag(RoomMenuDialogFragment.getTag()) as RoomMenuDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }

        (parent.findFragmentByTag(RoomCameraMenuDialogFragment.TAG) as RoomCameraMenuDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }


        (parent.findFragmentByTag(ReconnectChannelDialogFragment.TAG) as ReconnectChannelDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }

        (parent.findFragmentByTag(GroupPartyTimerDialogFragment.TAG) as GroupPartyTimerDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }

        (parent.findFragmentByTag(WelcomePartyPromptDialogFragment.TAG) as WelcomePartyPromptDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }

        (parent.findFragmentByTag(ApplyCameraPermissionDialogFragment.TAG) as ApplyCameraPermissionDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }

        (parent.findFragmentByTag(PublicVideoViolationRiskDialogFragment.TAG) as PublicVideoViolationRiskDialogFragment?)?.also {
            it.dismissAllowingStateLoss()
        }

        // Child fragments hosted in the room container are cleared too, so nothing from the left
        // room stays on screen.
        roomViewActionManager.getContainer().findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
            .removeAllFragments()

        // Like the dialogs above, this one is dismissed with state loss allowed, and it runs
        // after the others have been torn down.
        val applyList = parentFragmentManager
            .findFragmentByTag(ApplyToSpeakListDialogFragment.TAG) as ApplyToSpeakListDialogFragment?
        applyList?.dismissAllowingStateLoss()



    }

    override fun onRoomClosed() {
        ReconnectChannelDialogFragment().show(
            parentFragmentManager,
            ReconnectChannelDialogFragment.TAG
        )
    }

    override fun onSeatAdded(seat: Seat) {
        RoomCameraMenuDialogFragment().apply {
            // The seat is passed in the arguments under "arg_seat", so the menu receives it on
            // creation.
            arguments = bundleOf("arg_seat" to seat)
        }.show(parentFragmentManager, RoomCameraMenuDialogFragment.TAG)
    }

    // Toggles the media control panel: shows it if absent, dismisses it otherwise.
    override fun onSpeakerListChanged() {
        parentFragmentManager.findFragmentByTag(MediaCtrlPanelDialogFragment.TAG)?.also {
            if(it is MediaCtrlPanelDialogFragment)it.dismissAllowingStateLoss()
        } ?: kotlin.run {
            MediaCtrlPanelDialogFragment().show(parentFragmentManager,MediaCtrlPanelDialogFragment.TAG)
        }
    }

    override fun onMuteChanged() {
        GroupPartyTimerDialogFragment().show(
            parentFragmentManager,
            GroupPartyTimerDialogFragment.TAG
        )
    }


    override fun onSeatRemoved(seat: Seat) {
        RoomMenuDialogFragment.newInstance(seat).show(parentFragmentManager, RoomMenuDialogFragment.getTag())
    }

    override fun onRefresh() {
        ApplyToSpeakListDialogFragment().apply {
            // The room id travels in the arguments under "arg_room_id".
            arguments = bundleOf("arg_room_id" to roomViewActionManager.roomPb.roomId)
        }.show(parentFragmentManager, ApplyToSpeakListDialogFragment.TAG)
        // The pending apply count is reset to zero once the apply list is opened.
        SpeakAppliesManager.updateApplyCount(0)
    }
    /**
     * Dialogs are attached to the parent manager of the room fragment, so every lookup here must
     * use this same manager.
     */
    val parentFragmentManager: FragmentManager
        get() = roomViewActionManager.fragment.parentFragmentManager

    override fun onDestroy(owner: LifecycleOwner) {

        super.onDestroy(owner)
    }

    /*
     * The names the room screen uses for each dialog; each one shows the dialog of the listener
     * callback above that builds it.
     */

    /** Welcome-party prompt for the given host. */
    fun showUserDialog(user: LobbyProto.UserPB) = onUserUpdated(user)

    /** Group party timer, shown to a host whose join was pending. */
    fun showHostJoinDialog() = onMuteChanged()

    /** Toggles the media control panel. */
    fun showRoomClosedDialog() = onSpeakerListChanged()

    /** Reconnect-channel dialog. */
    fun showSpeakerChangedDialog() = onRoomClosed()

    /** Camera menu of a seat that is in video chat. */
    fun showVideoChatSeatDialog(seat: Seat) = onSeatAdded(seat)

    /** Menu of a tapped seat. */
    fun showSeatDialog(seat: Seat) = onSeatRemoved(seat)

    /** Apply-to-speak list; opening it clears the pending apply count. */
    fun showSpeakApplyDialog() = onRefresh()

    /** Group party timer dialog. */
    fun showPartyTimerDialog() = onMuteChanged()

    /** Dismisses every room dialog, as when the room is left. */
    fun dismiss() = onRoomLeft()
}
