/*
 * Shows a bottom-sheet action menu for one seat in a live room, with the target user's profile and
 * the moderation actions the viewer is allowed to use on that seat. newInstance stores the target
 * Seat in the arguments. onViewCreated reads it back and asks UserUpdateRepository for the seat's
 * user. bindUserInfo then fills the profile views, hides every action view and turns on a subset
 * chosen by updateSeatMenu or its self-view branch. The companion's static helpers act on a live
 * fragment instance, so they may run only after onViewCreated has assigned seat.
 */
package com.maverick.room_ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.getColor
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.repository.UserUpdateRepository
import com.maverick.base.util.UserManager
import com.maverick.base.util.WindowsUtil
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import com.maverick.mtask.R as MtaskR
import com.maverick.room.delegate.RoomEventListener
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.utils.SpeakCountDown

/**
 * Each action menu is first hidden in bindUserInfo and then shown only for the matching mix of the
 * viewer's seat and the target seat. The viewer's seat is roomManager.mySeat; the target seat
 * is the one passed to newInstance.
 */
class RoomMenuDialogFragment : BottomSheetDialogFragment() {

    /**
     * Kept as its own property so roomManager below can be delegated to it; each read of
     * roomManager goes through the delegate's getValue.
     */
    val roomManagerDelegate = RoomManagerDelegate()
    internal val roomManager by roomManagerDelegate

    companion object {

        /**
         * Static tag for callers that show or find this fragment; it is not the instance getTag
         * that Fragment provides.
         */
        fun getTag(): String {
            return tag.value
        }

        /**
         * Computed on first use only, from the class's simple name.
         */
        internal val tag = lazy {
            RoomMenuDialogFragment::class.java.simpleName
        }

        /**
         * The seat travels as a Parcelable argument under "arg_seat", which onViewCreated reads
         * back; any other key would leave the fragment with a default Seat.
         */
        fun newInstance(seat: Seat): RoomMenuDialogFragment {
            return RoomMenuDialogFragment().apply {
                arguments = bundleOf(
                    "arg_seat" to seat
                )
            }
        }

        /**
         * A volume of 0 mutes the seat's remote audio and any other value unmutes it; the same
         * value is then passed on as the recording signal volume. For example, 0 gives mute=true
         * and volume 0, while 50 gives mute=false and volume 50.
         */
        @JvmStatic
        fun setSeatVolume(dlgFragment: RoomMenuDialogFragment, nVolume: Int) {
            // Both calls are keyed by the target seat's rtcUid, so seat must already be set.
            dlgFragment.roomManager.muteRemoteAudio(
                dlgFragment.seat.rtcUid,
                nVolume == 0
            )
            dlgFragment.roomManager.adjustRecordingSignalVolume(
                dlgFragment.seat.rtcUid,
                nVolume
            )
        }

        /**
         * Passes the target seat to onSeatOccupied of the room's UI delegate, then dismisses. If
         * the delegate chain is null, the menu is only dismissed.
         */
        @JvmStatic
        fun kickSeat(dlgFragment: RoomMenuDialogFragment) {
            dlgFragment.getRoomActionDelegate()?.onSeatOccupied(dlgFragment.seat)
            dlgFragment.dismissAllowingStateLoss()
        }

        /**
         * Passes the target seat to onSeatFreed of the room's UI delegate, then dismisses even if
         * state has already been saved.
         */
        @JvmStatic
        fun blockSeat(dlgFragment: RoomMenuDialogFragment) {
            dlgFragment.getRoomActionDelegate()?.onSeatFreed(dlgFragment.seat)
            dlgFragment.dismissAllowingStateLoss()
        }

        /**
         * Asks the viewer to confirm making themself host; onBecomeHost is handed to the
         * positive-click handler object, and cancelling only closes the hint dialog.
         */
        @JvmStatic
        fun showBecomeHostDialog(
            dlgFragment: RoomMenuDialogFragment,
            onBecomeHost: () -> Unit
        ) {
            // With no attached context, no dialog is shown and onBecomeHost is never handed on.
            dlgFragment.context?.let {
                CommonHintDialog(it)
                    .showDialog(
                        hint = it.getString(R.string.room_group_owner_make_himself_host),
                        it.getString(R.string.common_cancel),
                        it.getString(R.string.common_ok),
                        negativeColor = ContextCompat.getColor(it, R.color.dialog_color_white),
                        positiveColor = ContextCompat.getColor(it, R.color.dialog_color_62FD75)
                    )
                    .setOnPositiveClick(RoomMenuDialogFragmentShowBecomeHostDialogClosure1x1x1(onBecomeHost))
            }
        }
    }

