/*
 * Inflates the footer's media buttons as a centered horizontal row, and on each update() call
 * shows or hides the YouTube, music and screen-share buttons according to the room's game type.
 * roomManager is lateinit and must be set before update() runs, because every branch reads it. The
 * screen-share delegate is built lazily and keeps the roomManager that was set at that moment.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.login.FlagUtils
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room_ui.delegate.RoomViewCallback
import com.maverick.room_ui.delegate.ScreenShareButtonsVisibilityDelegate
import kotlinx.android.synthetic.main.room_footer_media_view.view.*

class RoomFooterMediaCtrlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    lateinit var roomManager: RoomManagerImpl

    init {
        LayoutInflater.from(context).inflate(R.layout.room_footer_media_view, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
    }

    // Built by the first update branch that uses it, so reassigning roomManager afterwards does
    // not reach this delegate.
    private val screenShareButtonsVisibility: RoomViewCallback by lazy {
        ScreenShareButtonsVisibilityDelegate(
            roomManager
        )
    }

    private fun updateViewsForAmongUs() {
        viewYouTube.setVisible(false)
        viewMusic.setVisible(false)
        screenShareButtonsVisibility.onViewBound(viewScreenShare)
    }

    private fun updateViewsForJustChilling() {
        viewYouTube.setVisible(false)
        viewMusic.setVisible(true)
        // In Just Chilling, YouTube starts hidden and appears only when the YouTube flag is on,
        // while music is always shown.
        if (FlagUtils.isYoutubeOpen()) {
            if (roomManager.isRoomHostSelf) {
                viewYouTube.setVisible(true)
            } else {
                viewYouTube.setVisible(true)
            }
        }
        screenShareButtonsVisibility.onViewBound(viewScreenShare)
    }

    private fun updateViewsForRoblox() {
        viewYouTube.setVisible(false)
        viewMusic.setVisible(false)
        screenShareButtonsVisibility.onViewBound(viewScreenShare)
    }

    fun update() {
        // 1: Among Us, 2: Roblox, 3: Just Chilling
        when (roomManager.gameType) {
            1 -> updateViewsForAmongUs()
            2 -> updateViewsForRoblox()
            // Any other game type matches no branch and leaves the buttons as they were.
            3 -> updateViewsForJustChilling()
        }
    }
}
