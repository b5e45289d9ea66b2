/*
 * Handles a tap on the add-to-up-next row of the suggested-video sheet. After a throttle check it
 * builds a media item from the fragment's video, asks the fragment to queue it, reports the add
 * and closes the dialog. The fragment supplies the video, the suggesting user and the queue call.
 * The dialog is dismissed even when video is null.
 */
package com.maverick.common.room.suggest

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AccountManager
import app.mapper.TrackMapper

class AddToUpNextClickListener(
    val logBeforeClick: Boolean,
    val target: View,
    val minIntervalMs: Long,
    val logAfterClick: Boolean,
    val fragment: SuggestVideoDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHaptic()
        }
        val nowMs = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.getClickInterval(target, nowMs)
        // If getClickInterval returns 300 and minIntervalMs is the fragment's 500, the tap is
        // dropped, while 600 passes; a Checkable target passes whatever the interval.
        if (delta > minIntervalMs || target is Checkable) {
            recordClick(target, nowMs)
            if (logAfterClick) {
                performHaptic()
            }
            fragment.video?.let { video ->
                val owner = if (TextUtils.isEmpty(fragment.user?.nickname)) {
                    AccountManager.currentUser()
                } else {
                    fragment.user!!
                }
                val mediaItem = TrackMapper.buildYouTubeMediaItem(
                    video,
                    true,
                    owner
                )
                // The success callback is empty, and the report and dismiss below do not depend on
                // the add's callbacks.
                fragment.addToMediaList(mediaItem, { })
                RoomAmp.reportAddToQueue(
                    RoomPlayMediaInfo(
                        "YouTube",
                        video.title,
                        video.id,
                        "Yes",
                    )
                )
            }
            fragment.dialog?.dismiss()
        }
    }


}