    /**
     * Set in onViewCreated from the arguments, or to a default Seat when none was passed; every
     * menu rule reads it, so nothing may touch it before then.
     */
    lateinit var seat: Seat
    /**
     * Assigned only after fetchUserInfo succeeds. Every method that reads user.blocked or
     * user.uid must run after that point.
     */
    lateinit var user: User
    /**
     * Bound to the main looper; onDismiss drops anything still queued on it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * True only for an audience seat that has not yet applied to speak; together with
     * isAudienceSpeakApplied, at most one of the two is true for any seat.
     */
    fun canApplySpeak() = (seat.isAudience && !seat.isSpeakApplied)

    /**
     * True only for an audience seat with a pending speak application; it drives both the
     * hand-raise promote action and the applied badge.
     */
    fun isAudienceSpeakApplied() = (seat.isAudience && seat.isSpeakApplied)

    fun getCurrentUserId() = UserManager.currentUserId

    /**
     * Null if any link in the chain is missing, so callers use a safe call and then just skip the
     * room action.
     */
    fun getRoomActionDelegate(): RoomEventListener? {
        return roomManager.currentElementsAction?.getRoomViewActionManager()?.uiDelegate
    }

    // Sets this view's visibility and returns the root view for the next lookup
    private fun View.applyVisibilityAndGetView(visible: Boolean): View {
        // Returning requireView() means that the next findViewById in a chain searches the whole
        // root, not this view's children.
        setVisible(visible)
        return requireView()
    }

    // Shows this view only for a speaker seat and returns the root view for the next lookup
    private fun View.bindSpeakerState(): View {
        setVisible(seat.isSpeaker)
        return requireView()
    }

