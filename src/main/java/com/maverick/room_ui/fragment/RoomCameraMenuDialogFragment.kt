/*
 * Offers a bottom-sheet menu to flip the camera, or turn video on or off, for one seat read from
 * the fragment arguments. Which rows appear depends on whether the local user is in a video chat.
 * Every action goes through the seat video controller looked up from the room manager, and then
 * the sheet closes. A heartbeat subscription closes the sheet whenever a count divisible by 1000
 * arrives. onStart, onCreateDialog and onActivityCreated adjust the sheet's window so it sits at
 * the bottom, fully expanded, with a transparent backdrop.
 */
package com.maverick.room_ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.delegate.SeatVideoController
import io.reactivex.android.schedulers.AndroidSchedulers

class RoomCameraMenuDialogFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG: String by lazy {
            javaClass.canonicalName
        }
    }

    private val roomManagerDelegate = RoomManagerDelegate()

    private val roomManager by roomManagerDelegate

    /**
     * Resolved again on every access through the room manager's current elements action. If any
     * link in that chain is missing, this yields null, and each call below then does nothing.
     */
    internal val roomDelegate: SeatVideoController?
        get() {
            return roomManager.currentElementsAction?.getRoomViewActionManager()?.seatDelegate
        }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onViewCreated from the arg_seat argument, or a default Seat when that argument
     * is absent. The click handlers read it, so it is set before any tap.
     */
    internal lateinit var seat: Seat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room_camera_menu, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // After the super call, the content view's parent gets a transparent background so the
        // layout's own shape shows.
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops any callbacks still queued on the main-thread handler so none of them run after
        // the sheet is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        // Posted so it runs after layout, when view.height is measured. A hidden sheet then gets
        // that height as its peek height: for example, a 480 px menu peeks at 480 px.
        view?.post {
            dialog?.apply {
                val bottomSheetDialog = this as? BottomSheetDialog
                val bottomSheetBehavior = bottomSheetDialog?.behavior
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.peekHeight = view?.height ?: 0
                }
            }

            dialog?.findViewById<View>(com.maverick.lobby.R.id.container)?.background =
                null

            // Only when the window is not already of wrap-content height is it resized to full
            // width and content height, pinned to the bottom, and its sheet forced to expanded.
            // The design_bottom_sheet view must exist at this point.
            if (dialog?.window?.attributes?.height != WindowManager.LayoutParams.WRAP_CONTENT) {
                dialog?.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                dialog?.window?.setGravity(Gravity.BOTTOM)
                dialog?.apply {
                    if (this is BottomSheetDialog) {
                        val bottomSheet = findViewById<View>(com.maverick.lobby.R.id.design_bottom_sheet)
                        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // When the dialog is shown, a window that is not of wrap-content height gets its
        // touch_outside view cleared of background, and a tap there dismisses the sheet, allowing
        // state loss.
        dialog.setOnShowListener {
            if ((it as Dialog).window?.attributes?.height != WindowManager.LayoutParams.WRAP_CONTENT) {
                it.findViewById<View>(com.maverick.lobby.R.id.touch_outside)?.apply {
                    this.background = null
                    setOnClickListener {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        seat = arguments?.getParcelable<Seat>("arg_seat") ?: Seat()
        // In a video chat, the flip row shows only for the local user's own seat when held by a
        // non-robot user, and only turn-off is offered. Otherwise only turn-on shows.
        if (roomDelegate?.isLocalUserInVideoChat() == true) {
            getView()?.findViewById<View>(R.id.viewCameraFlip)?.setVisible(seat.isMySeat() && !seat.user.isRobotUser())
            getView()?.findViewById<View>(R.id.viewCameraTurnOn)?.setVisible(false)
            getView()?.findViewById<View>(R.id.viewCameraTurnOff)?.setVisible(true)
        } else {
            getView()?.findViewById<View>(R.id.viewCameraFlip)?.setVisible(false)
            getView()?.findViewById<View>(R.id.viewCameraTurnOn)?.setVisible(true)
            getView()?.findViewById<View>(R.id.viewCameraTurnOff)?.setVisible(false)
        }

        // Counts divisible by 1000 close the sheet, including 0: 2000 dismisses it, 2500 does not.
        // The subscription is tied to this fragment through bindToLifecycle.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .filter {
                (it.count % 1000)==0
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                dismissAllowingStateLoss()
            }.bindToLifecycle(this)

        view.findViewById<View>(R.id.viewCameraFlip).onClick {
            roomDelegate?.flipCamera()
        }

        view.findViewById<View>(R.id.viewCameraTurnOn).onClick {
            // Own seat: the room turns the local camera on (asking for the permission first);
            // another user's seat: that user's video is shown here.
            if (seat.isMySeat()) {
                roomDelegate?.startVideoChat(publicVideo = true, needToBroadcastStartVideoStatus = true, needToCaptureLocalVideo = true)
            } else {
                roomDelegate?.startUserVideo(seat.user, publicVideo = true, needSendBroadcastMessage = false)
            }
            // Each row issues its request once and then closes the sheet, allowing state loss.
            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.viewCameraTurnOff).onClick {
            // Own seat: the local video chat stops; another user's seat: that user's video is no
            // longer shown here.
            if (seat.isMySeat()) {
                roomDelegate?.broadcastMyVideoSeatInfoChanged(videoState = false, needToCloseMyVideo = true)
            } else {
                roomDelegate?.stopUserVideo(seat.user, lastConfirmed = true, broadcast = true)
            }
            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.viewCancel).onClick {
            dismissAllowingStateLoss()
        }
    }

}
