/*
 * Shows a prompt for connecting a SoundCloud account: inflates its layout, gives both buttons a
 * 16dp ripple background and turns taps into the confirm and cancel callbacks. Each button's
 * listener passes a tap on only when more than 500 ms have passed since that button's last
 * accepted tap, or when the button is Checkable. updateSoundCloudUserInfo fills in the avatar,
 * name and intro from a UserEntity.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.thirdparty.soundcloud.model.UserEntity
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R

import kotlinx.android.synthetic.main.view_sound_cloud_connect.view.*

class SoundCloudConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Both callbacks start as no-ops, so a tap before the host assigns them is accepted but does
    // nothing.
    var onSoundCloudConnectConfirm: () -> Unit = {}
    var onSoundCloudConnectCancel: () -> Unit = {}

    init {
        // Inflating with attachToRoot true must run first, because the synthetic button and image
        // references below resolve to children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_sound_cloud_connect, this, true)
        RippleUtil.applyRippleBackground(buttonSoundCloudConfirm, dp(16).toFloat())
        RippleUtil.applyRippleBackground(buttonSoundCloudCancel, dp(16).toFloat())
        buttonSoundCloudConfirm.run {
            // Repeated taps within 500 ms are ignored
            setOnClickListener { view ->
                ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // Inside run, this is the button. Checkable buttons skip the time check. Example:
                // an accepted tap at 1000 ms; a tap at 1300 gives 300 and is dropped; a tap at
                // 1600 gives 600 and fires.
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    // The time is saved only for accepted taps, so dropped taps never extend the
                    // window.
                    saveClickTime(uptimeMillis)
                    onSoundCloudConnectConfirm()
                }
            }
        }
        buttonSoundCloudCancel.run {
            // Repeated taps within 500 ms are ignored
            setOnClickListener { view ->
                ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    saveClickTime(uptimeMillis)
                    onSoundCloudConnectCancel()
                }
            }
        }
    }

    fun updateSoundCloudUserInfo(entity: UserEntity) {
        (Glide.with(this) as GlideRequests).load(entity.avatar_url)
            .placeholder(R.drawable.default_user_avatar)
            .into(imageUserPhoto)
        textUserName.text = entity.username
        // For a blank description the old intro text stays, and the line below hides the view.
        if (!entity.description.isNullOrBlank()) {
            texIntro.text = entity.description
        }
        texIntro.setVisible(!entity.description.isNullOrBlank())
    }
}