    /**
     * Chooses the action set for a target seat that is not the viewer's own seat. It relies on
     * bindUserInfo having hidden every action first, so each branch only turns views on or sets
     * them from a condition. It also reads user.blocked, so it must run after user is assigned.
     */
    fun updateSeatMenu() {
        // When the viewer has no seat, the apply block is skipped and every action stays hidden.
        val mySeat = roomManager.mySeat
        mySeat?.apply {
            // Inside this apply, bare isRoomHost, isGroupOwner, isGroupManager and isAudience read
            // the viewer's seat, while seat.… and the helper methods read the target seat.
            if (seat.isGuestUser) {
                // Guest target with a viewer who is not host, group owner or manager: the follow
                // action is hidden, the handle line shows the guest-join text in its own colour,
                // and only the volume controls are shown.
                if (!isRoomHost && !isGroupOwner(getCurrentUserId()) && !isGroupManager(getCurrentUserId())) {
                    requireView().findViewById<View>(R.id.viewFollowAction).applyVisibilityAndGetView(false)
                        .findViewById<TextView>(R.id.textHandle).text = getString(R.string.room_guest_join)
                    context?.let {
                        requireView().findViewById<TextView>(R.id.textHandle)
                            .setTextColor(ContextCompat.getColor(it, R.color.color_FF53D9FF))
                    }
                    // The divider is shown together with the volume setting whether or not the
                    // guest is a speaker.
                    requireView().findViewById<View>(R.id.viewDivider).applyVisibilityAndGetView(true)
                        .findViewById<View>(R.id.viewVolumeSetting).setVisible(true)
                } else {
                    requireView().findViewById<View>(R.id.viewFollowAction).applyVisibilityAndGetView(false)
                        .findViewById<TextView>(R.id.textHandle).text = getString(R.string.room_guest_join)
                    context?.let {
                        requireView().findViewById<TextView>(R.id.textHandle)
                            .setTextColor(ContextCompat.getColor(it, R.color.color_FF53D9FF))
                    }
                    // A privileged viewer gets the same guest layout plus the kick action.
                    requireView().findViewById<View>(R.id.viewDivider).applyVisibilityAndGetView(true)
                        .findViewById<View>(R.id.viewVolumeSetting).applyVisibilityAndGetView(true)
                        .findViewById<View>(R.id.viewKick).setVisible(true)
                }
            } else {
                // Viewer is the room host; the sub-branch picks the actions from the viewer's
                // group role.
                if (isRoomHost) {
                    when {
                        // Host who is also group owner: speaker controls follow the target's
                        // speaker state, the two speak-request actions follow its request state,
                        // and kick and report are always shown.
                        isGroupOwner(getCurrentUserId()) -> {
                            requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                .findViewById<View>(R.id.viewDivider)
                                .bindSpeakerState()
                                .findViewById<View>(R.id.viewPromoteToHost)
                                .bindSpeakerState()
                                .findViewById<View>(R.id.viewDropToAudience)
                                .bindSpeakerState()
                                .findViewById<View>(R.id.viewAskToSpeak)
                                .setVisible(canApplySpeak())
                            // Shown only for an audience target that has already applied, which is
                            // the case where ask-to-speak above is hidden.
                            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
                            requireView().findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                            // Block and unblock are exclusive: blocked == 1 shows unblock, and any
                            // other value shows block.
                            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                        }
                        // A host who is a group manager but not the group owner uses the same
                        // rules as a non-host viewer in updateGroupManagerMenu.
                        isGroupManager(getCurrentUserId()) -> {
                            updateGroupManagerMenu()
                        }
                        else -> {
                            // A host who is neither group owner nor manager falls through to
                            // updateAudienceMenu.
                            updateAudienceMenu()
                        }
                    }
                } else if (isGroupOwner(getCurrentUserId())) {
                    // Viewer is group owner but not host. A host target can always be dropped to
                    // audience and kicked; any other target gets the full speaker and
                    // speak-request set.
                    when {
                        seat.isRoomHost -> {
                            // Drop-to-audience is forced visible here because the target is the
                            // host, even if seat.isSpeaker would hide it.
                            requireView().findViewById<View>(R.id.viewDropToAudience).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                .findViewById<View>(R.id.viewDivider)
                                .bindSpeakerState()
                                .findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                        }
                        else -> {
                            // Non-host target: promote-to-host, volume, divider and
                            // drop-to-audience all follow seat.isSpeaker.
                            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                .findViewById<View>(R.id.viewDropToAudience).bindSpeakerState()
                                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
                            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
                            requireView().findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                        }
                    }
                } else if (isGroupManager(getCurrentUserId())) {
                    // Viewer is group manager, neither host nor owner. Kick and drop-to-audience
                    // are offered only when the target is neither group owner nor group manager.
                    when {
                        seat.isRoomHost -> {
                            when {
                                // A host target that is also group owner or manager gets only
                                // volume, report and block or unblock; the two cases below are
                                // identical.
                                seat.isGroupOwner(getCurrentUserId()) -> {
                                    requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                        .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                        .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                        .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                                    requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                                }
                                seat.isGroupManager(getCurrentUserId()) -> {
                                    requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                        .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                        .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                        .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                                    requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                                }
                                else -> {
                                    // A host target with neither group role can also be dropped to
                                    // audience and kicked.
                                    requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                        .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                        .findViewById<View>(R.id.viewDropToAudience).bindSpeakerState()
                                        .findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                                        .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                        .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                                    requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                                }
                            }
                        }
                        // Group-owner target who is not host: promote-to-host follows the speaker
                        // state, but there is no kick, no drop and no speak-request action.
                        seat.isGroupOwner(getCurrentUserId()) -> {
                            requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                .findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                        }
                        seat.isGroupManager(getCurrentUserId()) -> {
                            // Promote-to-host needs a speaker target and a host seat that is not
                            // group owner. When findRoomHostSeat returns null, null != true is
                            // true, so a speaking target still shows it; with a group-owner host
                            // it is hidden.
                            val promoteToHostSetVisible =
                                seat.isSpeaker && roomManager.findRoomHostSeat()?.isGroupOwner(getCurrentUserId()) != true
                            requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                .findViewById<View>(R.id.viewPromoteToHost).setVisible(promoteToHostSetVisible)
                            requireView().findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
                            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
                            requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                        }
                        else -> {
                            // Same promote rule as above; this branch also adds drop-to-audience
                            // for speakers and kick.
                            val promoteToHostSetVisible =
                                seat.isSpeaker && roomManager.findRoomHostSeat()?.isGroupOwner(getCurrentUserId()) != true
                            requireView().findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                                .findViewById<View>(R.id.viewPromoteToHost).setVisible(promoteToHostSetVisible)
                            requireView().findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
                            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
                            requireView().findViewById<View>(R.id.viewDropToAudience).bindSpeakerState()
                                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                        }
                    }
                } else {
                    // Viewer with no host or group role: report, speaker volume and block or
                    // unblock, with the same set whether or not the target is host.
                    if (seat.isRoomHost) {
                        requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                            .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                            .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                            .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                        requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                    } else {
                        requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                            .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                            .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                            .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
                        requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
                    }
                }
            }
        }
    }

