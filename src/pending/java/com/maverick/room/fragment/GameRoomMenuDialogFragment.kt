/*
 * Shows a bottom-sheet menu of actions on one room seat, picking which items are visible from the
 * viewer's own role and the target seat's role. The seat comes in through the fragment arguments
 * and is read back in onViewCreated, which then starts a user load once the fragment is started.
 * On start, a runnable is posted to the root view with this fragment, and the role tree in
 * updateMenuItems shows or hides item views. Action methods forward the seat to the room's menu
 * action callback or to the RTC manager, then dismiss the sheet.
 */
package com.maverick.room.fragment

import actions.ActionCallback
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.maverick.common.utils.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.repository.UserUpdateRepository
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import delegate.RoomManagerDelegate
import menus.MenuDialogShowListener
import menus.SeatViewLookup
import tasks.MenuPostRunnable
import com.maverick.base.util.ViewUtils

class GameRoomMenuDialogFragment : BottomSheetDialogFragment() {
    /**
     * The room manager is resolved through this delegate on every access to roomManager, so the
     * room state read by the menu is whatever the delegate yields at that moment.
     */
    private val roomManagerDelegate = RoomManagerDelegate(1)
    val roomManager: RoomManagerImpl by roomManagerDelegate
    /**
     * Main-looper handler whose pending work is cleared in onDismiss, so nothing queued on it
     * outlives the sheet.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onViewCreated; every method reading seat must run after that point, or lateinit
     * access throws.
     */
    lateinit var seat: Seat
    /**
     * Nothing in this class assigns user, yet every block/unblock line reads user.blocked, so it
     * must be set before updateMenuItems reaches one of those lines.
     */
    lateinit var user: User

    companion object {
        val TAG: String by lazy { "GameRoomMenuDialogFragment" }

        /**
         * The Seat is stored as a Parcelable under "arg_seat", and this key must match the one
         * read back in onViewCreated.
         */
        fun newInstance(seat: Seat): GameRoomMenuDialogFragment {
            val fragment = GameRoomMenuDialogFragment()
            fragment.arguments = bundleOf("arg_seat" to seat)
            return fragment
        }
    }

    /**
     * True only for an audience seat that has already asked to speak; with canApplyToSpeak, at
     * most one of the two is true, and both are false for a non-audience seat.
     */
    fun isAudienceSpeakApplied(): Boolean {
        return seat.isAudience && seat.isSpeakApplied
    }

    /**
     * Example: audience seat with isSpeakApplied false gives true here and false in
     * isAudienceSpeakApplied, so the menu offers ask-to-speak rather than promote-with-hand.
     */
    fun canApplyToSpeak(): Boolean {
        return seat.isAudience && !seat.isSpeakApplied
    }

    fun getRoomId() = roomManager.roomId

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The super call of BottomSheetDialogFragment builds a BottomSheetDialog, which makes this
        // cast hold; the show listener receives the fragment itself.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(MenuDialogShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_game_room_menu, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the argument is absent, a default Seat() is used, so later code always has a seat,
        // though possibly one with default fields.
        seat = arguments?.getParcelable<Seat>("arg_seat") ?: Seat()

        lifecycleScope
            .launchWhenStarted {
                // Loads the user for seat.userId; both callbacks get this fragment, which lets
                // them reach the fragment's fields and menu methods.
                UserUpdateRepository.loadUser(
                    "GameRoomMenuDialogFragment", seat.userId,
                    GameRoomMenuDialogFragmentOnViewCreatedClosure1x1(this@GameRoomMenuDialogFragment),
                    GameRoomMenuDialogFragmentOnViewCreatedClosure1x2(this@GameRoomMenuDialogFragment)
                )
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null token removes every pending callback and message on this handler, not only those
        // of one token.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        // When view is null, nothing is posted. Otherwise the runnable runs on a later pass of the
        // main loop, after onStart has returned.
        view?.run {
            post(MenuPostRunnable(this@GameRoomMenuDialogFragment))
        }
    }

