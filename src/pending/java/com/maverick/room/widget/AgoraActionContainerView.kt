/*
 * Shows the current user's room controls by switching between mic on/off, apply-to-speak,
 * pending-approval and reconnecting views according to role, connection state and the shared
 * ApplyToSpeakCountDown object. bindTo wires the click handlers and registers this view as that
 * object's onStop handler. The attach and detach hooks keep that registration in step with the
 * view's lifetime. Every update path ends in updateConnectionState, so a reconnecting state hides
 * the controls that were just set. A non-null ApplyToSpeakCountDown.disposable counts as a pending
 * speak request throughout.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.roomitem.VolumeInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.room.fragment.ReconnectChannelDialogFragment
import config.RoomConfig
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import roomview.RoomViewHost
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.layout_agora_action_container.view.*
import speak.ApplyToSpeakCountDown
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.setCornerRadius
import java.util.concurrent.TimeUnit

class AgoraActionContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RoomViewHost {

    override val dependedView: View
        get() = this

    /**
     * Set only by bindTo, so onAttachedToWindow re-registers the handler after a detach but never
     * before the view has been bound.
     */
    private var countDownStopBound = false

    /**
     * Kept as a single lambda instance so onDetachedFromWindow can check by identity (===) whether
     * this view still owns the shared onStop slot.
     */
    private val countDownStopHandler: () -> Unit = {
        stopApplyToSpeakCountDown()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (countDownStopBound) {
            ApplyToSpeakCountDown.onStop = countDownStopHandler
        }
    }

    override fun onDetachedFromWindow() {
        // If another handler has been registered since this view's, it is left untouched.
        if (ApplyToSpeakCountDown.onStop === countDownStopHandler) {
            // Still cleared without a view, as updateApplyToSpeakState reads a non-null
            // disposable as a pending request.
            ApplyToSpeakCountDown.onStop = {
                ApplyToSpeakCountDown.disposable?.dispose()
                ApplyToSpeakCountDown.disposable = null
            }
        }
        super.onDetachedFromWindow()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_agora_action_container, this, true)

        imageMicOn.setCornerRadius(dpToPx(22))
        imageMicOff.setCornerRadius(dpToPx(22))
        imageApplyToSpeak.setCornerRadius(dpToPx(22))
        imagePendingApproval.setCornerRadius(dpToPx(22))
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        countDownStopBound = true
        ApplyToSpeakCountDown.onStop = countDownStopHandler

        imageMicOn.singleClick {
            roomViewActionManager.setRoomMuted(true)
        }
        imageMicOff.singleClick {
            roomViewActionManager.setRoomMuted(false)
        }
        imageApplyToSpeak.singleClick {
            val manager = roomViewActionManager
            // Both flags fall back to false when there is no current seat, and either one being
            // true is passed to requestToSpeak.
            val isOwner = manager.roomManager.currentSeat?.isGroupOwner(manager.roomManager.groupId) ?: false
            val isManager = manager.roomManager.currentSeat?.isGroupManager(manager.roomManager.groupId) ?: false
            manager.applyToSpeakHelper.requestToSpeak(isOwner || isManager)
        }

        imagePendingApproval.singleClick {
            // Pending approval has no click action
        }

        viewReconnecting.singleClick {
            ReconnectChannelDialogFragment().show(roomViewActionManager.fragmentManager, ReconnectChannelDialogFragment.TAG)
        }
    }

    private fun updateConnectionState() {

        // While the smart connector is connecting, all visibility stays as it was last set.
        if (roomViewActionManager.rtcSmartConnector.isConnecting){
            return
        }

        // 3 is the connected state; 1, 2, 4 and 5 show the reconnecting view
        when (roomManager.connectionState) {
            1, 2, 4, 5 -> {
                viewReconnecting.setVisible(true)
                viewMicOn.setVisible(false)
                viewMicOff.setVisible(false)
                viewApplyToSpeak.setVisible(false)
                viewPendingApproval.setVisible(false)
                viewApplyToSpeakCountDown.setVisible(false)
            }

            3 -> {
                viewReconnecting.setVisible(false)
            }

            else -> {

            }
        }
    }

    fun startApplyToSpeakCountDown() {
        // This emits the values 1 to 15, the first at once and the rest one second apart on the
        // main thread, so it completes after about 14 seconds. The callbacks are empty, so the
        // subscription serves only as the pending-request marker.
        ApplyToSpeakCountDown.disposable = Observable.intervalRange(
            1,
            15,
            0,
            1,
            TimeUnit.SECONDS,
            AndroidSchedulers.mainThread()
        )
            .doOnNext {
            }
            .doOnComplete {
            }
            .subscribe()

        // Refreshes right away so the pending-approval view replaces the apply button.
        updateApplyToSpeakState()
    }

    fun stopApplyToSpeakCountDown() {
        ApplyToSpeakCountDown.disposable?.dispose()
        ApplyToSpeakCountDown.disposable = null

        // Once the disposable is null, the audience branch falls back to the RoomConfig check.
        updateApplyToSpeakState()
    }

    private fun updateApplyToSpeakState() {
        // 1: broadcaster, 2: audience
        when (roomManager.userRole) {
            1 -> {
                viewApplyToSpeak.setVisible(false)
                viewPendingApproval.setVisible(false)
                viewApplyToSpeakCountDown.setVisible(false)
            }

            2 -> {

                // An audience member with a live disposable always sees pending approval, whatever
                // the room type.
                if (ApplyToSpeakCountDown.disposable != null) {
                    viewApplyToSpeak.setVisible(false)
                    viewPendingApproval.setVisible(true)
                    viewApplyToSpeakCountDown.setVisible(false)
                }else {
                    // When isApplyToSpeakAllowed returns true, the apply button is hidden and the
                    // pending view is shown, and the reverse when it returns false.
                    val permissionPass = RoomConfig.isApplyToSpeakAllowed(roomManager.roomType)
                    viewApplyToSpeak.setVisible(!permissionPass)
                    viewPendingApproval.setVisible(permissionPass)
                    viewApplyToSpeakCountDown.setVisible(false)
                }

            }

            else -> {

            }
        }

        updateConnectionState()
    }

    /**
     * Each of the two calls ends in updateConnectionState, so that check runs twice per update.
     */
    fun update() {
        updateApplyToSpeakState()
        updateMutedState()
    }

    fun updateMutedState() {
        // 1: broadcaster, 2: audience
        when (roomManager.userRole) {
            1 -> {
                // A missing current user is looked up as seat id -1L.
                val isMuted = roomManager.isSeatMuted(UserManager.currentUser?.autoIncrement ?: -1L)
                if (isMuted) {
                    viewMicOn.setVisible(false)
                    viewMicOff.setVisible(true)
                } else {
                    viewMicOn.setVisible(true)
                    viewMicOff.setVisible(false)
                }
            }

            2 -> {
                viewMicOn.setVisible(false)
                viewMicOff.setVisible(false)
            }

            else -> {

            }
        }

        updateConnectionState()
    }

    fun updateVolume(audioInfoArray: ArrayList<VolumeInfo>) {
        // Only the entry whose uid matches the current user's autoIncrement moves the meter. With
        // no match, the meter keeps its last volume.
        audioInfoArray.find { it.uid == (UserManager.currentUser?.autoIncrement ?: -1L) }?.let {
            viewMicVolume.updateVolume(it.volume)
        }
    }
}