    /**
     * Chooses the actions for a viewer who is host and group manager. A group-owner or
     * group-manager target gets the speaker, speak-request, report and block actions; any other
     * target also gets drop-to-audience and kick.
     */
    fun updateGroupManagerMenu() {
        if (seat.isGroupOwner(getCurrentUserId())) {
            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
            requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
        } else if (seat.isGroupManager(getCurrentUserId())) {
            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
            requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
        } else {
            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
            requireView().findViewById<View>(R.id.viewDropToAudience).bindSpeakerState()
                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
        }
    }

    /**
     * Chooses the actions for a host viewer with no group role. The set for each target kind
     * matches updateGroupManagerMenu.
     */
    fun updateAudienceMenu() {
        if (seat.isGroupOwner(getCurrentUserId())) {
            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
            requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
        } else if (seat.isGroupManager(getCurrentUserId())) {
            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
            requireView().findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
        } else {
            // A target with no group role is the only case here that gets drop-to-audience (for
            // speakers) and kick.
            requireView().findViewById<View>(R.id.viewPromoteToHost).bindSpeakerState()
                .findViewById<View>(R.id.viewVolumeSetting).bindSpeakerState()
                .findViewById<View>(R.id.viewDivider).bindSpeakerState()
                .findViewById<View>(R.id.viewDropToAudience).bindSpeakerState()
                .findViewById<View>(R.id.viewAskToSpeak).setVisible(canApplySpeak())
            requireView().findViewById<View>(R.id.viewPromoteToSpeakerWithHand).setVisible(isAudienceSpeakApplied())
            requireView().findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(true)
                .findViewById<View>(R.id.viewBlock).setVisible(user.blocked != 1)
            requireView().findViewById<View>(R.id.viewUnblock).setVisible(user.blocked == 1)
        }
    }

    /**
     * Visibility comes from UserManager.canFollow for the loaded user; updateSeatMenu may hide it
     * again for guest targets, because it runs later in bindUserInfo.
     */
    fun updateFollowAction() {
        requireView().findViewById<View>(R.id.viewFollowAction).apply {
            setVisible(UserManager.canFollow(user.uid))
        }
    }

