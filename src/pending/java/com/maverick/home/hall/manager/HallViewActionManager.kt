/*
 * Drives the lobby hall's user actions: calling, inviting, poking, creating or entering rooms,
 * removing list items and sliding the notification banner. Each lateinit collaborator (view
 * models, fragment, context, dialog, list, handler) must be assigned before any method reads it,
 * or Kotlin throws UninitializedPropertyAccessException. Room work is handed to RoomModule's
 * service or to closure objects launched on the fragment's lifecycle scope. Results come back as
 * RxBus events and through the one shared loadingDialog, which request paths show and result or
 * room-entry paths dismiss.
 */
package com.maverick.home.hall.manager

import analytics.EventTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.viewmodel.HallViewModel
import com.maverick.lobby.R
import com.maverick.common.explore.data.SuggestFriendsActions
import vibration.VibrationHelper
import com.maverick.home.extentions.RecordTimestamps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.maverick.base.util.Logger
import mapper.BadgeMapper
import app.lobby.event.EnterRoomEvent
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.base.util.isVisible
import com.maverick.base.kotlin_ext.visible

/**
 * Observes a lifecycle but overrides none of the DefaultLifecycleObserver callbacks, so
 * registering it adds no behaviour by itself.
 */
class HallViewActionManager : DefaultLifecycleObserver {
    lateinit var hallViewModel: HallViewModel
    lateinit var pokeViewModel: PokeViewModel
    var rootView: View? = null
    lateinit var fragment: Fragment
    lateinit var context: Context
    lateinit var loadingDialog: LobbyProgressDialog
    lateinit var recyclerViewLobby: RecyclerView
    lateinit var helper: SuggestFriendsActions
    /**
     * onGameRoomRequest posts message 3 to this handler with a 20 000 ms delay once a room request
     * has been sent.
     */
    lateinit var uiHandler: Handler
    /**
     * Reads the fragment on every access, so each launch below is tied to the fragment's lifecycle
     * and is cancelled when that lifecycle is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope
        get() {
            return fragment.lifecycleScope
        }

    fun handleTopSlideView(
        show: Boolean
    ) {
        // Dismissed first, so even the early return below clears any loading dialog.
        loadingDialog.dismiss()
        Logger.debug(TAG, "handleTopSlideView()---   showing = $show")
        // The !! throws NullPointerException if rootView is null or the layout has no
        // noNotifiedFl.
        val noNotifiedFl = rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)!!
        // Captured before any animation starts, so both paths measure from the offset the banner
        // has now.
        val y = noNotifiedFl.translationY
        // Slides the banner in from one full height above its resting offset. It is only made
        // visible when asked to show and currently hidden; a show request while already visible
        // does nothing, and a hide request takes the hide path below.
        if (show && noNotifiedFl.isVisible()) return
        val objectAnimator = if (show && !rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)!!
                .isVisible()
        ) {
            rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)!!.visible(true)
            ObjectAnimator.ofFloat(
                rootView?.findViewById<View>(R.id.noNotifiedFl),
                "translationY",
                -rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)!!.height.toFloat(),
                y - 10
            )
        } else {
            // Hide animates from the starting offset up to minus the height, then hides the view
            // and puts it back at its resting offset (10 below where a show left it) once the
            // animation ends, so the banner stays on screen while it moves and does not creep up.
            val restY = if (noNotifiedFl.isVisible()) y + 10 else y
            val objectAnimator = ObjectAnimator.ofFloat(
                rootView?.findViewById<View>(R.id.noNotifiedFl),
                "translationY",
                y, -rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)!!.height.toFloat()
            )
            objectAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)?.visible(false)
                    rootView?.findViewById<FrameLayout>(R.id.noNotifiedFl)?.translationY = restY
                }
            })
            objectAnimator
        }
        // Both the show and the hide animation run for 300 ms.
        objectAnimator.duration = 300L
        objectAnimator.start()
    }

    @Suppress("unused")
    fun dismissLoadingDialog(throwable: Throwable? = null, roomLockType: Int = 0) {
        loadingDialog.dismiss()
    }

    internal fun openGameAndInvite(
        callUserId: String
    ) {
        Logger.debug(TAG, "openGameAndInvite()---  ")
        // Already in a room: invite straight away. Otherwise create a room with lock type 2 first;
        // the failure closure gets the same 2, and success carries callUserId so the invite
        // follows creation.
        if (RoomModule.getService().isInActiveRoom()) {
            lifecycleScope.launch(block = HallViewActionManagerOpenGameAndInviteClosure(callUserId))
        } else {
            RoomModule.getService().createRoomWithRejoinCheck(
                context,
                lifecycleScope,
                CreateRoomConfig.Builder().apply { roomLockType(2) }.build(),
                requiresLogin = HallViewActionManagerOpenGameAndInviteClosure2(this),
                shouldRejoinRoom = HallViewActionManagerOpenGameAndInviteClosure3(this),
                success = HallViewActionManagerOpenGameAndInviteClosure4(this, callUserId),
                failure = HallViewActionManagerOpenGameAndInviteClosure5(this, 2)
            )
        }
    }

    fun callUserOutLobby(user: LobbyProto.UserPB) {
        // The call closure runs on Dispatchers.IO rather than the main thread.
        lifecycleScope.launch(Dispatchers.IO, block = HallViewActionManagerCallUserOutLobbyClosure(user))
    }

    /**
     * Three outcomes. In a room as audience: a confirm dialog, then a mini room with the current
     * room id and isAudience true. In a room otherwise: vibrate, then a SIP call or an in-room
     * invite. Not in a room: vibrate and create a mini room with an empty id and isAudience false.
     */
    fun onCallMoreUser(userPB: LobbyProto.UserPB, isSipCall: Boolean) {
        if (RoomModule.getService().isInActiveRoom()) {
            if (RoomModule.getService().isMyRoleAudience()) {
                CommonHintDialog(context).showDialog(
                    context.getString(R.string.call_to_invite_create_room_alert),
                    context.getString(R.string.common_no),
                    context.getString(R.string.call_to_invite_create_room_cap),
                    negativeTextColor = ContextCompat.getColor(
                        context,
                        R.color.colorBlue
                    ),
                    positiveTextColor = ContextCompat.getColor(context, R.color.colorBlue)
                ).setOnPositiveClick {
                    createMiniRoom(userPB, RoomModule.getService().getCurrentRoomId(), true, isSipCall)
                }
            } else {
                VibrationHelper.vibrate()
                if (isSipCall) {
                    callUserOutLobby(userPB)
                } else {
                    inviteCallUser(userPB)
                }
            }
        } else {
            VibrationHelper.vibrate()
            createMiniRoom(userPB, "", false, isSipCall)
        }
    }

