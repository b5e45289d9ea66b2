package com.maverick.common.room.suggest

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick
import android.text.TextUtils
import app.mapper.TrackMapper
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AccountManager

/**
 * Adds the suggested track to the room's up-next list under the suggesting user (the
 * current user when none is known), reports the add and closes the sheet. Taps within minIntervalMs of the last accepted one on target are dropped, unless
 * target is Checkable.
 */
class UserLogHelper(
    val logBeforeClick: Boolean,
    val target: View,
    val minIntervalMs: Long,
    val logAfterClick: Boolean,
    val fragment: SuggestSoundCloudDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHaptic()
        }
        val nowMs = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.getClickInterval(target, nowMs)
        if (delta > minIntervalMs || target is Checkable) {
            recordClick(target, nowMs)
            if (logAfterClick) {
                performHaptic()
            }
            fragment.trackEntity?.let { track ->
                val owner = fragment.user?.takeIf { user -> !TextUtils.isEmpty(user.nickname) }
                    ?: AccountManager.currentUser()
                fragment.playlistEntity?.let { playlist -> track.playlistEntity = playlist }
                val mediaItem = TrackMapper.buildTrackMediaItem(track, true, owner)
                // The result is not awaited; the sheet closes and the add is reported right away.
                fragment.addToMediaList(mediaItem, SuggestSoundCloudDialogFragmentAddToUpNextClickedClosure, {})
                RoomAmp.reportAddToQueue(RoomPlayMediaInfo("SoundCloud", track.title ?: "", track.id ?: "", "Yes"))
            }
            fragment.dialog?.dismiss()
        }
    }
}