    /**
     * The viewer followed or unfollowed [user] from this menu: the room's live seat of that user
     * takes the new relationship and is redrawn.
     */
    fun onRelationshipChanged() {
        // Returns without change when the user no longer has a seat in the room.
        val roomSeat = roomManager.getSeatByUserId2(user.uid) ?: return
        // The seat's raw record is rebuilt through its builder with only the nested user's
        // relationship replaced, stored as a Long, and then handed to refreshSeat.
        roomSeat.raw = roomSeat.raw.toBuilder()
            .setUser(roomSeat.raw.user.toBuilder().setRelationship(user.relationship.toLong()))
            .build()
        roomManager.refreshSeat(roomSeat)
    }

    /**
     * Fills the sheet from user and seat, then sets the actions. It must run after user has been
     * assigned, and every action view is reset before any of them is turned back on, so the
     * branches below only need to switch views on.
     */
    fun bindUserInfo() {
        requireView()
            .findViewById<MovingHeadView>(R.id.viewProfileMovingHead)
            .setImage(
                user.userProfilePhoto,
                R.drawable.default_group_header
            )

        // The handle line shows "@" plus the handle, or the username when the handle is empty. If
        // the chosen value is null, the text is left as it is.
        requireView().findViewById<TextView>(R.id.textNickname).text = user.nickname
        (if (TextUtils.isEmpty(user.handle)) user.username else user.handle)?.let {
            requireView().findViewById<TextView>(R.id.textHandle).text =
                "@$it"
        }

        requireView().findViewById<View>(R.id.textDialogPremiumHint)
            .setVisible(user.isPremiumUser)

        // The slider starts at the volume the room manager holds for the target's rtcUid.
        requireView().findViewById<SeekBar>(R.id.seekSpeakerVolume).progress =
            roomManager.getSeatVolume(
                seat.rtcUid
            )
        requireView().findViewById<View>(R.id.viewIsHost).setVisible(seat.isRoomHost)
        // The role badge shows owner colour, text and icon when seat.isGroupOwner(currentUserId)
        // is true, and the manager style otherwise.
        requireView().findViewById<View>(R.id.viewIsManager)
            .setVisible(seat.isGroupManager(getCurrentUserId()))
        requireView().findViewById<TextView>(R.id.verifiedTv).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (seat.isGroupOwner(getCurrentUserId())) R.color.color_FFFF6A00 else R.color.color_FF52C5FE
            )
        )
        requireView().findViewById<TextView>(R.id.verifiedTv).text =
            getString(if (seat.isGroupOwner(getCurrentUserId())) R.string.group_owner else R.string.group_manager)

        requireView().findViewById<ImageView>(R.id.verifiedIcon).setImageResource(
            if (seat.isGroupOwner(getCurrentUserId())) R.drawable.ic_audience_groupowner else R.drawable.ic_audience_groupmanager
        )

        user.relationship

        // The follow view gets its visibility first, then its status from uid, relationship and
        // followRequestExpireAt.
        updateFollowAction()
        requireView().findViewById<FollowView>(R.id.viewFollowAction).setFollowStatus(
            user.uid,
            user.relationship,
            user.followRequestExpireAt
        )
        requireView().findViewById<FollowView>(R.id.viewFollowAction)
            .setAllTextViewFontStyle(MtaskR.font.sf_compact_rounded_medium)

        // Every action view is hidden here before the role rules run. viewCancel, viewApplyToSpeak
        // and viewPromoteToSpeakerWithHand are not in this list; they are set only in the branches
        // below. The chain ends on the streak view, which takes the user's fire values.
        requireView().findViewById<View>(R.id.viewDivider).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewVolumeSetting).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewBecomeHost).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewPromoteToHost).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewPromoteMySelfToSpeaker).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewAskToSpeak).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewDropToAudience).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewReport).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewBlock).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewUnblock).applyVisibilityAndGetView(false)
            .findViewById<View>(R.id.viewKick).applyVisibilityAndGetView(false)
            .findViewById<StreakView>(R.id.viewStreakProfile).setFire(user.fire)
            .setFireExtinguishAt(user.fireExtinguishAt)

        requireView().findViewById<BadgeView>(R.id.viewBadgeProfile)
            .setData(user)
        requireView().findViewById<BadgeView>(R.id.viewBadgeNameProfile).setData(user)

        // When the target seat is the viewer's own seat, self-actions are offered; any other seat
        // goes through updateSeatMenu.
        if (UserManager.isCurrentUser(seat.userId)) {
            roomManager.mySeat?.apply {

                // The own-seat host sees only the cancel action.
                if (isRoomHost) {
                    requireView().findViewById<View>(R.id.viewCancel).setVisible(true)
                } else if (isGroupOwner(getCurrentUserId())) {
                    // Inside this branch the viewer is not host, so drop-to-audience reads
                    // isRoomHost as false; promote-myself is offered only while seated in the
                    // audience.
                    requireView().findViewById<View>(R.id.viewBecomeHost).applyVisibilityAndGetView(
                        true
                    )
                        .findViewById<View>(R.id.viewDropToAudience)
                        .setVisible(isRoomHost)
                    requireView().findViewById<View>(R.id.viewPromoteMySelfToSpeaker)
                        .setVisible(isAudience)
                } else if (isGroupManager(getCurrentUserId())) {
                    requireView().findViewById<View>(R.id.viewDropToAudience)
                        .setVisible(isRoomHost)
                    requireView().findViewById<View>(R.id.viewPromoteMySelfToSpeaker)
                        .setVisible(isAudience)
                    requireView().findViewById<View>(R.id.viewBecomeHost).setVisible(true)
                } else {
                    // A plain participant may apply to speak only from the audience, with no apply
                    // pending for this roomId and no running SpeakCountDown.
                    requireView().findViewById<View>(R.id.viewDropToAudience)
                        .setVisible(isRoomHost)
                    requireView().findViewById<View>(R.id.viewApplyToSpeak)
                        .setVisible(
                            isAudience && !SpeakAppliesManager.hasRoomApply(roomManager.roomId) &&
                                    !SpeakCountDown.instance.isCountingDown
                        )
                }
            }
        } else {
            updateSeatMenu()
        }
        // The applied badge is set for every path, own seat included.
        requireView().findViewById<View>(R.id.imageAudienceApplied)
            .setVisible(isAudienceSpeakApplied())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The seat must be set before the fetch below, because the request is keyed by
        // seat.userId.
        arguments?.getParcelable<Seat>("arg_seat")?.let {
            seat = it
        } ?: let { seat = Seat() }

        // Runs once the lifecycle is at least CREATED; onSuccess and onFailed are objects built
        // with this fragment, and bindUserInfo depends on the user that a successful fetch
        // supplies.
        lifecycleScope.launchWhenCreated {
            UserUpdateRepository.fetchUserInfo("RoomMenuDialogFragment", seat.userId,
                onSuccess = RoomMenuDialogFragmentOnViewCreatedClosure1x1(this@RoomMenuDialogFragment),
                onFailed = RoomMenuDialogFragmentOnViewCreatedClosure1x2(this@RoomMenuDialogFragment)
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Posted so that it runs after the view has been attached; if view is null, nothing is
        // resized.
        view?.post {
            requireView().findViewById<View>(R.id.viewSystemBottomPadding).updateLayoutParams {
                height = WindowsUtil.getSystemNavigationBottom("RoomMenuDialogFragment")
            }
            requireView().findViewById<View>(R.id.viewWindowBottomPadding).updateLayoutParams {
                // Height is half of 768 minus the screen height reported by WindowsUtil.
                height = (768 - WindowsUtil.getScreenHeight(requireActivity())) / 2
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_room_menu, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On show, Material's design_bottom_sheet container is made transparent so that only the
        // inflated layout's own background is drawn.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                (it as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The view's parent is also made transparent once the activity is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }
}