    fun createMiniRoom(
        pb: LobbyProto.UserPB,
        currentRoomID: String,
        isAudience: Boolean,
        isSipCall: Boolean
    ) {
        // Posted before the coroutine starts, so listeners learn of the entry even if room
        // creation later fails. The source label depends only on isSipCall.
        RxBus.getDefault().subject.onNext(
            EnterRoomEvent(
                isAudience,
                if (isSipCall) "StartOwnRoom_CallToInvite" else "StartOwnRoom_CallOfflineFriend"
            )
        )

        lifecycleScope.launch(block = HallViewActionManagerCreateMiniRoomClosure(currentRoomID, isSipCall, this, pb))
    }

    fun onGameRoomRequest(userId: String) {
        Logger.debug(TAG, "gameRoomRequest: userId = $userId")
        // roomRequestSent shows the dialog, schedules the 20 s timeout message and flags a home
        // join request. Success and failure both just hide the dialog, and openGame hands over to
        // openGameAndInvite for the same user.
        hallViewModel.gameRoomRequest(
            context,
            userId,
            roomRequestSent = {
                showLoadingDialog()
                uiHandler.sendEmptyMessageDelayed(
                    3,
                    20000.toLong()
                )
                RoomModule.getService().setHomeJoinRoomRequest(true)
            },
            openGame = { openGameAndInvite(userId) },
            success = { hideLoadingDialog() },
            failure = { hideLoadingDialog() }
        )
    }