    /**
     * Walks adapter, action manager and delegate; any null link yields null, and the invite and
     * promote methods then skip the action but still dismiss.
     */
    fun getActionCallback(): ActionCallback? {
        return roomManager.roomElementsAdapter?.roomViewActionManager?.roomMenuActionDelegate
    }

    // A volume of 0 also mutes the remote audio of this seat.
    internal fun setUserVolume(volume: Int) {
        // The mute flag is set before the volume. Example: volume 0 mutes the stream and sets
        // playback to 0, while volume 50 unmutes it and sets playback to 50.
        roomManager.rtcManager.muteRemoteAudioStream(seat.rtcUid, volume == 0)
        roomManager.rtcManager.adjustUserPlaybackVolume(seat.rtcUid, volume)
    }

    internal fun inviteToSpeak() {
        getActionCallback()?.inviteToSpeak(seat)
        // The state-loss variant lets dismissal proceed even if the fragment state has already
        // been saved.
        dismissAllowingStateLoss()
    }

    internal fun promoteToSpeaker() {
        getActionCallback()?.promoteToSpeaker(seat)
        dismissAllowingStateLoss()
    }

    internal fun showBecomeHostDialog(onConfirm: () -> Unit) {
        // With no context (fragment detached), no dialog appears and onConfirm is never invoked.
        context?.let { context ->
            val dialog = CommonHintDialog(context)
            val content = context.getString(R.string.room_group_owner_make_himself_host)
            val cancel = context.getString(R.string.common_cancel)
            val ok = context.getString(R.string.common_ok)
            // The cancel label goes on the negative button and the ok label on the positive one;
            // only a positive click reaches onConfirm.
            dialog.showDialog(
                content, cancel, ok,
                negativeTextColor = ColorUtils.getColor(context, R.color.dialog_color_white),
                positiveTextColor = ColorUtils.getColor(context, R.color.dialog_color_62FD75)
            ).setOnPositiveClick(GameRoomMenuDialogFragmentShowBecomeHostDialogClosure1x1x1(onConfirm))
        }
    }

