/*
 * Shows a short-lived media control panel as a top-anchored dialog, offering YouTube search,
 * screen sharing and music search for the current room. onCreateView inflates the control view,
 * hands it the room manager, sizes and places the window, and wires the three entries. Each entry
 * dismisses the panel and then forwards the action to the room's view manager. onViewCreated
 * schedules an automatic dismissal that onDismiss cancels, and onStart turns off visible dimming
 * and lets an outside touch close the panel.
 */
package com.maverick.room_ui.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.maverick.base.component.RxFragment
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.widget.RoomFooterMediaCtrlView

class MediaCtrlPanelDialogFragment : RxFragment() {
    private val roomManagerDelegate = RoomManagerDelegate()
    private val roomManager by roomManagerDelegate

    companion object {
        val TAG by lazy {
            this::class.java.canonicalName
        }
    }

    /**
     * Returns the room's view manager, which receives each media action. It may be null, so
     * callers use safe calls.
     */
    internal fun getRoomSession(): RoomUiDelegate? {
        return roomManager.roomViewManager
    }

    private var mediaCtrlView: RoomFooterMediaCtrlView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_media_ctrl_panel, container, false)
        mediaCtrlView = root.findViewById(R.id.viewMediaCtrl)
        // The control view gets the room manager here, before update() runs at the end of this
        // method.
        mediaCtrlView?.roomManager = roomManager
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The window fills the screen width, is 108dp tall and hangs from the top edge, pushed
        // 52dp down. The edited attributes are written back so that the window applies them.
        dialog?.window?.attributes?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = 108.dp
            gravity = Gravity.TOP
            y = 52.dp
            dialog?.window?.attributes = this
        }
        mediaCtrlView?.run {
            findViewById<LinearLayout>(R.id.viewYouTube)
                ?.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View?) {
                        // The session is read before the panel is dismissed; the YouTube search
                        // opens in the room.
                        val roomSession = this@MediaCtrlPanelDialogFragment.getRoomSession()
                        this@MediaCtrlPanelDialogFragment.dismissAllowingStateLoss()
                        roomSession?.onYouTubeSearchClick()

                    }
                })
            findViewById<LinearLayout>(R.id.viewScreenShare).setOnClickListener(object :
                DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    val roomSession = this@MediaCtrlPanelDialogFragment.getRoomSession()
                    this@MediaCtrlPanelDialogFragment.dismissAllowingStateLoss()
                    // The room asks for the screen capture permission itself before sharing.
                    roomSession?.onStartScreenShareClick()
                }
            })
            findViewById<LinearLayout>(R.id.viewMusic).setOnClickListener(object :
                DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    val roomSession = this@MediaCtrlPanelDialogFragment.getRoomSession()
                    this@MediaCtrlPanelDialogFragment.dismissAllowingStateLoss()
                    // The music search opens in the room's fragment container.
                    roomSession?.onSoundCloudSearchClick(SoundCloudSearchClickEvent())
                }
            })
        }
        mediaCtrlView?.update()
        return root
    }

    /**
     * The runnable is kept as a single instance so that the one posted in onViewCreated can be
     * removed in onDismiss.
     */
    private val dismissRunnable = Runnable {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removing the pending runnable stops the timed dismissal from firing after the panel has
        // already closed through a tap or an outside touch.
        view?.removeCallbacks(dismissRunnable)
    }
    override fun onStart() {
        super.onStart()
        dialog?.window!!.apply {
            val params = attributes
            // FLAG_DIM_BEHIND is set, but with a dim amount of 0 the content behind the panel is
            // not darkened.
            params.dimAmount = 0.0f
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close the panel automatically after two seconds
        view.postDelayed(dismissRunnable, 2000)
    }

}