    fun hideLoadingDialog() {
        loadingDialog.dismiss()
    }

    /**
     * Only shows the loading dialog; the room flow that follows is expected to dismiss it.
     */
    fun onCreateRoomWithRejoinConfirmed() {
        showLoadingDialog()
    }

    fun onWhenNotInAnyRoom() {
        showLoadingDialog()
    }

    /**
     * Opens the room just created or joined; when a user id is given, that user is then poked
     * into the room.
     */
    fun launchGameRoom(room: LobbyProto.RoomPB, userIdWillInvited: String? = null) {
        enterGameRoom(room)
        // The poke uses the new room's roomId; with no id given, only the room is opened.
        if (userIdWillInvited != null) {
            pokeViewModel.pokeUser(userIdWillInvited, room.roomId)
        }
    }

    fun inviteCallUser(
        userPB: LobbyProto.UserPB,
        uid: String = userPB.uid
    ) {
        // uid defaults to userPB.uid, but callers may pass a different id alongside the same user
        // record.
        lifecycleScope.launch(block = HallViewActionManagerInviteCallUserClosure(uid, userPB, this))
    }

    fun enterGameRoom(roomPB: LobbyProto.RoomPB, source: String = "", launchRoom: Boolean = true) {
        // With launchRoom false, the method only dismisses the loading dialog.
        hideLoadingDialog()
        if (launchRoom) {
            RoomUIModule.getService().launchRoom(
                context,
                roomPB,
                fromInvite = false
            )
        }
    }

    fun onPokeUser(userIdWillInvited: String) {
        Logger.debug(TAG, "inviteUser: userIdWillInvited = $userIdWillInvited")
        EventTracker.trackUserAction(userIdWillInvited, "Invite")
        // Shared map from user id to the time of that user's last invite.
        val map = RecordTimestamps.timestamps
        val currentTimeMillis = System.currentTimeMillis()
        val lastMillis = map[userIdWillInvited]
        // The same user can be invited again only after 30 seconds
        val z = lastMillis == null || currentTimeMillis - lastMillis > 30000
        if (z) {
            // Stored before the poke is sent, so a poke that fails still starts the 30 s window.
            // For example, with a last invite at 1 000 ms, a retry at 31 000 ms is blocked (the
            // difference is 30 000, not more) and one at 31 001 ms goes through.
            map[userIdWillInvited] = System.currentTimeMillis()
        }
        if (z) {
            // currentRoom may be null, in which case a null room id is passed. The callback posts
            // UnableCallNotifyEvent only when the response carries a user, and asks for
            // notifications only while the fragment is still attached to an activity.
            pokeViewModel.pokeUser(
                userIdWillInvited,
                RoomModule.getService().currentRoom?.roomId, {
                    if (it.user != null) {
                        RxBus.getDefault().subject.onNext(UnableCallNotifyEvent(BadgeMapper.toUser(it.user)))
                    }
                    val activity = fragment.activity
                    if (activity != null) {
                        pokeViewModel.turnOnNotificationIfDisabled(activity)
                    }
                }
            )
        }
    }

    fun removeBean(bean: BaseBean) {
        // Matches on vhType alone, so it removes the first item of that view type, whichever
        // instance it is, and at most one per call.
        val index = hallViewModel.listOfData.indexOfFirst { it.vhType == bean.vhType }
        if (index >= 0) {
            hallViewModel.listOfData.removeAt(index)
            val adapter = recyclerViewLobby.adapter
            if (adapter != null) {
                // Notified with the same index so adapter positions stay aligned with listOfData;
                // with no adapter set, the list still shrinks.
                adapter.notifyItemRemoved(index)
            }
        }
    }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    companion object {
        /**
         * Computed once on first use from the companion class's canonical name, which ends in
         * ".Companion".
         */
        internal val TAG: String by lazy { Companion::class.java.canonicalName }
    }
}
