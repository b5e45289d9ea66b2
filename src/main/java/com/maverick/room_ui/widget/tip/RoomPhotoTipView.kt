/*
 * Shows a tip bubble above an anchor view and hides it again. show() reads the anchor's window
 * position on the anchor's own queue, then posts showRunnable. That runnable reveals the bubble,
 * stores the show time in AppPrefs, places the bubble once it is measured, scales it up and
 * schedules runnable to dismiss it after five seconds. dismiss() scales the bubble down and then
 * hides the whole view. isShowing stays true from showRunnable until that exit animation ends, and
 * show() is ignored during that time.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setPosition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider

class RoomPhotoTipView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet), RoomViewActionProvider {

    private var isShowing = false
    override val dependedView: View
        get() = this

    /**
     * Holds the anchor's window x and y and its width in pixels. setupRoomPhotoTipLocation writes
     * these values and showRunnable reads them.
     */
    private var viewX = 0
    private var viewY = 0
    private var viewWidth = 0


    private val showRunnable = Runnable {
        isShowing = true
        this.setVisible(true)
        AppPrefs.putLong("key_group_photo_show_time", System.currentTimeMillis())
        val viewGroupPhotoTipParent = findViewById<LinearLayout>(R.id.viewGroupPhotoTipParent)
        viewGroupPhotoTipParent.setVisible(true)
        // Posting again waits until the revealed bubble has been laid out, because its width and
        // height feed both the position and the pivot.
        viewGroupPhotoTipParent.post {
            // Lines up the bubble's right edge with the anchor's right edge and sits the bubble
            // 30.dp() above the anchor's top. For an anchor at x 600 with width 80 and a bubble of
            // width 300, x is 600 - 300 + 80 = 380.
            setPosition(
                viewGroupPhotoTipParent,
                viewX - viewGroupPhotoTipParent.width + viewWidth,
                viewY - viewGroupPhotoTipParent.height - 30.dp(),
                0,
                0
            )
            // Sets the pivot at the bottom, 20f.dp() in from the right edge, so the scale-up grows
            // out of the corner nearest the anchor.
            viewGroupPhotoTipParent.pivotX = viewGroupPhotoTipParent.width - 20f.dp()
            viewGroupPhotoTipParent.pivotY = viewGroupPhotoTipParent.height.toFloat()
            viewGroupPhotoTipParent.animate()
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(200).setInterpolator(OvershootInterpolator())
                .withEndAction {
                    viewGroupPhotoTipParent.postDelayed(runnable, 5000)
                }
                .start()
        }
    }

    private val runnable: Runnable = Runnable {
        dismiss()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_photo_tip, this, true)
    }

    fun dismiss() {
        removeCallbacks(runnable)
        findViewById<LinearLayout>(R.id.viewGroupPhotoTipParent).animate()
            .scaleX(0F)
            .scaleY(0F)
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                isShowing = false
                this.setVisible(false)
            }
            .start()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(runnable)
        removeCallbacks(showRunnable)
    }

    fun show(locationAtView: View) {
        if (isShowing) {
            return
        }
        setupRoomPhotoTipLocation(locationAtView)
        // Queued after the location read posted by setupRoomPhotoTipLocation, so viewX and viewY
        // are normally filled before showRunnable uses them.
        postDelayed(showRunnable, 0)
    }

    private fun setupRoomPhotoTipLocation(viewRoomPhoto: View) {
        viewRoomPhoto.post {
            val location = IntArray(2)
            viewRoomPhoto.getLocationInWindow(location)
            viewX = location[0]
            viewY = location[1]
            viewWidth = viewRoomPhoto.width
            LogUtil.debug(" initRoomPhotoTipLocation=>   x=" + viewX + "---y=" + viewY + "  viewRoomPhoto.height= width=" + location[0] + ' ')
        }
    }
}
