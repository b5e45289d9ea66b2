/*
 * Shows who is taking a group photo: a host name line plus an avatar, or an auto-photo message
 * with the avatar hidden. Each show makes the container visible and restarts a 10 second timer
 * that hides only the viewGroupPhotoHostInfo row. dismissTakingPhotoTip hides the whole container
 * but leaves that timer pending.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class RoomPhotoTakingTipView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_photo_taking_tip, this, true)
    }

    // Hides only the inner info row, so the container stays visible and a later show must make the
    // row visible again.
    private val tipOverlayGoneRunnable = Runnable {
        findViewById<LinearLayout>(R.id.viewGroupPhotoHostInfo)?.setVisible(false)
    }

    private fun setViewGroupPhotoHostInfoVisible() {
        // The old runnable is removed before posting so that repeated shows each give a full
        // 10,000 ms, not the remainder of an earlier timer.
        removeCallbacks(tipOverlayGoneRunnable)
        postDelayed(tipOverlayGoneRunnable, 1000L * 10)
        findViewById<LinearLayout>(R.id.viewGroupPhotoHostInfo)?.setVisible(true)
    }

    fun dismissTakingPhotoTip() {
        setVisible(false)
    }

    fun showTakingPhotoTip(
        fromNickname: String,
        profilePhoto: String,
        isAutoGroupPhoto: Boolean
    ) {
        // The auto group photo path uses a fixed message and hides the avatar. The else path
        // formats the text with fromNickname and loads profilePhoto, so profilePhoto is ignored
        // when isAutoGroupPhoto is true.
        if (isAutoGroupPhoto) {
            findViewById<TextView>(R.id.textGroupPhotoHostName)?.text =
                context.resources.getFormattedString(R.string.popup_party_1min_auto_group_photo_bubble)
            setViewGroupPhotoHostInfoVisible()

            findViewById<CircleImageView>(R.id.imageGroupPhotoHostAvatar)?.apply {
                setVisible(false)
            }
            setVisible(true)
        } else {
            findViewById<TextView>(R.id.textGroupPhotoHostName)?.text =
                context.resources.getFormattedString(R.string.floating_taking_group_photo, fromNickname)
            setViewGroupPhotoHostInfoVisible()

            // The safe calls mean that if GlideUtils returns null at any step, no image is loaded
            // and the avatar keeps whatever it showed before.
            GlideUtils.with(context).load(profilePhoto)
                ?.placeholder(R.drawable.ic_avater_white10_loading)
                ?.into(findViewById<CircleImageView>(R.id.imageGroupPhotoHostAvatar))

            findViewById<CircleImageView>(R.id.imageGroupPhotoHostAvatar)?.apply {
                setVisible(true)
            }
            setVisible(true)
        }
    }
}