    /**
     * Only sets visibility on the views named in the chosen branch; any item not named keeps
     * whatever visibility it already had. Needs the view to exist, since every lookup uses !!.
     */
    fun updateMenuItems() {
        val account = roomManager.mySeat
        // With no seat of its own for the viewer, the method returns before touching any view.
        if (account == null) return
        // Checked before any viewer role, so a seat with isGuestUser set gets this menu whatever
        // the viewer's role is.
        if (seat.isGuestUser) {
            // Viewers who are neither room host, group owner nor group manager get the join label
            // and volume controls but no kick item; elevated viewers get the same view plus kick.
            if (!account.isRoomHost && !account.isGroupOwner(getRoomId()) && !account.isGroupManager(
                    getRoomId()
                )
            ) {
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewFollow)!!, false)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUserInfo2)!!, false)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewViewProfile)!!, false)
                // The handle text is replaced with the join string, and its colour is set only
                // when a context is available.
                view?.findViewById<TextView>(R.id.textHandle)!!.text =
                    getString(R.string.room_calltoinvite_join)
                context?.let {
                    view?.findViewById<TextView>(R.id.textHandle)!!.setTextColor(
                        ContextCompat.getColor(it, R.color.color_FF53D9FF)
                    )
                }
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewDivider)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewVolumeSetting)!!, true)
            } else {
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewFollow)!!, false)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUserInfo2)!!, false)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewViewProfile)!!, false)
                view?.findViewById<TextView>(R.id.textHandle)!!.text =
                    getString(R.string.room_calltoinvite_join)
                context?.let {
                    view?.findViewById<TextView>(R.id.textHandle)!!.setTextColor(
                        ContextCompat.getColor(it, R.color.color_FF53D9FF)
                    )
                }
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewDivider)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewVolumeSetting)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
            }
        } else if (account.isRoomHost) {
            if (account.isGroupOwner(getRoomId())) {
                // Visibility of these four items is decided by SeatViewLookup from the seat and
                // this fragment, not by a fixed flag here.
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDropToAudience)!!, this)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                // Block and unblock are driven by one field: blocked == 1 shows only unblock, and
                // any other value (0, 2, …) shows only block.
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
            } else if (account.isGroupManager(getRoomId())) {
                // Reached only when the viewer is host and manager but not owner.
                updateGroupManagerMenu()
            } else {
                // Reached when the viewer is host but neither group owner nor group manager.
                updateGuestMenu()
            }
        } else if (account.isGroupOwner(getRoomId())) {
            if (seat.isRoomHost) {
                // Drop-to-audience is always shown for a host target here, while volume and
                // divider still go through SeatViewLookup.
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewDropToAudience)!!, true)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
            } else {
                // A non-host target gets promote-to-host and the two speak items in addition to
                // the moderation items.
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDropToAudience)!!, this)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
            }
        } else if (account.isGroupManager(getRoomId())) {
            if (seat.isRoomHost) {
                // The owner test comes before the manager test, so a target holding both roles
                // follows the owner branch.
                if (seat.isGroupOwner(getRoomId())) {
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
                } else if (seat.isGroupManager(getRoomId())) {
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
                } else {
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                    // Only a host target with no group role can be dropped to audience or kicked
                    // by a manager.
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDropToAudience)!!, this)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
                }
            } else {
                if (seat.isGroupOwner(getRoomId())) {
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                    // For an owner target, promote-to-host visibility is left to SeatViewLookup;
                    // for the other two cases it is computed inline below.
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
                } else if (seat.isGroupManager(getRoomId())) {
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                    ViewUtils.setVisible(
                        view?.findViewById<View>(R.id.viewPromoteToHost)!!,
                        seat.isSpeaker && roomManager.findRoomHostSeat()?.isGroupOwner(getRoomId()) != true
                    )
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
                } else {
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                    ViewUtils.setVisible(
                        view?.findViewById<View>(R.id.viewPromoteToHost)!!,
                        seat.isSpeaker && roomManager.findRoomHostSeat()?.isGroupOwner(getRoomId()) != true
                    )
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
                    // Only in this last case does the manager viewer also get drop-to-audience and
                    // kick.
                    SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDropToAudience)!!, this)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                    ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
                }
            }
        } else {
            if (seat.isRoomHost) {
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
            } else {
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
                SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
                ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
            }
        }
    }

    /**
     * Called from updateMenuItems when the viewer is room host and group manager. Owner and
     * manager targets get no drop-to-audience or kick; any other target gets both.
     */
    fun updateGroupManagerMenu() {
        if (seat.isGroupOwner(getRoomId())) {
            // Promote-to-host, volume and divider are decided by SeatViewLookup in every case of
            // this method.
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
        } else if (seat.isGroupManager(getRoomId())) {
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
        } else {
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
            // Drop-to-audience and kick appear only for a target without a group role.
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDropToAudience)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
        }
    }

    /**
     * Called from updateMenuItems when the viewer is room host with no group role; the item sets
     * it shows match those of updateGroupManagerMenu for each kind of target.
     */
    fun updateGuestMenu() {
        if (seat.isGroupOwner(getRoomId())) {
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
        } else if (seat.isGroupManager(getRoomId())) {
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
        } else {
            // Example: an audience target who has asked to speak and holds no group role gets
            // promote-with-hand, kick, report and one of block/unblock, while ask-to-speak stays
            // hidden.
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewPromoteToHost)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewVolumeSetting)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDivider)!!, this)
            SeatViewLookup.applySeatVisibility(seat, view?.findViewById<View>(R.id.viewDropToAudience)!!, this)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewAskToSpeak)!!, canApplyToSpeak())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!, isAudienceSpeakApplied())
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewKick)!!, true)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewReport)!!, true)
            // Same rule as above: exactly one of block and unblock is visible, chosen by whether
            // user.blocked equals 1.
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewBlock)!!, user.blocked != 1)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.viewUnblock)!!, user.blocked == 1)
        }
    }
}
